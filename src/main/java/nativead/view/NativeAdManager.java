/*
 * Builds, shows and tracks native ad views for ad requests. dispatchNativeAd picks a view class
 * from the request's ad type, and for one type from its open type and numeric style, then hands it
 * to show. show registers the view by ad id and attaches it to a binder, creating one through
 * AdBannerManager when none is given. Two SparseArrays keyed by ad id hold the ad data and the
 * live views, and each view's close callback removes both entries. A splash shown through
 * showNatSplash is kept in its own field, since its id may be -1 and negative ids are never stored
 * in the arrays.
 */
package nativead.view;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import ads.nativead.view.base.BannerListener;
import ads.nativead.view.base.CloseCallback;
import ad.nativeview.AdCardView;
import ad.nativeview.FloatingBannerView;
import ad.nativeview.GifNativeAdView;
import ad.nativeview.JsonLayoutView;
import ad.nativeview.NativeCardView;
import ad.nativeview.NativeFallbackView;
import ad.nativeview.NativeGroupView;
import ad.nativeview.NativeMessageView;
import ad.nativeview.NativeVideoView;
import ad.nativeview.SplashAdView;
import ad.banner.core.ActivityViewBinder;
import ad.banner.core.AdBannerManager;
import ad.banner.core.AdRequest;
import app.ads.view.AdContentView;
import app.ads.view.BaseAdView;
import app.device.info.DebugLog;
import app.ads.bridge.SdkManager;
import app.text.codec.impl.decode.StringDecoder;
import app.text.codec.impl.decode.StringDecoder2;

public class NativeAdManager {

    /**
     * Log tag passed to DebugLog by the logging calls in this class.
     */
    public String          TAG = StringDecoder2.decode(new byte[] {

                               }, 92);
    /**
     * Ad data by ad id, filled by putNativeData and scanned by closeNativeAD.
     */
    private SparseArray<BaseAdView> nativeDataArray;
    /**
     * Live views by ad id; only ids of 0 or more are stored.
     */
    private SparseArray<BannerListener>        nativeViewArray;
    /**
     * Current splash view, set by showNatSplash and cleared by a close callback for ad id -1.
     */
    private SplashAdView nativeSplashView;

    public NativeAdManager() {
        this.nativeDataArray = new SparseArray<>();
        this.nativeViewArray = new SparseArray<>();
    }

    //获取嵌入式原生广告view
    private BannerListener getMsgViewByOpentype(Context context, AdRequest ad,
        AdContentView data) {
        // A null open type throws here; an unmatched one leaves msgView null, which
        // dispatchNativeAd reports as an error.
        String openType = ad.getOpenType();
        int style = ad.getStyle();
        BannerListener msgView = null;
        if (openType.equals(StringDecoder.decode(new byte[]{

            }, 119))) {
            msgView = new NativeMessageView(context, data);
        } else if (openType.equals(StringDecoder2.decode(new byte[]{

            }, 232))) {
            msgView = new GifNativeAdView(context, data);
        } else if (openType.equals(StringDecoder.decode(new byte[]{

            }, 151))) {
            // For this open type, style 5 gives a video view, styles 6 to 8 a card view (style 7
            // gives NativeCardView), and any other style the fallback view.
            if (style == 5) {
                msgView = new NativeVideoView(context, data);
            } else if (style > 5 && style < 9) {
                msgView = new NativeCardView(context, data);
            } else {
                msgView = new NativeFallbackView(context, data);
            }
        } else if (openType.equals(StringDecoder.decode(new byte[]{

            }, 165))) {
            // Styles 16, 17 and 18 share the group view; every other style falls to AdCardView.
            switch (style) {
                case 16:
                case 17:
                case 18:
                    msgView = new NativeGroupView(context, data);
                break;
                default:
                    msgView = new AdCardView(context, data);
            }
        }
        return msgView;
    }

