package com.cyretro.ads;

/**
 * Options of a load call (none are read).
 */
public class UnityAdsLoadOptions {
}
