/*
 * Base class for one ad instance. It checks placement parameters, builds an AdRequest, hands it to
 * a subclass, and passes load, render, exposure, click and close outcomes to an AdListener. The
 * entry points loadAd, render and show post work to the main thread through
 * ThreadUtils.runOnMainThread and call the hooks doLoadAd then doLoad, doRender and doShow.
 * Subclasses report back through onLoadSuccess, loadFailed, renderSuccess, renderFailed, exposure,
 * clicked and handleClose. Each of these drops the event once destroyed is set, and otherwise
 * posts the matching notify method. doLoadAd must run before renderSuccess, because reportRender
 * reads the adRequest and requestId that doLoadAd sets.
 */
package app.ad.base;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import app.ad.RequestBuilder2;
import app.ad.cache.AdCache;
import app.ad.cache.AdCacheManager;
import app.ad.util.AdLogger;
import app.ad.util.ThreadUtils;
import app.device.info.JsonUtils;
import app.ad.request.ErrorReporter;
import app.ad.request.AdRequest;
import app.ad.net.NetworkUtils;
import app.ad.net.RequestLogger;
import app.ad.config.AdSettings;
import app.ad.params.AdParams;
import app.ad.listener.AdListener;
import app.ad.event.AdEventHandler;
import app.ad.track.EventTracker;
import app.ad.model.types.AdType;
import app.ad.model.types.StatEvent;
import app.ad.error.entity.AdError;
import app.ad.error.entity.AdErrors;
import app.ad.custom.CustomController;
import app.ad.api.ApiConfig;
import app.ad.validate.AdValidator;
import app.ad.util.ContextHolder;
import app.ad.util.IdGenerator;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class AdBase {
    /**
     * Created once per instance and exposed through getErrorReporter; being final, it is never
     * replaced.
     */
    public final ErrorReporter errorReporter = new ErrorReporter();

    public AdCache adCache;
    public AdRequest adRequest;
    public AdListener listener;
    /**
     * Volatile so that a destroy call on one thread is seen by callbacks that check the flag on
     * another thread.
     */
    public volatile boolean destroyed;
    /**
     * Stays null until doLoadAd copies it from params, so log lines and buildErrorJson carry null
     * before a load starts.
     */
    public String placementId;
    public int mode;
    public int lastErrorCode = -1;
    public AdEventHandler eventHandler;

    /**
     * May be null; the constructor then only logs, and both loadAd and doLoadAd fail with 20033.
     */
    public final AdParams params;
    /**
     * A fresh value is generated on every doLoadAd call and feeds request-body logging and the
     * render stat report.
     */
    public String requestId;
    /**
     * Holds the application context rather than the one passed in, and destroy sets it to null.
     */
    public Context appContext;

    /**
     * The listener is stored even when params is null. Only non-null params get an event handler
     * created and are registered with AdSettings.
     */
    public AdBase(Context context, AdParams params, AdListener listener) {
        this.params = params;
        if (context != null) {
            this.appContext = context.getApplicationContext();
        } else {
            this.appContext = ContextHolder.get();
        }
        WeakReference<Context> contextRef = new WeakReference<>(context);
        this.listener = listener;
        if (this.params == null) {
            AdLogger.error("error input  parameter JadPlacementParams ! please check");
        } else {
            createEventHandler(this.params.getRatio());
            AdSettings.register(params);
        }
    }

    public AdEventHandler createEventHandler(float ratio) {
        return null;
    }

    public Context getContext() {
        return appContext;
    }

    /**
     * The listener is read into a local first, so a concurrent destroy that nulls the field
     * between the check and the call cannot cause a NullPointerException.
     */
    public final void notifyLoadSuccess() {
        String message = "seven_back=====onAdLoadCallback====TYPE=" + getAdType();
        Looper.getMainLooper();
        Looper.myLooper();

        AdListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onAdLoadSuccess();
        }
    }

    public final ErrorReporter getErrorReporter() {
        return errorReporter;
    }

    /**
     * When a listener exists, it may log a curl command that replays the request (ApiConfig URL
     * plus placement id, with a RequestLogger body) before calling onAdLoadFailed.
     */
    public final void notifyLoadFailed(int code, String error) {
        String message = "seven_back=====onAdLoadFailedCallback====TYPE=" + getAdType() + ",code=" + code + ",error=" + error;
        Looper.getMainLooper();
        Looper.myLooper();
        if (eventHandler != null) {
            // an attached event handler ends in a NullPointerException
            eventHandler.handleEvent(6);
            throw null;
        }
        AdListener currentListener = listener;
        if (currentListener != null) {
            // Needs both a built adRequest and a context. Failures that happen before doLoadAd
            // builds the request, such as 20033 or 20011, log no curl line.
            if (adRequest != null && appContext != null) {
                String reqUrl = RequestLogger.buildUrl(ApiConfig.getUrl(), adRequest.getPlacementId());
                byte[] reqBody = RequestLogger.buildBody(appContext.getApplicationContext(), adRequest, requestId);
                if (reqBody != null) {
                    // new String(reqBody) decodes the bytes with the platform default charset.
                    AdLogger.error("curl -v -H 'content-type:application/x-www-form-urlencoded'" + " '" + reqUrl + "'" + " -X POST -d '" + new String(reqBody) + "'");
                }
            }
            // TextUtils.isEmpty is true for both null and "", so either one gets the default text.
            if (TextUtils.isEmpty(error)) {
                error = "ad load failed!";
            }
            currentListener.onAdLoadFailed(code, error);
        }
    }

    /**
     * Running off the main thread only logs an error; delivery to the listener still goes ahead.
     */
    public final void notifyRenderSuccess(View adView) {
        String message = "seven_back=====onAdRenderCallback====TYPE=" + getAdType();
        if (Looper.getMainLooper() != Looper.myLooper()) {
            AdLogger.error("seven_back===thread error!!");
        }
        AdListener currentListener = listener;
        if (currentListener == null) {
            return;
        }
        // A null view becomes a render failure with code 20023 instead of a success.
        if (adView == null) {
            if (eventHandler != null) {
                eventHandler.handleEvent(7);
                throw null;
            }
            currentListener.onAdRenderFailed(20023, "ad view is null");
        } else {
            // Android throws IllegalStateException when a View that already has a parent is added
            // to another ViewGroup. Detaching here lets the listener place the view in its own
            // container.
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            if (eventHandler != null) {
                eventHandler.handleEvent(2);
                throw null;
            }
            currentListener.onAdRenderSuccess(adView);
        }
    }

    /**
     * Clears the listener after onAdDismissed, so any later notification on this instance reaches
     * nobody.
     */
    public void notifyClosed() {
        String message = "seven_back=====onAdCloseCallback====TYPE=" + getAdType();
        Looper.getMainLooper();
        Looper.myLooper();
        if (eventHandler != null) {
            eventHandler.handleEvent(5);
            throw null;
        }
        AdListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onAdDismissed();
        }
        listener = null;
    }

    /**
     * Like notifyLoadFailed, but with no request logging; an empty message becomes "ad render
     * failed!".
     */
    public void notifyRenderFailed(int code, String error) {
        String message = "seven_back=====onAdRenderFailedCallback====TYPE=" + getAdType() + ",code=" + code + ",error=" + error;
        Looper.getMainLooper();
        Looper.myLooper();
        if (eventHandler != null) {
            eventHandler.handleEvent(7);
            throw null;
        }
        AdListener currentListener = listener;
        if (currentListener != null) {
            if (TextUtils.isEmpty(error)) {
                error = "ad render failed!";
            }
            currentListener.onAdRenderFailed(code, error);
        }
    }

    public void notifyExposure() {
        String message = "seven_back=====onAdShowedCallback====TYPE=" + getAdType();
        Looper.getMainLooper();
        Looper.myLooper();
        AdListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onAdExposure();
        }
    }

    public void notifyClick() {
        String message = "seven_back=====onAdClickCallback====TYPE=" + getAdType();
        Looper.getMainLooper();
        Looper.myLooper();
        AdListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onAdClicked();
        }
    }

    /**
     * Each subclass-facing callback below follows the same pattern: return if destroyed, log with
     * the placement id, then post the notify method to the main thread.
     */
    public void handleClose() {
        if (destroyed) {
            return;
        }
        AdLogger.info("[AdCallback] close, placementId: " + placementId);
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyClosed();
            }
        });

    }


    public void onLoadSuccess() {
        if (destroyed) {
            return;
        }
        AdLogger.info("[AdCallback] load success, placementId: " + placementId);
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadSuccess();
            }
        });
    }

    /**
     * The parameters are captured by the anonymous Runnable, which Java allows because they are
     * effectively final.
     */
    public void loadFailed(int errorCode, String error) {
        if (destroyed) {
            return;
        }
        AdLogger.info("[AdCallback] load failed, placementId:" + placementId + ", " + errorCode + ", " + error);
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(errorCode, error);
            }
        });
    }

    /**
     * reportRender runs at once on the caller's thread, before the post. It needs adRequest to be
     * non-null, which means a completed doLoadAd.
     */
    public void renderSuccess(final View adView) {
        if (destroyed) {
            return;
        }
        AdLogger.info("[AdCallback] render success, placementId: " + placementId);
        reportRender();
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyRenderSuccess(adView);
            }
        });
    }

    public void renderFailed(int errorCode, String error) {
        if (destroyed) {
            return;
        }
        AdLogger.info("[AdCallback] render failed,  placementId:" + placementId + ",  " + errorCode + ", " + error);
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyRenderFailed(errorCode, error);
            }
        });
    }

    public void exposure() {
        if (destroyed) {
            return;
        }
        AdLogger.info("[AdCallback] exposure, placementId: " + placementId);
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyExposure();
            }
        });
    }

    public void clicked() {
        if (destroyed) {
            return;
        }
        AdLogger.info("[AdCallback] clicked, placementId: " + placementId);
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyClick();
            }
        });
    }

    /**
     * Runnables that were already posted still run, but they find no listener. Any callback that
     * arrives later is dropped at its destroyed check.
     */
    public void destroy() {
        destroyed = true;
        listener = null;
        appContext = null;
    }

    /**
     * Posts show with the activity as the context and no container.
     */
    public final void showInActivity(final Activity activity) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                show(activity, null);
            }
        });
    }


    /**
     * A Throwable from the subclass doShow does not reach the caller. It is logged, the ad goes
     * through handleClose, and it is reported with code 20030.
     */
    public final void show(Context context, ViewGroup container) {
        if (destroyed) {
            AdLogger.error("当前广告实例已经销毁，请重新创建");
            handleClose();
            return;
        }
        try {
            doShow(context, container);
        } catch (Throwable throwable) {
            AdLogger.error("error for show ad: " + throwable.getMessage());
            String trace = "ERROR===" + Log.getStackTraceString(throwable);
            handleClose();
            EventTracker.report(EventTracker.CATEGORY_AD, EventTracker.EVENT_ERROR, 20030, throwable.getMessage());
        }
    }

    public abstract void doShow(Context context, ViewGroup viewGroup) throws Throwable;

    public abstract AdType getAdType();

    /**
     * doRender runs on the main thread with the stored application context. Any Throwable it
     * throws becomes renderFailed with code 20032, plus an event report.
     */
    public void render() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    doRender(getContext());
                } catch (Throwable e) {
                    AdLogger.warn("render ad error", e.getMessage());
                    renderFailed(20032, e.getMessage());
                    EventTracker.report(adRequest.getContext(), EventTracker.EVENT_RENDER_ERROR, 20032, e.getMessage());
                }
            }
        });
    }

    public abstract void doRender(Context context) throws Throwable;

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Checks run in order: null params, a size warning, validator blocking, the request timestamp,
     * then the device-identifier check, and only then the main-thread load.
     */
    public final void loadAd() {
        if (params == null) {
            loadFailed(20033, "params is null");
            EventTracker.report(EventTracker.CATEGORY_AD, EventTracker.EVENT_INVALID_PARAM, 20033, buildErrorJson());
            return;
        }
        // A width above 400 only logs a warning that the size may not be in dp; loading continues.
        if (params.getWidth() > 400) {
            AdLogger.error("⚠️传入的尺寸为（" + params.getWidth() + "，" + params.getHeight() + ")， 请检查传入尺寸的单位是否为dp！");
        }
        // validateParams has already reported the failure when it returns true, so this method
        // only returns.
        if (validateParams(params)) {
            return;
        }
        params.setRequestTime(System.currentTimeMillis());
        if (eventHandler != null) {
            eventHandler.onRequest();
            throw null;
        }
        CustomController customInfo = RequestBuilder2.getCustomController();
        // A missing controller only logs an error, and loading goes on without the identifier
        // check.
        if (customInfo == null) {
            AdLogger.error("JadCustomController can not be null !");
        } else {
            String oaid = customInfo.getOaid();
            boolean isImeiOptional = customInfo.isImeiOptional();
            String imei = customInfo.getImei();

            if (TextUtils.isEmpty(oaid)) {
                AdLogger.error("oaid can not be null !");
                AdLogger.info("⚠️ oaid获取不正常，请注意实现oaid接口");
            } else {
                AdLogger.info("✅ oaid获取正常");
            }

            if (!isImeiOptional && TextUtils.isEmpty(imei)) {
                AdLogger.error("imei can not be null !");
                AdLogger.info("⚠️ imei获取不正常，请注意实现imei接口");
            } else {
                AdLogger.info("✅ imei获取正常");
            }

            // Fails with 20045 only when oaid is empty, imei is required and imei is empty. For
            // example, oaid "" with isImeiOptional true logs an error but still loads.
            if (TextUtils.isEmpty(oaid) && !isImeiOptional && TextUtils.isEmpty(imei)) {
                loadFailed(20045, "oaid or imei is not set!");
                return;
            }
        }
        // The inner catch handles Throwables thrown by doLoadAd on the main thread. The outer
        // catch handles failures while posting. Both map to code 20029.
        try {

            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        doLoadAd();
                    } catch (Throwable e) {
                        loadFailed(20029, e.getMessage());
                        EventTracker.report(EventTracker.CATEGORY_AD, EventTracker.EVENT_ERROR, 20029, e.getMessage());
                        AdLogger.error("loadAdInner error :" + e.getMessage());
                    }
                }
            });
        } catch (Throwable e) {
            loadFailed(20029, e.getMessage());
            EventTracker.report(EventTracker.CATEGORY_AD, EventTracker.EVENT_ERROR, 20029, e.getMessage());
            AdLogger.error("loadAd error :" + e.getMessage());
        }
    }

    /**
     * Returns true when the validator blocks this placement, after reporting loadFailed with the
     * validator's mapped error code; false lets loading continue.
     */
    public final boolean validateParams(AdParams params) {
        int code = AdValidator.getInstance().check(false, params.isDebug());
        boolean isBlock = AdValidator.getInstance().isBlocked(code, params.getPlacementId());
        if (isBlock) {
            loadFailed(AdValidator.getInstance().getErrorCode(code), "request error");
            EventTracker.report(EventTracker.CATEGORY_AD, EventTracker.EVENT_ERROR, AdValidator.getInstance().getErrorCode(code), "request error");
            return true;
        }
        return false;
    }

    /**
     * Public, so it repeats the params check in case it is called without going through loadAd.
     * Placement id, network and destroyed state are each checked before any request is built.
     */
    public final void doLoadAd() throws Throwable {
        if (params == null) {
            loadFailed(20033, "params is null");
            EventTracker.report(EventTracker.CATEGORY_AD, EventTracker.EVENT_INVALID_PARAM, 20033, buildErrorJson());
            return;
        }
        placementId = params.getPlacementId();
        if (TextUtils.isEmpty(placementId)) {
            loadFailed(20011, "placement id is null");
            EventTracker.report(EventTracker.CATEGORY_AD, EventTracker.EVENT_INVALID_PARAM, 20011, buildErrorJson());
            return;
        }
        AdLogger.info("================= Start ============== ");
        AdError error = checkError();
        if (error != null) {
            EventTracker.report(EventTracker.CATEGORY_AD, EventTracker.EVENT_INVALID_PARAM, error.getCode(), buildErrorJson());
            loadFailed(error.getCode(), error.getMessage());
            return;
        }
        // Each load gets a new request id, so renders and failure logs refer to the most recent
        // request.
        requestId = IdGenerator.generate();
        AdRequest.Builder builder = new AdRequest.Builder();
        // Uses the context from RequestBuilder2.getAppContext(), not this instance's appContext.
        builder.setContext(RequestBuilder2.getAppContext())
                .setPlacementId(placementId)
                .setSize(params.getWidth(), params.getHeight())
                .setFlag(params.getFlag())
                .setExtra(params.getExtra())
                .setAdType(getAdType())
                .setRequestId(requestId)
                .setStyle(params.getStyle())
                .setOrientation(params.getOrientation());
        adRequest = builder.build();
        adRequest.prepare();
        adRequest.setConfig(AdSettings.getConfig(placementId));
        // The cache is fetched only on the first load and reused by later loads on this instance.
        if (adCache == null) {
            adCache = AdCacheManager.getInstance().getCache();
        }
        doLoad(getContext(), adRequest);
    }

    /**
     * The network is checked first, so a destroyed instance that is also offline reports 20020,
     * not 20022.
     */
    public final AdError checkError() {
        if (!NetworkUtils.isAvailable(getContext())) {
            return AdErrors.create(20020, "Network is not available,please check network");
        }
        if (destroyed) {
            return AdErrors.create(20022, "This ad object has been destroyed ");
        }
        return null;
    }

    /**
     * Produces {"pid": placementId, "adt": ordinal of the ad type}. The ordinal depends on the
     * order in which AdType declares its constants.
     */
    public String buildErrorJson() {
        JSONObject object = new JSONObject();
        JsonUtils.put(object, "pid", placementId);
        JsonUtils.put(object, "adt", getAdType().ordinal());
        return object.toString();
    }

    public abstract void doLoad(Context context, AdRequest adRequest) throws Throwable;

    /**
     * The duration is end minus start as recorded on adRequest. For example, start 1000 and end
     * 1750 report 750, along with the request id, placement id, ad type and extra info.
     */
    public void reportRender() {
        adRequest.setRequestTime(System.currentTimeMillis());
        long duration = adRequest.getEndTime() - adRequest.getStartTime();
        EventTracker.reportStat(requestId, adRequest.getPlacementId(), StatEvent.AN, getAdType(), adRequest.getExtraInfo(), 1, duration, 1);
    }

}
