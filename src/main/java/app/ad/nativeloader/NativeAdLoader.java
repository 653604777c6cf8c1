/*
 * Loads one native ad for a slot and hands it to the caller's load listener. loadAd stores that
 * listener, builds a type-1 Entry keyed by the slot id with a result callback, and passes it to
 * the shared dispatcher. Both callback paths are posted to the UI thread. On success, handleAds
 * takes the first ad, forwards its DSP weight, gives it to the presenter and reports a wrapped
 * data holder. Empty results and errors go to onAdLoadFailed. registerInteraction binds views
 * through the same presenter that handleAds fills with the ad info.
 */
package app.ad.nativeloader;

import android.view.View;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.loader.AdRequestListener;
import app.ad.dispatch.AdRequestDispatcher;
import app.cache.journal.Entry;
import app.ui.sizing.Logger;
import app.ui.sizing.ThreadHelper;
import app.ad.error.AdErrorInfo;
import lib.common.text.codec.strings.StringDecoder;
import lib.common.text.codec.strings.StringDecoder2;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class NativeAdLoader {
    /**
     * One presenter instance is shared: handleAds sets the loaded ad on it, and
     * registerInteraction and release act on that same object.
     */
    public NativeAdPresenter interactor = new NativeAdPresenter();

    public void release() {
        if (interactor != null) {
            interactor.release();
        }
    }

    /**
     * Replaced on every loadAd call, so results from an earlier request are reported to whichever
     * listener was set last.
     */
    public NativeAd.NativeAdLoadListener adListener; // 上层透传的加载监听

    // 通过反射把dsp权重透传给监听器
    public final void invokeDspWeight(BaseAdInfo adInfo) {
        // Without a weight there is nothing to forward, so the method logs and returns before any
        // reflection.
        if (adInfo.getDspWeight() == null) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 173));
            return;
        }
        try {
            // Only listeners whose class description contains the decoded marker receive the
            // weight; any other listener is skipped silently.
            if (!adListener.getClass().toString().contains(StringDecoder.decode(new byte[]{}, 182))) {
                return;
            }
            // The target method is resolved by name at runtime with a single JSONArray parameter
            // and invoked on the listener itself.
            Class<?> clazz = Class.forName(StringDecoder2.decode(new byte[]{}, 236));
            Method method = clazz.getMethod(StringDecoder2.decode(new byte[]{}, 235), JSONArray.class);
            method.setAccessible(true);
            method.invoke(adListener, adInfo.getDspWeight());
        } catch (Exception e) {
            // Any reflection failure is logged and swallowed, so loading continues without the
            // weight.
            Logger.debugWithThrowable(StringDecoder2.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 221), e);
        }
    }

    public void registerInteraction(View nativeAdView, NativeAd.NativeAdInteractionListener interactionListener) {
        interactor.bindAd(nativeAdView, interactionListener);
    }

    /**
     * 加载广告
     */
    public void loadAd(String slotId, NativeAd.NativeAdLoadListener listener) {
        adListener = listener;
        Entry slot = new Entry();
        slot.type = 1;
        slot.key = slotId;
        slot.listener = new AdRequestListener() {
            @Override
            public void onSuccess(final List<BaseAdInfo> list) {
                // Posting to the UI thread means handleAds and the listener run there, whatever
                // thread the dispatcher calls back on.
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleAds(list);
                    }
                });
            }

            @Override
            public void onError(final AdErrorInfo errorInfo) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NativeAdLoader.this.onError(errorInfo);
                    }
                });
            }
        };
        AdRequestDispatcher.getInstance().handle(slot);
    }

    public final void onError(AdErrorInfo errorInfo) {
        if (adListener != null) {
            adListener.onAdLoadFailed(errorInfo.getErrorCode(), errorInfo.getErrorMessage());
        }
    }

    public final void handleAds(final List<BaseAdInfo> list) {
        // A null or empty result is treated like a null first element: both report error 2001.
        if (list == null || list.size() == 0) {
            onError(new AdErrorInfo(MimoAdError.ERROR_2001));
            return;
        }
        // Only the first ad is used; any further entries are ignored.
        BaseAdInfo adInfo = list.get(0);
        if (adInfo != null) {
            // The weight is forwarded before onAdLoadSuccess, so the listener has it by the time
            // it gets the ad data.
            invokeDspWeight(adInfo);
            interactor.setAdInfo(adInfo);
            NativeAdDataHolder adData = new NativeAdDataHolder();
            adData.bindAd(adInfo);
            if (adListener != null) {
                adListener.onAdLoadSuccess(adData);
            }
        } else {
            onError(new AdErrorInfo(MimoAdError.ERROR_2001));
        }
    }
}