    //显示广告
    private void show(AdRequest ad, ActivityViewBinder binder, BannerListener mAdControl) {

        //关闭回调
        mAdControl.setCloseListener(new CloseCallback() {
            @Override public void onClose() {
                // Ad id -1 marks the splash, which was never stored in the arrays, so only the
                // splash field is cleared.
                if(ad.getId()!=-1){
                    removeBaseNativeView(ad.getId());
                    removeNativeData(ad.getId());
                }else{
                    nativeSplashView = null;
                }
            }
        });
        // Registered before attaching, so the view can be looked up by id while it attaches; a
        // negative id is ignored by putBaseNativeView.
        putBaseNativeView(ad.getId(), mAdControl);
        if (binder != null) {
            mAdControl.attachTo(binder);
        } else {
            // Without a caller binder, AdBannerManager builds one for this request.
            mAdControl.attachTo(AdBannerManager.getInstance().createAdListener(ad));
        }
    }

    //原生广告事件回调
    public void eventCallBack(int adId, int eventType, Object eventMsg) {
        // Only event type 1 acts, calling onClick on the view registered for adId; every other
        // type is ignored.
        BannerListener mAdControl = nativeViewArray.get(adId);
        switch (eventType) {
            case 1: // click
                mAdControl.onClick();
                break;
            default:
                break;
        }
    }

    //显示嵌入式广告
    public boolean openEmbeddedAd(BaseAdView baseAd, ActivityViewBinder binder) {
        // Any Throwable, including a failed cast of baseAd to AdContentView, ends in false instead
        // of reaching the caller.
        try {
            show(baseAd.getAdSpec(), binder,
                new JsonLayoutView(SdkManager.getInstance().getApplication(),
                        (AdContentView) baseAd));
        }catch (Throwable throwable){
            throwable.printStackTrace();
            return false;
        }
        return true;
    }

    //关闭嵌入式广告
    public boolean closeEmbeddedAd(AdRequest spec) {
        boolean isClose = false;
        // Returns true only when AdBannerManager knows the id and a view is registered for it.
        AdRequest ad = AdBannerManager.getInstance().getAdById(spec.getId());
        if (ad != null) {
            ad.closeWith(spec);
            BannerListener mAdControl = nativeViewArray.get(spec.getId());
            if (mAdControl != null) {
                mAdControl.onShow();
                isClose = true;
            }
        }
        return isClose;
    }

    public boolean dispatchNativeAd(AdRequest ad, ActivityViewBinder binder) {
        DebugLog.logMessage(TAG, StringDecoder2.decode(new byte[]{

        }, 134) + ad.getId());
        String adType = ad.getAdType();
        // baseAd is cast to data before the null check, which does not fail because casting null
        // is allowed in Java.
        BaseAdView baseAd = AdBannerManager.getInstance().findAdSource(ad);
        Application application = SdkManager.getInstance().getApplication();
        AdContentView data = (AdContentView) baseAd;
        String adName = ad.getAdName();
        BannerListener mAdControl = null;
        // A missing ad source returns false without touching nativeDataArray, unlike the later
        // failure paths.
        if(baseAd==null){
            DebugLog.logMessage(TAG, StringDecoder.decode(new byte[]{

            }, 197));
            return false;
        }
        if (adType.equals(StringDecoder.decode(new byte[]{

            }, 90))) {
            mAdControl = getMsgViewByOpentype(application, ad, data);
        } else if (adType.equals(StringDecoder2.decode(new byte[]{

            }, 192))) {
            mAdControl = new FloatingBannerView(application, data);
            // For this ad type, one extra is copied to another key on the request and a second
            // extra is set before the view is shown.
            ad.putExtra(StringDecoder2.decode(new byte[]{

            }, 18), ad.getExtra(StringDecoder2.decode(new byte[]{

            }, 27)));
            ad.putExtra(StringDecoder2.decode(new byte[]{

            }, 175), StringDecoder2.decode(new byte[]{

            }, 37));
        } else if (adType.equals(StringDecoder2.decode(new byte[]{

            }, 244))) {
            //启动页
            mAdControl = new SplashAdView(application, data);
        } else {
            //其他类型的广告
            ad.setError(StringDecoder.decode(new byte[]{

            }, 0), StringDecoder.decode(new byte[]{

            }, 147) + adName);
            DebugLog.logMessage(TAG, StringDecoder.decode(new byte[]{

            }, 185) + adName);
            // Unknown ad types drop the stored data for this id so the entry is not left behind.
            removeNativeData(ad.getId());
            return false;
        }
        // A null view here means getMsgViewByOpentype found no matching open type.
        if (mAdControl != null) {
            show(ad, binder, mAdControl);
        } else {
            ad.setError(StringDecoder.decode(new byte[]{

            }, 111), StringDecoder.decode(new byte[]{

            }, 232));
            DebugLog.logMessage(TAG, StringDecoder.decode(new byte[]{

            }, 214));
            removeNativeData(ad.getId());
            return false;
        }
        return true;
    }

