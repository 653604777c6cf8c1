/*
 * Serves as the base for ad-system integrations, where a subclass fills in the public handler
 * fields and may override the lifecycle hooks. The load, open, close and timeout methods each read
 * the request's ad type and compare it, in order, against constant strings from the decoders. The
 * first match picks one handler field and one call on it. A null handler makes that call a silent
 * no-op, while an unmatched type is reported back on the request. Loading can be deferred, either
 * by re-polling until the init holder is ready or by a configured delay.
 */
package ad.banner.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.ads.core.agent.BaseAgent;
import app.bridge.base.ExtendedRequestHandler;
import app.bridge.base.FinishRequestHandler;
import app.bridge.base.PageBridge;
import app.bridge.base.RequestHandler;
import app.bridge.base.ResultListenerHolder;
import app.bridge.base.StartRequestHandler;
import app.ads.view.AdContentView;
import app.device.info.DebugLog;
import app.device.info.HandlerUtils;
import app.support.text.codec.decode.StringDecoder;
import app.support.text.codec.decode.StringDecoder2;

/**
 * 广告适配器，继承此类来接入各种广告系统
 */

public abstract class AdAdapter {
    /**
     * Receives more routed types than any other handler: routeAd sends finish, load, show, close
     * and error calls to it, and clearTimeOutAd picks it for eight different type strings.
     */
    public FinishRequestHandler baseMsgAgent;
    /**
     * 初始化处理
     */
    public ResultListenerHolder baseInitAgent;
    /**
     * 开屏广告处理
     */
    public PageBridge baseSplashAgent;

    /**
     * Besides start, loadAD, openAD and closeAD also route resume, pause, create, destroy and stop
     * calls for other type strings to this handler.
     */
    public RequestHandler baseIntersitialAgent;

    public ExtendedRequestHandler baseBannerAgent;

    public StartRequestHandler baseRewardVideoAgent;

    /**
     * log日志tag
     */
    public String TAG;

    /**
     * Delay in seconds before routing a load, which loadAD turns into milliseconds; zero means
     * route at once, and 3 gives a 3000 ms post.
     */
    private int delayLoadAdTime = 0;

    public AdAdapter() {
        // The tag comes from a virtual call in the constructor, so an overriding getLogTag runs
        // before the subclass's own fields are initialized and must not depend on them.
        this.TAG = getLogTag();
    }

    public String getLogTag(){
        // Uses the literal AdAdapter class rather than getClass(), so subclasses log under the
        // same tag unless they override this.
        return AdAdapter.class.getSimpleName();
    }

    /**
     * 广告的名称
     *
     * @return 广告名称
     */
    public abstract String getName();

    /**
     * 初始化SDK
     *
     * @param activity 主Activity
     *
     * @return 是否成功
     */
    public boolean init(Activity activity){
        // The default reports success without doing any setup.
        return true;
    }

    /**
     * Application#attachBaseContext
     */
    public void applicationAttachBaseContext(Application app, Context base){}

    /**
     * Application#onCreate
     */
    public void applicationOnCreate(Application app){}

    /**
     * onPause
     */
    public void onPause(){}

    /**
     * onResume
     */
    public void onResume(){}

    /**
     * onDestroy
     */
    public void onDestroy(){}

    /**
     * onBackPressed
     */
    public boolean onBackPressed(){
        // By default the back press is not consumed.
        return false;
    }

    /**
     * 检查广告
     *
     * @param adRequest 广告信息
     */
    public abstract void checkAD(final AdRequest adRequest);

    /**
     * Either routes the request at once or posts a deferred retry, depending on init readiness and
     * the configured delay.
     */
    public void loadAD(final AdRequest adRequest) {
        DebugLog.logMessage(TAG, StringDecoder.decode(new byte[] {}, 112) + adRequest.getAdType());
        final String adType = adRequest.getAdType();
        if((baseInitAgent!=null && !baseInitAgent.ready) || delayLoadAdTime != 0){
            DebugLog.logMessage(TAG, adRequest.describe()+ StringDecoder2.decode(new byte[] {}, 134) + adRequest.getAdType());
            // A not-ready init wins over the delay: the whole of loadAD runs again every 2 s and
            // rechecks both conditions. For example, with init ready at 3 s and a delay of 5, the
            // checks run at 2 s and 4 s, and routing happens at 9 s.
            if(baseInitAgent!=null && !baseInitAgent.ready){
                HandlerUtils.postDelayed2(new Runnable() {
                    @Override
                    public void run() {
                        AdAdapter.this.loadAD(adRequest);
                    }
                }, 2_000L);
            }else{
                // This path calls routeAd directly, so readiness is not checked again and the
                // delay is applied once per call.
                HandlerUtils.postDelayed2(new Runnable() {
                    @Override
                    public void run() {
                        routeAd(adType, adRequest);
                    }
                }, delayLoadAdTime * 1_000);
            }
            // Without this return, the request would be routed immediately as well as after the
            // deferral.
            return;
        }
        routeAd(adType, adRequest);
    }

