/*
 * Loads and shows banner ads through the Xiaomi mediation SDK for ad slots keyed by position id.
 * requestBanner posts loadBanner through HandlerUtils after delayMillis. loadBanner builds a
 * bottom-centred container in the host activity, starts an asynchronous load and records the
 * banner and container under the slot's position id. On a successful load, the first returned ad
 * goes to showAd, whose listener forwards clicks, dismissals, render failures and shows to the
 * AdRequest. The three SparseArrays are shared state; init must run first so bannerWidth is set
 * before any load.
 */
package ad.banner;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import ad.banner.core.AdRequest;
import ad.banner.core.ActivityViewBinder;
import app.stats.AdStatReporter;
import app.ads.bridge.SdkManager;
import app.device.info.DebugLog;
import app.device.info.DeviceInfo;
import app.device.info.HandlerUtils;
import app.device.info.ScreenSize;
import app.messaging.lib.core.ui.ViewRemover;
import ad.text.codec.strings.decode.StringDecoder;
import ad.text.codec.strings.decode.StringDecoder2;

import java.util.List;

/**
 * 小米 Banner 广告管理类
 */

public class BannerAdManager {

    /**
     * Keyed by AdRequest position id; loadBanner adds an entry right after starting the load,
     * before the SDK reports any result.
     */
    public SparseArray<MMAdBanner> banners = new SparseArray<MMAdBanner>(); // 广告
    /**
     * Uses the same keys as banners; each container here was attached to the host by loadBanner.
     */
    public SparseArray<FrameLayout> bannerLayouts = new SparseArray<FrameLayout>(); // 广告所在布局，更新广告时，要移除旧广告。
    /**
     * Entries are put only by registerSlot; requestBanner and release remove a slot's entry and
     * onAdShow clears the whole array.
     */
    public SparseArray<AdRequest> slots = new SparseArray<AdRequest>(); // 缓存广告位信息

    /**
     * Delay handed to HandlerUtils.postDelayed2 in requestBanner; 0 unless changed.
     */
    public int delayMillis = 0;
    /**
     * Set by init and used as the ad view width; it stays 0 until init runs, which also makes the
     * computed view height 0.
     */
    public int bannerWidth;

    /**
     * Keeps the shorter screen side so the banner uses the portrait width even when the screen
     * reports landscape, e.g. 2400x1080 gives 1080. Returns true in every case.
     */
    public boolean init(String... params) {
        // 获取设备宽度，用于广告
        ScreenSize screenSize = DeviceInfo.getScreenSize(SdkManager.getInstance().getApplication());
        bannerWidth = screenSize.getWidth();
        int height = screenSize.getHeight();
        // 竖着的
        if (bannerWidth > height) {
            bannerWidth = height;
        }
        return true;
    }

    /**
     * Drops the banner, detaches and forgets its container, and removes the cached slot, all by
     * the slot's position id; an exception stops the remaining steps and is caught here.
     */
    public void release(AdRequest slot) {
        // 释放直接掉用就行
        try {
            int positionId = slot.getPositionId();
            banners.remove(positionId);
            FrameLayout container = bannerLayouts.get(positionId);
            if (container != null) {
                ViewRemover.removeView(container);
                bannerLayouts.remove(positionId);
            }
            slots.remove(positionId);
        } catch (Exception e) {

        }
    }

    /**
     * removeAll runs first, even for a null slot, clearing every banner and container but leaving
     * other cached slots; then this slot is cached under its position id and reported as closed.
     */
    public void registerSlot(AdRequest slot) {
        // 缓存
        removeAll();
        if (slot != null) {
            if (banners.get(slot.getPositionId()) != null) {
                banners.remove(slot.getPositionId());
            }
            slots.put(slot.getPositionId(), slot);
            slot.notifyClosed();
        }
    }

    public void hideSlot(AdRequest slot) {
        slot.hide();
    }

    /**
     * Only keys present in banners are visited, so a container whose banner entry is already gone
     * is not detached here, and slots is left untouched.
     */
    public void removeAll() {
        // 倒序遍历，删除元素时不会跳过后面的元素
        for (int j = banners.size() - 1; j >= 0; j--) {
            int key = banners.keyAt(j);
            banners.remove(key);
            FrameLayout container = bannerLayouts.get(key);
            if (container != null) {
                ViewRemover.removeView(container);
                bannerLayouts.remove(key);
            }
        }
    }

