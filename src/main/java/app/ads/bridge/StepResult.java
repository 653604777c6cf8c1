package app.ads.bridge;

/** The result of a native SDK step, by ordinal (SdkManager.onStateChanged). */
public enum StepResult {
    DEFAULT, SPLASH_OK, INTERSTITIAL_OK, SHOWN
}
