/*
 * Static facade with the Unity Ads call shapes: each public method passes its arguments unchanged
 * to the same-named method of UnityAdsImplementation and returns that result, so all behaviour,
 * state and listener handling live there. The nested enums give the result, error and state types
 * that these calls and the listener interfaces use.
 */
package com.cyretro.ads;

import android.app.Activity;
import android.content.Context;

import com.cyretro.services.ads.UnityAdsImplementation;

/**
 * The Unity Ads API that the game's plugin calls: each call goes to the project's
 * {@link UnityAdsImplementation}, which shows rewarded ads through the project's own ad path.
 */
public final class UnityAds {

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private UnityAds() {
    }

    /**
     * Finish results passed to IUnityAdsListener.onUnityAdsFinish; only these three values exist.
     */
    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    public enum UnityAdsError {
        INVALID_ARGUMENT
    }

    /**
     * Each of these single-value enums offers just one constant, so code that switches on them
     * sees only that value.
     */
    public enum UnityAdsShowError {
        NO_CONNECTION
    }

    public enum UnityAdsShowCompletionState {
        COMPLETED
    }

    /**
     * Type returned by both getPlacementState overloads; NOT_AVAILABLE is its only constant.
     */
    public enum PlacementState {
        NOT_AVAILABLE
    }

    /**
     * The four initialize overloads differ only in how many arguments they forward; only the last
     * takes a Context rather than an Activity, and only it takes an initialization listener.
     */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
        UnityAdsImplementation.initialize(activity, gameId, listener);
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        UnityAdsImplementation.initialize(activity, gameId, listener, testMode);
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener,
                                  boolean testMode, boolean debugMode) {
        UnityAdsImplementation.initialize(activity, gameId, listener, testMode, debugMode);
    }

    public static void initialize(Context context, String gameId, IUnityAdsListener listener, boolean testMode,
                                  boolean debugMode, IUnityAdsInitializationListener initializationListener) {
        UnityAdsImplementation.initialize(context, gameId, listener, testMode, debugMode, initializationListener);
    }

    public static boolean isInitialized() {
        return UnityAdsImplementation.isInitialized();
    }

    public static boolean isSupported() {
        return UnityAdsImplementation.isSupported();
    }

    /**
     * The no-argument isReady and getPlacementState overloads, and show without a placement id,
     * forward no placement, so which placement they mean is left to UnityAdsImplementation.
     */
    public static boolean isReady() {
        return UnityAdsImplementation.isReady();
    }

    public static boolean isReady(String placementId) {
        return UnityAdsImplementation.isReady(placementId);
    }

    public static void load(String placementId) {
        UnityAdsImplementation.load(placementId);
    }

    /**
     * The options object has no fields; it is forwarded as given.
     */
    public static void load(String placementId, UnityAdsLoadOptions options, IUnityAdsLoadListener listener) {
        UnityAdsImplementation.load(placementId, options, listener);
    }

    public static void show(Activity activity) {
        UnityAdsImplementation.show(activity);
    }

    public static void show(Activity activity, String placementId) {
        UnityAdsImplementation.show(activity, placementId);
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        UnityAdsImplementation.show(activity, placementId, listener);
    }

    public static void show(Activity activity, String placementId, UnityAdsShowOptions options,
                            IUnityAdsShowListener listener) {
        UnityAdsImplementation.show(activity, placementId, options, listener);
    }

    /**
     * addListener, setListener, getListener and removeListener all act on listener state kept in
     * UnityAdsImplementation, not in this class.
     */
    public static void addListener(IUnityAdsListener listener) {
        UnityAdsImplementation.addListener(listener);
    }

    public static void setListener(IUnityAdsListener listener) {
        UnityAdsImplementation.setListener(listener);
    }

    public static IUnityAdsListener getListener() {
        return UnityAdsImplementation.getListener();
    }

    public static void removeListener(IUnityAdsListener listener) {
        UnityAdsImplementation.removeListener(listener);
    }

    public static PlacementState getPlacementState() {
        return UnityAdsImplementation.getPlacementState();
    }

    public static PlacementState getPlacementState(String placementId) {
        return UnityAdsImplementation.getPlacementState(placementId);
    }

    public static boolean getDebugMode() {
        return UnityAdsImplementation.getDebugMode();
    }

    public static void setDebugMode(boolean enabled) {
        UnityAdsImplementation.setDebugMode(enabled);
    }

    public static String getDefaultPlacement() {
        return UnityAdsImplementation.getDefaultPlacement();
    }

    public static String getVersion() {
        return UnityAdsImplementation.getVersion();
    }
}
