package app.ads.bridge;

/** The native SDK's config steps, by ordinal (SdkManager.onStateChanged). */
public enum StepKind {
    SPLASH, INTERSTITIAL, REWARD
}
