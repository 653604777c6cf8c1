package app.admanager.policy;

/**
 * Decides whether an ad of a level may be opened (AdBannerManager.openAd).
 */
public interface AdReportListener {
    boolean isActive();

    boolean isAllowed(int level);

    void reset();
}
