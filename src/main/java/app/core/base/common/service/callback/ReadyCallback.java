/*
 * Callback a StartupService receives through setReadyCallback to report readiness.
 */
package app.core.base.common.service.callback;

public interface ReadyCallback {
    void onReady();
}
