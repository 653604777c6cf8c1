package app.ads.nativead.view;

/**
 * Native ad data types.
 */
public class NativeAdData {

    /**
     * Settings of the view holder a native ad view hands to its content.
     */
    public interface AdHolderConfig {
    }
}
