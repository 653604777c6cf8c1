/*
 * Wraps one NativeAdManager so that native and embedded ad calls never throw to callers. Each
 * method checks delegate and forwards the call; on any Throwable it logs or ignores the error and
 * returns false, null or nothing. That is the same result as when the delegate could not be
 * created. getInstance creates the shared instance on first call.
 */
package ad.banner.core;

import app.device.info.DebugLog;
import app.ads.view.BaseAdView;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import nativead.view.NativeAdManager;

public class NativeAdProxy {
    /**
     * Stays null if the NativeAdManager constructor throws, which turns every method into a no-op
     * that returns its default.
     */
    public NativeAdManager delegate = null;
    public static String TAG = "NativeDispachProxy";

    public static NativeAdProxy instance;

    public NativeAdProxy() {
        try {
            delegate = new NativeAdManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static NativeAdProxy getInstance() {
        if (instance == null) {
            instance = new NativeAdProxy();
        }
        return instance;
    }

    /**
     * A false return covers both a delegate result of false and a caught failure, so callers
     * cannot tell them apart.
     */
    public boolean dispatchNativeAd(AdRequest adInfo, ActivityViewBinder slotView) {
        if (delegate != null) {
            try {
                return delegate.dispatchNativeAd(adInfo, slotView);
            } catch (Throwable tr) {
                DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, 198) + tr.getMessage());
                tr.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Failures here are dropped silently, whereas dispatchNativeAd logs the message.
     */
    public boolean openEmbeddedAd(BaseAdView baseAdView, ActivityViewBinder slotView) {
        if (delegate != null) {
            try {
                return delegate.openEmbeddedAd(baseAdView, slotView);
            } catch (Throwable ignored) {
            }
        }
        return false;
    }

    public boolean closeEmbeddedAd(AdRequest adInfo) {
        if (delegate != null) {
            try {
                return delegate.closeEmbeddedAd(adInfo);
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Closes by numeric id, whereas closeNativeAdByKey closes by string key through closeNativeAD.
     */
    public void closeNativeAdById(int id) {
        if (delegate != null) {
            try {
                delegate.closeNativeAdById(id);
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
    }

    public void closeNativeAdByKey(String key) {
        if (delegate != null) {
            try {
                delegate.closeNativeAD(key);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * The second and third arguments are fixed at 1 and null, and only the slot id varies.
     */
    public void notifyEventCallback(int slotId) {
        if (delegate != null) {
            try {
                delegate.eventCallBack(slotId, 1, null);
            } catch (Throwable ignored) {
            }
        }
    }

    public void putNativeData(int slotId, Object data) {
        if (delegate != null) {
            try {
                delegate.putNativeData(slotId, data);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * null means no stored data, no delegate, or a caught error.
     */
    public Object getNativeData(int slotId) {
        if (delegate != null) {
            try {
                return delegate.getNativeDataById(slotId);
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
        return null;
    }

    public void removeNativeDataById(int slotId) {
        // This debug line is logged even when delegate is null.
        DebugLog.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 119));
        if (delegate != null) {
            try {
                delegate.removeNativeData(slotId);
            } catch (Throwable ignored) {
            }
        }
    }
}