    public void requestBanner(final AdRequest slot, final ActivityViewBinder host) {
        DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 220), StringDecoder2.decode(new byte[]{}, 16));
        // a close cached for this slot before is done with: only one that comes while this banner loads applies to it
        slots.remove(slot.getPositionId());
        // 延时加载广告
        Runnable run = new Runnable() {
            @Override
            public void run() {
                loadBanner(slot, host);
            }
        };

        // The Runnable captures the same slot and host; delayMillis is read now, so changing it
        // later does not affect this request.
        HandlerUtils.postDelayed2(run, delayMillis);
    }

    public void loadBanner(final AdRequest slot, final ActivityViewBinder host) {
        Activity activity = host.getActivity();
        // With no activity the slot only gets an error; no container, banner or map entry is
        // created.
        if (activity == null) {
            DebugLog.logWarning(StringDecoder2.decode(new byte[]{}, 70),
                                StringDecoder.decode(new byte[]{}, 92));
            slot.notifyError(StringDecoder.decode(new byte[]{}, 30), StringDecoder2.decode(new byte[]{}, 23),
                                    "", "");
            return;
        }

        DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 238));

        MMAdConfig adConfig = new MMAdConfig();
        // The container fills the width, wraps its height and sits at bottom centre; it is
        // attached to the host before the load so the SDK has a view to render into.
        FrameLayout container = new FrameLayout(activity);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        containerParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        container.setLayoutParams(containerParams);
        host.attachToContainer(container, StringDecoder2.decode(new byte[]{}, 46));

        adConfig.supportDeeplink = true; // support deep link or not
        adConfig.imageWidth = 640; // banner ad width
        adConfig.imageHeight = 100; // banner ad height
        adConfig.viewWidth = this.bannerWidth;
        // Keeps a 360:54 ratio with integer math, e.g. width 1080 gives 1080*54/360 = 162.
        adConfig.viewHeight = adConfig.viewWidth * 54 / 360; // 设置广告view高度
        adConfig.setBannerContainer(container);
        adConfig.setBannerActivity(activity);
        final MMAdBanner banner = new MMAdBanner(activity, slot.getAdUnitId());
        banner.onCreate();
        banner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError error) {
                String desc = StringDecoder2.decode(new byte[]{}, 224) + error.errorCode
                              + StringDecoder.decode(new byte[]{}, 78) + error.externalErrorCode
                              + StringDecoder.decode(new byte[]{}, 17)
                              + error.errorMessage;
                DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 82), desc);
                // The error code reaches the slot as a string, with the external code and message
                // joined into the last argument.
                slot.notifyError(StringDecoder.decode(new byte[]{}, 15),
                              "",
                              "" + error.errorCode,
                              StringDecoder2.decode(new byte[]{}, 180)
                              + error.externalErrorCode
                              + StringDecoder.decode(new byte[]{}, 144) + error.errorMessage);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ads) {
                slot.notifyLoaded();
                // The state is read after notifyLoaded, so it reflects whatever notifyLoaded
                // leaves; a slot no longer loading gets an error and no ad is shown.
                if (slot.getState() == AdRequest.STATE_LOADING) {
                    // 广告展示
                    if (ads == null || ads.size() <= 0) {
                        DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 59),
                                            StringDecoder.decode(new byte[]{}, 65));
                        slot.notifyError(StringDecoder.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 12),
                                      "", "");
                        return;
                    }
                    DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 137),
                                        StringDecoder2.decode(new byte[]{}, 11));
                    // Only the first ad in the list is shown; any others are ignored.
                    showBanner(BannerAdManager.this, slot, ads.get(0));
                } else {
                    slot.notifyError(StringDecoder2.decode(new byte[]{}, 185), StringDecoder2.decode(new byte[]{}, 20), "", "");
                }
            }
        });

        // Recorded synchronously after starting the load, so release or removeAll can detach this
        // container while the load is still pending.
        banners.put(slot.getPositionId(), banner);
        bannerLayouts.put(slot.getPositionId(), container);
    }

    /**
     * Static entry used from the load listener; it passes straight through to showAd.
     */
    public static void showBanner(BannerAdManager manager, AdRequest slot, MMBannerAd banner) {
        manager.showAd(slot, banner);
    }

    public final void showAd(final AdRequest slot, final MMBannerAd ad) {
        ad.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdClicked() {
                DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 226));
                slot.notifyClicked();
            }

            @Override
            public void onAdDismissed() {
                DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 118),
                                    StringDecoder2.decode(new byte[]{}, 7));
                slot.notifyClosed();
            }

            @Override
            public void onAdRenderFail(int errCode, String errMsg) {
                DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 46),
                                    StringDecoder.decode(new byte[]{}, 154));
                // A render failure reports an error and then a close, in that order.
                slot.notifyError(StringDecoder2.decode(new byte[]{}, 146),
                              "",
                              "" + errCode, errMsg);
                slot.notifyClosed();
            }

            @Override
            public void onAdShow() {
                slot.notifyShown();
                AdStatReporter.reportAdInfo(slot);
                /**
                 * 返回ad后，展示和缓存
                 * 遍历slots，将展示的广告和slots缓存一一对应，并且缓存该广告
                 */
                for (int index = 0; index < getSlots(BannerAdManager.this).size(); index++) {
                    int key = getSlots(BannerAdManager.this).keyAt(index);
                    AdRequest itemBannerSlot = (AdRequest) getSlots(BannerAdManager.this).get(key);
                    if (itemBannerSlot.getPositionId() == slot.getPositionId()) {
                        String desc = StringDecoder.decode(new byte[]{}, 102) + key;
                        DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 122), desc);
                        registerSlot(itemBannerSlot);
                    }
                }
                // Cleared after matching, so a cached slot is consumed by at most one show.
                getSlots(BannerAdManager.this).clear();
                slot.notifyDisplayed();
            }
        });
    }

    /**
     * Returns the raw type, which is why onAdShow casts each element to AdRequest.
     */
    public static SparseArray getSlots(BannerAdManager adFloatManager) {
        return adFloatManager.slots;
    }
}
