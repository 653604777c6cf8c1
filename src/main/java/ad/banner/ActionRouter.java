/*
 * Routes ad requests to the ad managers, choosing the manager from the request's action string,
 * and holds requests back until MiMoSdkInitializer reports it is initialized. Callers reach the
 * shared router through getInstance. reportEvent and sendAction either route at once through
 * routeByMode, or store the request with its action in heldRoutes and start initSession;
 * deferOrSend stores early requests in pendingRequests by request id. When initialization
 * succeeds, the callback replays held routes first and pending requests second, then empties both
 * maps. deferOrSend, routeAction and onActionResult share one action-to-index mapping but call
 * different manager methods, while finishAction hands the request to all seven managers.
 */
package ad.banner;

import android.app.Activity;
import android.text.TextUtils;

import ad.banner.core.AdRequest;
import ad.banner.core.ActivityViewBinder;
import ad.strings.StringDecoder;
import ad.strings.StringDecoder2;
import app.device.info.DebugLog;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Singleton that routes ad requests to the matching ad manager by action,
 * holding them back until the SDK is initialized.
 */
public class ActionRouter {

    /**
     * Shared router, created on the first getInstance call and returned by every later call.
     */
    public static ActionRouter instance;
    /**
     * Set when an init call starts; initSession starts no second init while it is true. Only
     * onFailed clears it, so after a failed init a later call can try again.
     */
    public boolean syncing;
    /**
     * Requests queued by deferOrSend before initialization, keyed by request id, so a later
     * request with the same id replaces the earlier one; the success callback passes each one back
     * to deferOrSend and then clears the map.
     */
    public Map<String, AdRequest> pendingRequests = new HashMap<>();
    public BannerAdManager bannerManager;
    public InterstitialAdHolder interstitialHolder;
    public NativeTemplateLoader templateLoader;
    public FeedAdManager feedManager;
    public AdActionDispatcher splashDispatcher;
    public RewardVideoAdManager rewardManager;
    public InterstitialAdManager interstitialManager;

    /**
     * Builds every manager eagerly and calls one setup or check method on each. The results of
     * isAvailable, isSupported and hasPermissions are not used, so construction goes ahead
     * whatever they return.
     */
    public ActionRouter() {
        bannerManager = new BannerAdManager();
        bannerManager.init();
        interstitialHolder = new InterstitialAdHolder();
        interstitialHolder.isAvailable();
        templateLoader = new NativeTemplateLoader();
        templateLoader.isAvailable();
        feedManager = new FeedAdManager();
        feedManager.init();
        splashDispatcher = new AdActionDispatcher();
        splashDispatcher.isAvailable();
        rewardManager = new RewardVideoAdManager();
        rewardManager.isSupported();
        interstitialManager = new InterstitialAdManager();
        interstitialManager.hasPermissions();
    }

    /** Requests made before the SDK was ready, each with the action it is routed by. */
    public Map<AdRequest, String> heldRoutes = new LinkedHashMap<>();

    /**
     * Get the singleton instance of the action router.
     */
    public static ActionRouter getInstance() {
        if (instance == null) {
            instance = new ActionRouter();
        }
        return instance;
    }

    public void onActivityCreated(Activity activity) {
    }

