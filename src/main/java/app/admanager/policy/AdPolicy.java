package app.admanager.policy;

/**
 * The ad manager's show policy; reset when an ad source is loaded.
 */
public interface AdPolicy {
    void reset();
}
