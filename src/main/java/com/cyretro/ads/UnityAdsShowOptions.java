package com.cyretro.ads;

/**
 * Options of a show call (none are read).
 */
public class UnityAdsShowOptions {
}