    /**
     * Builds a request from the given values and routes it; only starts SDK init if not ready.
     */
    public void reportEvent(String str, String appId, String str3, String action) {
        // Six entries: the four arguments under decoded keys, plus two fixed decoded key/value
        // pairs. On either branch below, the map is wrapped in a new AdRequest.
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{}, 88), str);
        params.put(StringDecoder.decode(new byte[]{}, 213), appId);
        params.put(StringDecoder.decode(new byte[]{}, 75), str3);
        params.put(StringDecoder2.decode(new byte[]{}, 198), action);
        params.put(StringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 169));
        params.put(StringDecoder2.decode(new byte[]{}, 253), StringDecoder2.decode(new byte[]{}, 237));
        // Before init, the request is kept with its action and init is started, and onSuccess
        // later routes it through routeByMode. Example: two calls made before init both land in
        // heldRoutes, but only the first starts init, because syncing is true by the second.
        if (!MiMoSdkInitializer.getInstance().isInitialized()) {
            heldRoutes.put(new AdRequest(params), action);
            initSession(appId, action);
            return;
        }
        routeByMode(new AdRequest(params), action);
    }

    /**
     * Send an action request, routing to init if SDK not ready
     */
    public void sendAction(AdRequest req, String action) {
        // Same hold-or-route rule as reportEvent, but the caller supplies the request, and the app
        // id for init is read from it.
        if (!MiMoSdkInitializer.getInstance().isInitialized()) {
            heldRoutes.put(req, action);
            initSession(req.getAppId(), action);
            return;
        }
        routeByMode(req, action);
    }

    /**
     * Initialize the SDK session with the given app ID.
     */
    public void initSession(String appId, final String action) {
        // Runs only when the SDK is not ready and no init is in flight, so repeated calls during
        // startup issue a single init.
        if (!MiMoSdkInitializer.getInstance().isInitialized() && !syncing) {
            syncing = true;
            MiMoSdkInitializer.getInstance().init(appId, new MiMoSdkInitializer.InitCallback() {
                @Override
                public void onSuccess() {
                    // The logged count is the size of pendingRequests, read before either map is
                    // drained.
                    String str = StringDecoder.decode(new byte[]{}, 222) + pendingRequests.size();
                    DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 216), str);
                    // Held routes are replayed in insertion order, because heldRoutes is a
                    // LinkedHashMap, and before any pending request. The map is cleared only after
                    // the loop, so it is not modified while being iterated.
                    for (Map.Entry<AdRequest, String> held : heldRoutes.entrySet()) {
                        routeByMode(held.getKey(), held.getValue());
                    }
                    heldRoutes.clear();
                    // Pending requests go back through deferOrSend, which dispatches each one by
                    // action when initialization is reported; this map is also cleared only after
                    // its loop finishes.
                    if (pendingRequests != null && pendingRequests.size() > 0) {
                        for (AdRequest req : pendingRequests.values()) {
                            deferOrSend(req);
                        }
                        pendingRequests.clear();
                    }
                }

                @Override
                public void onFailed(int code) {
                    // The failure code is logged and syncing is cleared so the next initSession
                    // call can retry. Held and pending requests stay in their maps until a later
                    // success.
                    DebugLog.logWarning(StringDecoder2.decode(new byte[]{}, 216), String.valueOf(code));
                    syncing = false;
                }
            });
        }
    }

    /**
     * Route to the appropriate handler based on action type.
     */
    public final void routeByMode(AdRequest req, String action) {
        // Only two outcomes: one decoded action goes to the splash dispatcher's show, and every
        // other action goes to the feed manager's onLoadAd.
        if (TextUtils.equals(action, StringDecoder.decode(new byte[]{}, 240))) {
            splashDispatcher.show(req);
        } else {
            feedManager.onLoadAd(req);
        }
    }

    /**
     * Queues the request until the SDK is initialized, otherwise dispatches it by action.
     */
    public void deferOrSend(AdRequest req) {
        // The action is read before the init check but used only in the ready branch, where it
        // must be non-null because hashCode is called on it.
        String action = req.getAction();
        if (!MiMoSdkInitializer.getInstance().isInitialized()) {
            pendingRequests.put(req.getRequestId(), req);
        } else {
            String str = StringDecoder2.decode(new byte[]{}, 141) + action + StringDecoder.decode(new byte[]{}, 128) + req.getSlotId() + StringDecoder2.decode(new byte[]{}, 203) + pendingRequests.size();
            DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 111), str);
            // match by hash code first, then by the decoded action name
            int actionIndex;
            // Two-step match: the hash code picks a case and equals confirms it, because different
            // strings can share a hash. A miss at either step gives -1, which the second switch
            // ignores. routeAction and onActionResult map the same ten hashes to the same indices.
            switch (action.hashCode()) {
                case -2143881299:
                    actionIndex = action.equals(StringDecoder.decode(new byte[]{}, 162)) ? 0 : -1;
                    break;
                case -1733298371:
                    actionIndex = action.equals(StringDecoder.decode(new byte[]{}, 13)) ? 1 : -1;
                    break;
                case -1643404568:
                    actionIndex = action.equals(StringDecoder2.decode(new byte[]{}, 235)) ? 2 : -1;
                    break;
                case -1396342996:
                    actionIndex = action.equals(StringDecoder2.decode(new byte[]{}, 123)) ? 3 : -1;
                    break;
                case -985760068:
                    actionIndex = action.equals(StringDecoder.decode(new byte[]{}, 47)) ? 4 : -1;
                    break;
                case -895866265:
                    actionIndex = action.equals(StringDecoder.decode(new byte[]{}, 52)) ? 5 : -1;
                    break;
                case 108417:
                    actionIndex = action.equals(StringDecoder2.decode(new byte[]{}, 37)) ? 6 : -1;
                    break;
                case 112202875:
                    actionIndex = action.equals(StringDecoder.decode(new byte[]{}, 117)) ? 7 : -1;
                    break;
                case 115328330:
                    actionIndex = action.equals(StringDecoder.decode(new byte[]{}, 58)) ? 8 : -1;
                    break;
                case 433879839:
                    actionIndex = action.equals(StringDecoder.decode(new byte[]{}, 83)) ? 9 : -1;
                    break;
                default:
                    actionIndex = -1;
                    break;
            }
            String message;
            String tag;
            // Indices 0, 1, 2 and 6 share the feed manager. Indices 4 and 9 only set a tag and
            // message, then leave the switch for the log line and interstitial load below; every
            // other case returns from inside the switch.
            switch (actionIndex) {
                case 0:
                case 1:
                case 2:
                case 6:
                    feedManager.dispatchAdAction(req);
                    return;
                case 3:
                    bannerManager.hideSlot(req);
                    return;
                case 4:
                    message = StringDecoder.decode(new byte[]{}, 244) + action + StringDecoder.decode(new byte[]{}, 245) + req.getSlotId() + StringDecoder2.decode(new byte[]{}, 139) + req.getRequestId();
                    tag = StringDecoder.decode(new byte[]{}, 195);
                    break;
                case 5:
                    splashDispatcher.finishAction(req);
                    return;
                case 7:
                    String str4 = StringDecoder2.decode(new byte[]{}, 51) + action + StringDecoder.decode(new byte[]{}, 203) + req.getSlotId() + StringDecoder2.decode(new byte[]{}, 232) + req.getRequestId();
                    // Index 7 logs here before loading the reward video, so it never reaches the
                    // shared log line below.
                    DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 169), str4);
                    rewardManager.loadRewardVideoAd(req);
                    return;
                case 8:
                    templateLoader.requestLoad(req);
                    return;
                case 9:
                    message = StringDecoder2.decode(new byte[]{}, 49) + action + StringDecoder2.decode(new byte[]{}, 99) + req.getSlotId() + StringDecoder.decode(new byte[]{}, 29) + req.getRequestId();
                    tag = StringDecoder.decode(new byte[]{}, 28);
                    break;
                default:
                    return;
            }
            // Reached only for indices 4 and 9, which both load through the interstitial manager
            // after logging their own tag and message.
            DebugLog.logMessage(tag, message);
            interstitialManager.loadAd(req);
        }
    }

    public boolean start(String... strArr) {
        // The array needs at least one element: the first is the app id, and no action is passed.
        // Returns true even when initSession does nothing because init is done or already in
        // flight.
        initSession(strArr[0], null);
        return true;
    }

    /**
     * Dispatches the request to the manager for its action.
     */
    public void routeAction(AdRequest request) {
        // The action must be non-null, since its hashCode drives the switch below; it is logged
        // before matching.
        String action = request.getAction();
        String str = StringDecoder2.decode(new byte[]{}, 140) + action;
        DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 99), str);
        // match by hash code first, then by the decoded action name
        int actionIndex;
        switch (action.hashCode()) {
            case -2143881299:
                actionIndex = action.equals(StringDecoder.decode(new byte[]{}, 169)) ? 0 : -1;
                break;
            case -1733298371:
                actionIndex = action.equals(StringDecoder2.decode(new byte[]{}, 99)) ? 1 : -1;
                break;
            case -1643404568:
                actionIndex = action.equals(StringDecoder2.decode(new byte[]{}, 64)) ? 2 : -1;
                break;
            case -1396342996:
                actionIndex = action.equals(StringDecoder.decode(new byte[]{}, 170)) ? 3 : -1;
                break;
            case -985760068:
                actionIndex = action.equals(StringDecoder2.decode(new byte[]{}, 115)) ? 4 : -1;
                break;
            case -895866265:
                actionIndex = action.equals(StringDecoder.decode(new byte[]{}, 173)) ? 5 : -1;
                break;
            case 108417:
                actionIndex = action.equals(StringDecoder.decode(new byte[]{}, 200)) ? 6 : -1;
                break;
            case 112202875:
                actionIndex = action.equals(StringDecoder.decode(new byte[]{}, 254)) ? 7 : -1;
                break;
            case 115328330:
                actionIndex = action.equals(StringDecoder.decode(new byte[]{}, 111)) ? 8 : -1;
                break;
            case 433879839:
                actionIndex = action.equals(StringDecoder2.decode(new byte[]{}, 104)) ? 9 : -1;
                break;
            default:
                actionIndex = -1;
                break;
        }
        // Same grouping as deferOrSend, but each manager gets a different call: for example
        // onDestroyAd on the feed manager, registerSlot on the banner manager and closeAd on the
        // reward manager. Indices 4 and 9 share the interstitial releaseAd, with no log line, and
        // unmatched actions return without any call.
        switch (actionIndex) {
            case 0:
            case 1:
            case 2:
            case 6:
                feedManager.onDestroyAd(request);
                return;
            case 3:
                bannerManager.registerSlot(request);
                return;
            case 4:
            case 9:
                interstitialManager.releaseAd(request);
                return;
            case 5:
                splashDispatcher.onAdClosed(request);
                return;
            case 7:
                rewardManager.closeAd(request);
                return;
            case 8:
                templateLoader.release(request);
                return;
            default:
                return;
        }
    }

    /**
     * Dispatches the request together with its view to the manager for its action.
     */
    public void onActionResult(AdRequest request, ActivityViewBinder view) {
        // Unlike routeAction, every target here also receives the view binder alongside the
        // request.
        String action = request.getAction();
        // match by hash code first, then by the decoded action name
        int actionIndex;
        switch (action.hashCode()) {
            case -2143881299:
                actionIndex = action.equals(StringDecoder.decode(new byte[]{}, 221)) ? 0 : -1;
                break;
            case -1733298371:
                actionIndex = action.equals(StringDecoder2.decode(new byte[]{}, 158)) ? 1 : -1;
                break;
            case -1643404568:
                actionIndex = action.equals(StringDecoder2.decode(new byte[]{}, 206)) ? 2 : -1;
                break;
            case -1396342996:
                actionIndex = action.equals(StringDecoder2.decode(new byte[]{}, 64)) ? 3 : -1;
                break;
            case -985760068:
                actionIndex = action.equals(StringDecoder2.decode(new byte[]{}, 252)) ? 4 : -1;
                break;
            case -895866265:
                actionIndex = action.equals(StringDecoder2.decode(new byte[]{}, 233)) ? 5 : -1;
                break;
            case 108417:
                actionIndex = action.equals(StringDecoder2.decode(new byte[]{}, 52)) ? 6 : -1;
                break;
            case 112202875:
                actionIndex = action.equals(StringDecoder2.decode(new byte[]{}, 133)) ? 7 : -1;
                break;
            case 115328330:
                actionIndex = action.equals(StringDecoder2.decode(new byte[]{}, 52)) ? 8 : -1;
                break;
            case 433879839:
                actionIndex = action.equals(StringDecoder2.decode(new byte[]{}, 199)) ? 9 : -1;
                break;
            default:
                actionIndex = -1;
                break;
        }
        String message;
        String tag;
        // Grouping matches deferOrSend: 0, 1, 2 and 6 go to the feed manager's onAdBound. 4 and 9
        // fall through to a log line and the interstitial manager's showAd. 7 logs separately
        // before showing the reward video. An unmatched action returns without any call.
        switch (actionIndex) {
            case 0:
            case 1:
            case 2:
            case 6:
                feedManager.onAdBound(request, view);
                return;
            case 3:
                bannerManager.requestBanner(request, view);
                return;
            case 4:
                message = StringDecoder2.decode(new byte[]{}, 30) + action + StringDecoder.decode(new byte[]{}, 31) + request.getSlotId() + StringDecoder.decode(new byte[]{}, 187) + request.getRequestId();
                tag = StringDecoder2.decode(new byte[]{}, 141);
                break;
            case 5:
                splashDispatcher.loadAd(request, view);
                return;
            case 7:
                String str3 = StringDecoder2.decode(new byte[]{}, 70) + action + StringDecoder.decode(new byte[]{}, 137) + request.getSlotId() + StringDecoder.decode(new byte[]{}, 3) + request.getRequestId();
                DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 139), str3);
                rewardManager.showRewardVideoAd(request, view);
                return;
            case 8:
                templateLoader.onAdBound(request, view);
                return;
            case 9:
                message = StringDecoder.decode(new byte[]{}, 92) + action + StringDecoder.decode(new byte[]{}, 12) + request.getSlotId() + StringDecoder2.decode(new byte[]{}, 145) + request.getRequestId();
                tag = StringDecoder.decode(new byte[]{}, 104);
                break;
            default:
                return;
        }
        // Only indices 4 and 9 get here, each with its own tag and message set in the switch.
        DebugLog.logMessage(tag, message);
        interstitialManager.showAd(request, view);
    }

    /**
     * Passes the request to every ad manager.
     */
    public void finishAction(AdRequest request) {
        // No action check: all seven managers receive the request in this fixed order, each
        // through one of its own methods (the splash dispatcher through preload). A manager
        // receives the call even when the request's action belongs to another manager.
        bannerManager.release(request);
        interstitialHolder.destroyAd(request);
        templateLoader.removeAd(request);
        feedManager.releaseAd(request);
        splashDispatcher.preload(request);
        rewardManager.destroyAd(request);
        interstitialManager.destroyAd(request);
    }
}