    public void showNatSplash(BaseAdView baseAd) {
        // A splash already on screen gets onShow before the field is overwritten with the new
        // view.
        if(nativeSplashView!=null){
            nativeSplashView.onShow();
        }
        AdRequest ad=baseAd.getAdSpec();
        nativeSplashView=new SplashAdView(SdkManager.getInstance().getApplication(), (AdContentView) baseAd);
        // The binder always comes from AdBannerManager, so show never takes its null-binder branch
        // here.
        show(ad, AdBannerManager.getInstance().createAdListener(ad), nativeSplashView);
    }

    public void closeNativeAdById(int adId) {
        BannerListener mAdControl = getBaseNativeViewById(adId);
        // Ids with no view, including negative ids, do nothing.
        if (mAdControl != null) {
            mAdControl.onShow();
        }
    }

    public void closeNativeAD(String adKey) {
        try{
            // Linear scan over the stored data; the first entry whose ad key matches and has a
            // registered view is closed and the loop stops.
            for (int i = 0; i < nativeDataArray.size(); i++) {
                BaseAdView baseAd = nativeDataArray.valueAt(i);
                AdRequest ad = baseAd.getAdSpec();
                DebugLog.logDebug(StringDecoder.decode(new byte[]{

                }, 236), StringDecoder.decode(new byte[]{

                }, 23) + ad.getAdKey());
                if (TextUtils.equals(ad.getAdKey(), adKey)) {
                    BannerListener mAdControl = nativeViewArray.get(ad.getId());
                    // A matching key without a live view is skipped, so a later entry with the
                    // same key can still be closed.
                    if (mAdControl == null) {
                        continue;
                    }
                    DebugLog.logWarning(StringDecoder2.decode(new byte[]{

                    }, 177), StringDecoder2.decode(new byte[]{

                    }, 63) + ad.getId());
                    closeNativeAdById(ad.getId());
                    break;
                }
            }
        }catch(Exception es){
            DebugLog.logException(StringDecoder2.decode(new byte[]{

            }, 2), StringDecoder2.decode(new byte[]{

            }, 230), es);
        }
    }

    public BannerListener getBaseNativeViewById(int adId) {
        BannerListener splashHolderView = null;
        // Negative ids, such as -1 for the splash, always give null.
        if (adId >= 0) {
            splashHolderView = nativeViewArray.get(adId);
        }
        return splashHolderView;
    }

    public Object getNativeDataById(int adId) {
        Object data = null;
        if (adId >= 0) {
            data = nativeDataArray.get(adId);
        }
        return data;
    }

    public void putNativeData(int adId, Object data) {
        // Only the first data stored for an id is kept; later puts for that id are ignored, and a
        // value that is not a BaseAdView throws ClassCastException.
        if (adId >= 0 && nativeDataArray.get(adId) == null) {
            nativeDataArray.put(adId, (BaseAdView) data);
        }
    }

    public void removeNativeData(int adId) {
        DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{

        }, 190));
        // Sizes are logged before and after removal; a missing id only logs.
        if (nativeDataArray.get(adId) != null) {
            DebugLog.logDebug(TAG, StringDecoder2.decode(new byte[]{

            }, 239) + adId + StringDecoder.decode(new byte[]{

            }, 230) + nativeDataArray.size());
            nativeDataArray.remove(adId);
            DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{

            }, 251) + nativeDataArray.size());
        } else {
            DebugLog.logDebug(TAG, StringDecoder2.decode(new byte[]{

            }, 149) + adId);
        }
    }

    public void putBaseNativeView(int adId, BannerListener splashHolderView) {
        if (adId >= 0) {
            // Unlike putNativeData, this overwrites any view already stored for the id.
            nativeViewArray.put(adId, splashHolderView);
        }
    }

    public void removeBaseNativeView(int adId) {
        if (adId >= 0) {
            nativeViewArray.remove(adId);
        }
    }
}
