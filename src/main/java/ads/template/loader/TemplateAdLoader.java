/*
 * Loads a template ad for a slot by sending a type-1 request entry to the shared dispatcher and
 * reports the outcome to the caller's load listener. On success the first returned ad info is
 * stored, its DSP weights are passed on, and the listener is told the ad loaded. An empty or null
 * list, a null first element, or a dispatcher error becomes a load failure. showAd renders the
 * stored ad info through the presenter, so it depends on an earlier successful load, and destroy
 * releases the presenter.
 */
package ads.template.loader;

import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.ad.error.AdErrorInfo;
import app.ui.sizing.Logger;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import app.cache.journal.Entry;
import ad.loader.AdRequestListener;
import app.ad.dispatch.AdRequestDispatcher;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class TemplateAdLoader {

	public BaseAdInfo adInfo;
	public TemplateAdPresenter renderer = new TemplateAdPresenter();
	public TemplateAd.TemplateAdLoadListener loadListener;

	/**
	 * Logs the code and message, then forwards both to the listener; with no listener the failure
	 * is only logged.
	 */
	public final void notifyLoadFailed(AdErrorInfo errorInfo) {
		String errorMessage = StringDecoder2.decode(new byte[]{}, 116) + errorInfo.getErrorCode() + StringDecoder2.decode(new byte[]{}, 144) + errorInfo.getErrorMessage();
		Logger.error(StringDecoder.decode(new byte[]{}, 154), errorMessage);
		if (loadListener != null) {
			loadListener.onAdLoadFailed(errorInfo.getErrorCode(), errorInfo.getErrorMessage());
		}

	}

	public void destroy() {
		Logger.debug(StringDecoder.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 140));
		if (renderer != null) {
			renderer.destroy();
		}

	}

	// Hands the DSP weights to the load listener through reflection when it is of the expected listener type.
	public final void sendDspWeight(BaseAdInfo adInfo) {
		if (adInfo.getDspWeight() == null) {
			Logger.debug(StringDecoder.decode(new byte[]{}, 48), StringDecoder2.decode(new byte[]{}, 57));
		} else {
			try {
				// A null listener throws here, and the catch below logs it, so the weights are
				// dropped without ending the load.
				if (!this.loadListener.getClass().toString().contains(StringDecoder2.decode(new byte[]{}, 86))) {
					return;
				}

				// Any failure to find or invoke the single-JSONArray method is logged and
				// swallowed, so the load still completes.
				Class<?> clz = Class.forName(StringDecoder.decode(new byte[]{}, 193));
				Method method = clz.getMethod(StringDecoder2.decode(new byte[]{}, 90), JSONArray.class);
				method.setAccessible(true);
				method.invoke(this.loadListener, adInfo.getDspWeight());
			} catch (Exception e) {
				Logger.debugWithThrowable(StringDecoder.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 83), e);
			}

		}
	}

	public void showAd(ViewGroup containerView, TemplateAd.TemplateAdInteractionListener interactionListener) {
		Logger.debug(StringDecoder.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 254));
		// adInfo stays null until notifyLoadSuccess runs, so showing before a successful load
		// passes null to the presenter.
		this.renderer.render(this.adInfo, containerView, interactionListener);
	}

	public final void notifyLoadSuccess(BaseAdInfo adInfo) {
		Logger.debug(StringDecoder.decode(new byte[]{}, 61), StringDecoder2.decode(new byte[]{}, 28));
		// Stored before notifying, so a listener that calls showAd inside onAdLoaded renders this
		// ad.
		this.adInfo = adInfo;
		if (this.loadListener != null) {
			this.loadListener.onAdLoaded();
		}

	}

	public void loadAd(String slotId, TemplateAd.TemplateAdLoadListener listener) {
		Logger.debug(StringDecoder.decode(new byte[]{}, 115), StringDecoder2.decode(new byte[]{}, 159));
		// Callbacks read this field when they fire, so a later loadAd call redirects results of an
		// earlier pending request.
		this.loadListener = listener;
		Entry entry = new Entry();
		entry.type = 1;
		entry.key = slotId;
		entry.listener = new AdRequestListener() {
			@Override
			public void onSuccess(List<BaseAdInfo> list) {
				// Only the first element is used; for a three-item list the other two are ignored.
				if (list != null && list.size() != 0) {
					BaseAdInfo adInfo = list.get(0);
					if (adInfo == null) {
						TemplateAdLoader.this.notifyLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
					} else {
						Logger.debug(StringDecoder2.decode(new byte[]{}, 121), StringDecoder2.decode(new byte[]{}, 37));
						// Weights are sent before onAdLoaded, so the listener receives them first.
						TemplateAdLoader.this.sendDspWeight(adInfo);
						TemplateAdLoader.this.notifyLoadSuccess(adInfo);
					}
				} else {
					TemplateAdLoader.this.notifyLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
				}

			}

			@Override
			public void onError(AdErrorInfo errorInfo) {
				String logInfo = StringDecoder.decode(new byte[]{}, 204) + errorInfo.getErrorCode();
				Logger.error(StringDecoder.decode(new byte[]{}, 64), logInfo);
				TemplateAdLoader.this.notifyLoadFailed(errorInfo);
			}
		};
		AdRequestDispatcher.getInstance().handle(entry);
	}
}