    /**
     * adType must be non-null, since equals is called on it. Branches are tested in order, two
     * different strings both lead to onFinishClose, and a matched type whose handler is null is
     * dropped without any report.
     */
    private void routeAd(String adType, AdRequest adRequest){
        if (adType.equals(StringDecoder2.decode(new byte[] {}, 169))) {
            if(baseMsgAgent!=null){
                baseMsgAgent.onFinish(adRequest);
            }
        } else if (adType.equals(StringDecoder2.decode(new byte[] {}, 115))) {
            if(baseBannerAgent!=null){
                baseBannerAgent.loadBanner(adRequest);
            }
        } else if (adType.equals(StringDecoder2.decode(new byte[] {}, 50))) {
            if(baseIntersitialAgent!=null){
                baseIntersitialAgent.onStart(adRequest);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[] {}, 101))) {
            if(baseSplashAgent!=null){
                baseSplashAgent.onLoad(adRequest);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[] {}, 189))) {
            if(baseMsgAgent!=null){
                baseMsgAgent.onFinishLoad(adRequest);
            }
        } else if (adType.equals(StringDecoder2.decode(new byte[] {}, 107))) {
            if(baseMsgAgent!=null){
                baseMsgAgent.onFinishShow(adRequest);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[] {}, 207))
                || adType.equals(StringDecoder.decode(new byte[] {}, 82))) {
            if(baseMsgAgent!=null){
                baseMsgAgent.onFinishClose(adRequest);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[] {}, 142))) {
            if(baseRewardVideoAgent!=null){
                baseRewardVideoAgent.loadReward(adRequest);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[] {}, 68))) {
            if(baseMsgAgent!=null){
                baseMsgAgent.onFinishError(adRequest);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[] {}, 182))) {
            if(baseIntersitialAgent!=null){
                baseIntersitialAgent.onResume(adRequest);
            }
        } else {
            // Only a type that matches no branch is reported back on the request, with an empty
            // first argument.
            adRequest.reportError("", StringDecoder2.decode(new byte[] {}, 89));
        }
    }

    /**
     * The default does nothing; only subclasses that override it act on the request.
     */
    public void loadAndShowAD(final AdRequest adRequest){
    }

    /**
     * Shows an already-loaded ad by dispatching on type, like routeAd but with a different set of
     * strings and handler calls, and passes the view binder to the banner and splash handlers.
     */
    public void openAD(final AdRequest adRequest, ActivityViewBinder activityViewBinder){
        DebugLog.logMessage(TAG, StringDecoder.decode(new byte[] {}, 98) + adRequest.getAdType());
        final String adType = adRequest.getAdType();
        // This type is accepted on purpose and does nothing, so it produces no error report.
        if (adType.equals(StringDecoder.decode(new byte[] {}, 169))) {
            // 不做处理
        } else if (adType.equals(StringDecoder.decode(new byte[] {}, 5))) {
            if(baseBannerAgent!=null){
                baseBannerAgent.openBanner(adRequest, activityViewBinder);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[] {}, 107))) {
            if(baseIntersitialAgent!=null){
                baseIntersitialAgent.onPause(adRequest);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[] {}, 222))) {
            if(baseSplashAgent!=null){
                baseSplashAgent.onShow(adRequest, activityViewBinder);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[] {}, 100))) {
            if(baseRewardVideoAgent!=null){
                baseRewardVideoAgent.openReward(adRequest);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[] {}, 117))) {
            if(baseIntersitialAgent!=null){
                baseIntersitialAgent.onCreate(adRequest);
            }
        } else {
            adRequest.reportError("", StringDecoder2.decode(new byte[] {}, 1));
        }
    }

    public void openSplash(String adType, String orientation, String title, String desc){
        if(baseSplashAgent!=null){
            // The splash handler's listener is overwritten with the init holder on every call,
            // just before the message is sent.
            baseSplashAgent.listener = baseInitAgent;
            baseSplashAgent.sendMessage(adType, orientation, title, desc);
        }else{
            // A missing splash handler is only logged; no request exists here to report on.
            DebugLog.logDebug(TAG, StringDecoder2.decode(new byte[] {}, 137));
        }
    }

    /**
     * Dispatches close calls; an unknown type is reported just as in the other dispatch methods.
     */
    public void closeAD(AdRequest adRequest){
        DebugLog.logMessage(TAG, StringDecoder.decode(new byte[] {}, 175) + adRequest.getAdType());
        final String adType = adRequest.getAdType();
        if (adType.equals(StringDecoder2.decode(new byte[] {}, 39))) {
            if(baseBannerAgent!=null){
                baseBannerAgent.closeBanner(adRequest);
            }
        } else if (adType.equals(StringDecoder2.decode(new byte[] {}, 14))) {
            if(baseIntersitialAgent!=null){
                baseIntersitialAgent.onDestroy(adRequest);
            }
        } else if (adType.equals(StringDecoder2.decode(new byte[] {}, 200))) {
            if(baseSplashAgent!=null){
                // The splash close takes no request, unlike the other close calls.
                baseSplashAgent.close();
            }
        } else if (adType.equals(StringDecoder.decode(new byte[] {}, 218))) {
            if(baseRewardVideoAgent!=null){
                baseRewardVideoAgent.closeReward(adRequest);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[] {}, 38))) {
            if(baseIntersitialAgent!=null){
                baseIntersitialAgent.onStop(adRequest);
            }
        } else {
            adRequest.reportError("", StringDecoder.decode(new byte[] {}, 250));
        }
    }

    /**
     * 清理超时广告
     * @param adRequest 广告类型请求
     */
    public void clearTimeOutAd(AdRequest adRequest) {
        DebugLog.logMessage(TAG, StringDecoder.decode(new byte[] {}, 254) + adRequest.getAdType());
        final String adType = adRequest.getAdType();
        // Every handler field is assigned here, so each handler type must be a BaseAgent; only the
        // selection depends on the type string.
        BaseAgent agent;
        if (adType.equals(StringDecoder2.decode(new byte[] {}, 217))
                || adType.equals(StringDecoder.decode(new byte[] {}, 140))
                || adType.equals(StringDecoder2.decode(new byte[] {}, 233))
                || adType.equals(StringDecoder.decode(new byte[] {}, 1))
                || adType.equals(StringDecoder2.decode(new byte[] {}, 51))
                || adType.equals(StringDecoder.decode(new byte[] {}, 104))
                || adType.equals(StringDecoder.decode(new byte[] {}, 87))
                || adType.equals(StringDecoder2.decode(new byte[] {}, 152))) {
            agent = baseMsgAgent;
        } else if (adType.equals(StringDecoder2.decode(new byte[] {}, 185))) {
            agent = baseBannerAgent;
        } else if (adType.equals(StringDecoder2.decode(new byte[] {}, 132))
                || adType.equals(StringDecoder2.decode(new byte[] {}, 6))) {
            agent = baseIntersitialAgent;
        } else if (adType.equals(StringDecoder2.decode(new byte[] {}, 197))) {
            agent = baseSplashAgent;
        } else if (adType.equals(StringDecoder.decode(new byte[] {}, 119))) {
            agent = baseRewardVideoAgent;
        } else {
            adRequest.reportError("", StringDecoder2.decode(new byte[] {}, 239));
            return;
        }
        // A null handler is skipped quietly, unlike an unknown type, which is reported before the
        // return above.
        if(agent==null){
            return;
        }
        // The request's own error code is forwarded as the failure reason.
        agent.fail(adRequest.getErrorCode());
    }

    /**
     * 获取广告视图
     * @param adRequest 广告类型
     * @return 广告视图
     */
    public AdContentView getNativeAd(AdRequest adRequest){
        // Callers get null unless a subclass supplies a view.
        return null;
    }

    /**
     * Read on each loadAD call, so a change also applies to loads that are still re-polling for
     * init readiness.
     */
    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }

    /**
     * 初始化未完成时加载广告源
     *
     * @param adSourceParamParams 广告源参数
     */
    public void loadAdSource(AdResponseParser adSourceParamParams) {
        // Ad sources are only handed over while the init holder exists and is not yet ready; at
        // any other time the parser is ignored.
        if(baseInitAgent!=null && !baseInitAgent.ready){
            baseInitAgent.loadSource(adSourceParamParams, new ResultListenerHolder.Callback() {
            });
        }
    }

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }
}
