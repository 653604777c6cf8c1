package app.admanager.listener;

/**
 * Listener handed to DigestUtil.registerCallback.
 */
public interface AdResultListener {
}
