/*
 * Single-method callback accepted by BannerListener.setCloseListener for close notifications.
 */
package ads.nativead.view.base;

public interface CloseCallback {
    void onClose();
}
