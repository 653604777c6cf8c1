/*
 * Holds one ad slot request as a string map parsed from the game's JSON, plus its state,
 * once-per-load flags and last error code. Getters read the map, returning an empty string for a
 * missing key or a parsed int with a fallback. Loaders call prepare before a load and then the
 * event methods, each of which serialises the current parameters with getContent and hands them to
 * AdController.scheduleAdCallback with one of the CALLBACK codes. Loaded and shown are sent at
 * most once per prepare, clicks every time, and closes, rewards and errors as a result; release
 * runs the registered release callbacks once.
 */
package ad.banner.core;

import android.text.TextUtils;

import app.ads.view.AdContentView;
import app.ads.view.BaseAdView;
import app.device.info.DebugLog;
import app.device.info.JsonPrefs;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One ad slot request: the parameters the game gave for it (a JSON object kept as a map), its
 * state, and the events the loaders report on it. Each event goes back to the game through
 * {@link AdController#scheduleAdCallback(int, String, AdRequest)}.
 * The loaders and views call the same operation under several names; each alias says which one.
 */
public class AdRequest {
    public static final String TAG = "AdRequest";

    // keys of the game's ad JSON
    public static final String KEY_ID = "id";
    public static final String KEY_TYPE = "type";
    public static final String KEY_PLACEMENT = "placement";
    public static final String KEY_PLACEMENT_ID = "placementId";
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_KEY = "key";
    public static final String KEY_TAG = "tag";
    public static final String KEY_CONTAINER = "container";
    public static final String KEY_LEVEL = "level";
    public static final String KEY_POSITION = "position";
    public static final String KEY_PRICE = "price";
    public static final String KEY_STYLE = "style";
    public static final String KEY_OPEN_TYPE = "openType";
    public static final String KEY_NAME = "name";
    public static final String KEY_SUB_TYPE = "subType";
    public static final String KEY_LANDING_URL = "landingUrl";

    // states
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARED = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_LOADED = 3;
    /**
     * Negative states mark a slot that is over: CLOSED from close, finish or onAdClosed, EXPIRED
     * from discard.
     */
    public static final int STATE_CLOSED = -1;
    public static final int STATE_EXPIRED = -2;

    // callback codes sent to the game (UnityBridgeActivity.adevent: 0 = clicked, 3 = result)
    public static final int CALLBACK_CLICKED = 0;
    public static final int CALLBACK_LOADED = 1;
    public static final int CALLBACK_SHOWN = 2;
    /**
     * A result carries success or failure in the item's mode: errorCode 0 after a close or reward,
     * non-zero after an error.
     */
    public static final int CALLBACK_RESULT = 3;

    public enum EventType {CLICK, SHOW, DISPLAY, LOAD_FAILED, RELEASE}

    public enum Severity {ERROR, WARNING}

    public enum ErrorType {MISSING_IMAGE}

    public interface Callback {
        void onError(String code, String message);

        void onLoaded(BaseAdView adInfo);
    }

    public interface AdRequestCallback {
        void onRelease();
    }

    /**
     * Never null: both constructors and parse install a non-null map, and every getter reads from
     * it.
     */
    public HashMap<String, String> params;
    public int state = STATE_IDLE;
    /**
     * ready is set by markReady and cleared by prepare; loaded and shown are the once-only guards
     * of onAdLoaded and onAdShown.
     */
    public boolean ready;
    public boolean loaded;
    public boolean shown;
    public int action;
    /**
     * 0 means success; reportError never leaves it at 0, while onAdClosed, reportReward and
     * prepare set it back to 0.
     */
    public int errorCode;
    /**
     * Wall-clock milliseconds recorded by startTracking.
     */
    public long trackingStart;
    public Callback callback;
    /**
     * Final and emptied by release, so each callback added before a release runs exactly once.
     */
    public final List<AdRequestCallback> releaseCallbacks = new ArrayList<>();

    public AdRequest() {
        this.params = new HashMap<>();
    }

    public AdRequest(HashMap<String, String> params) {
        // A null map is replaced by an empty one so getParam never meets a null map.
        this.params = params != null ? params : new HashMap<String, String>();
    }

    // ---- parameters ----

    /** Reads the game's JSON; true when it names an ad id. */
    public boolean parse(String json) {
        HashMap<String, String> map = JsonPrefs.parseJsonToMap(json);
        // On false the old parameters are kept: JSON without an "id" key, or JSON JsonPrefs cannot
        // turn into a map, changes nothing.
        if (map == null || !map.containsKey(KEY_ID)) {
            return false;
        }
        this.params = map;
        return true;
    }

    public void updateParams(HashMap<String, String> map) {
        // Merging the map into itself is skipped; otherwise the given keys overwrite existing
        // ones, e.g. a new placementId replaces the stored one.
        if (map != null && map != params) {
            params.putAll(map);
        }
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public String getParam(String key) {
        String value = params.get(key);
        // A missing key or null value reads as an empty string, so the string aliases below never
        // return null.
        return value == null ? "" : value;
    }

    public String getExtra(String key) {
        return getParam(key);
    }

    public String getProperty(String key) {
        return getParam(key);
    }

    public String getValue(String key) {
        return getParam(key);
    }

    public String getConfigJson(String key) {
        return getParam(key);
    }

    public String resolveKey(String key) {
        return getParam(key);
    }

    public String buildUrl(String key) {
        return getParam(key);
    }

    public int getIntParam(String key) {
        return toInt(params.get(key), 0);
    }

    public int resolvePriority(String key) {
        // Same parse as getIntParam, but -1 instead of 0 when missing or not a number.
        return toInt(params.get(key), -1);
    }

    public void putExtra(String key, String value) {
        params.put(key, value);
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public void trackValue(String key, String value) {
        params.put(key, value);
    }

    public String getContent() {
        // Every value is a string, so numbers appear quoted in the JSON, e.g. {"id":"5"}.
        return new JSONObject(params).toString();
    }

    public String describe() {
        return getType() + " id=" + getId() + " placementId=" + getPlacementId() + " state=" + state;
    }

    @Override
    public String toString() {
        return describe();
    }

    /**
     * Trims before parsing: " 12 " gives 12, while null, "", "12a" and a number beyond int range
     * (parseInt throws) give defValue.
     */
    public static int toInt(String value, int defValue) {
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    // ---- ids and names ----

    public int getId() {
        // -1 when the id is missing or not numeric; FeedAdManager keys its maps by this value.
        return toInt(params.get(KEY_ID), -1);
    }

    public int getAdId() {
        return getId();
    }

    public int getRequestCode() {
        return getId();
    }

    public int getPositionId() {
        return getId();
    }

    /**
     * The raw id text, "" when missing, unlike the -1 of getId.
     */
    public String getRequestId() {
        return getParam(KEY_ID);
    }

    public String getEventId() {
        return getRequestId();
    }

    public String getKey() {
        return getParam(KEY_KEY);
    }

    public String getPlacementKey() {
        return getKey();
    }

    public String getAdKey() {
        return getKey();
    }

    public String getTag() {
        return getParam(KEY_TAG);
    }

    /** The MiMo tag id of the slot. */
    public String getPlacementId() {
        return getParam(KEY_PLACEMENT_ID);
    }

    public String getAdUnitId() {
        return getPlacementId();
    }

    public String getSlotId() {
        return getPlacementId();
    }

    public void setPlacementId(String placementId) {
        params.put(KEY_PLACEMENT_ID, placementId);
    }

    public void setAdUnitId(String adUnitId) {
        setPlacementId(adUnitId);
    }

    public String getAppId() {
        return getParam(KEY_APP_ID);
    }

    public String getType() {
        return getParam(KEY_TYPE);
    }

    public String getAdType() {
        return getType();
    }

    public String getAction() {
        return getType();
    }

    public String getSource() {
        return getParam(KEY_SOURCE);
    }

    /** The name of the adapter (AdAdapter.getName) that serves the slot. */
    public String getPlacement() {
        return getParam(KEY_PLACEMENT);
    }

    public String getContainerId() {
        return getParam(KEY_CONTAINER);
    }

    public String getOpenType() {
        return getParam(KEY_OPEN_TYPE);
    }

    public String getAdName() {
        return getParam(KEY_NAME);
    }

    public String getSubType() {
        return getParam(KEY_SUB_TYPE);
    }

    public String getLandingUrl() {
        return getParam(KEY_LANDING_URL);
    }

    public int getStyle() {
        return getIntParam(KEY_STYLE);
    }

    public int getLevel() {
        return getIntParam(KEY_LEVEL);
    }

    public int getPosition() {
        return getIntParam(KEY_POSITION);
    }

    public int getPrice() {
        return getIntParam(KEY_PRICE);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isShown() {
        return shown;
    }

    // ---- state ----

    public int getState() {
        return state;
    }

    public int getStatusCode() {
        return getState();
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Resets the once-only flags and the error code so a reload can send loaded and shown again.
     */
    public void prepare() {
        state = STATE_PREPARED;
        ready = false;
        loaded = false;
        shown = false;
        errorCode = 0;
    }

    /** The game asked to show the slot; a loader that gets its ad now shows it. */
    public void markLoading() {
        state = STATE_LOADING;
    }

    /** Flags the slot ready to show; the state stays as it is. */
    public void markReady() {
        ready = true;
    }

    public void markRequested() {
        markReady();
    }

    public void startTracking() {
        trackingStart = System.currentTimeMillis();
    }

    public void markLoaded() {
        state = STATE_LOADED;
    }

    public void markClosed() {
        state = STATE_CLOSED;
    }

    public void clearState() {
        state = STATE_IDLE;
    }

    public void setAction(int action) {
        this.action = action;
    }

    /** Takes over the parameters of the request the game sent for the same slot. */
    public void attachRequest(AdRequest request) {
        // Self-attach is skipped; only parameters are merged, overwriting the same keys, and state
        // and flags are not copied.
        if (request != null && request != this) {
            updateParams(request.getParams());
        }
    }

    public void closeWith(AdRequest request) {
        attachRequest(request);
    }

    public void setSpec(AdRequest request) {
        attachRequest(request);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void addReleaseCallback(AdRequestCallback releaseCallback) {
        if (releaseCallback != null) {
            releaseCallbacks.add(releaseCallback);
        }
    }

    /** Runs (once) what the loaders registered to free the slot's ad. */
    public void release() {
        // Copying and clearing before running means a callback registered during release waits for
        // the next release, and a second release right after runs nothing.
        List<AdRequestCallback> callbacks = new ArrayList<>(releaseCallbacks);
        releaseCallbacks.clear();
        for (AdRequestCallback releaseCallback : callbacks) {
            releaseCallback.onRelease();
        }
    }

    /** Drops a slot that may not be shown. */
    public void discard() {
        state = STATE_EXPIRED;
    }

    /** The game closed the slot. */
    public void close() {
        markClosed();
    }

    /** The loader's ad is done with (closed by its loader); nothing is reported. */
    public void finish() {
        // Only the state changes; unlike onAdClosed, no result is sent.
        markClosed();
    }

    /** The ad was dismissed by the user. */
    public void dismiss() {
        onAdClosed();
    }

    /**
     * Delegates to AdBannerManager.updateBannerLayout; the request's own state is untouched.
     */
    public void hide() {
        AdBannerManager.getInstance().updateBannerLayout();
    }

    public void showBannerLayout() {
        AdBannerManager.getInstance().showBannerLayout();
    }

    public void showLayout() {
        showBannerLayout();
    }

    // ---- events ----

    public final void send(int code) {
        // The content is the JSON of the parameters at call time; every event below goes through
        // here.
        AdController.getInstance().scheduleAdCallback(code, getContent(), this);
    }

    public void onAdLoaded() {
        // Only the first call after construction or prepare reports, whichever alias makes it;
        // later calls do nothing.
        if (!loaded) {
            loaded = true;
            send(CALLBACK_LOADED);
        }
    }

    public void onReady() {
        onAdLoaded();
    }

    public void notifyLoaded() {
        onAdLoaded();
    }

    public void onLoadFinished() {
        onAdLoaded();
    }

    /**
     * The callback gets the content even when loaded was already reported.
     */
    public void onContentReady(AdContentView content) {
        onAdLoaded();
        if (callback != null) {
            callback.onLoaded(content);
        }
    }

    public void onAdShown() {
        // The same once-only guard as onAdLoaded, using the shown flag.
        if (!shown) {
            shown = true;
            send(CALLBACK_SHOWN);
        }
    }

    public void onShown() {
        onAdShown();
    }

    public void reportShown() {
        onAdShown();
    }

    public void notifyShown() {
        onAdShown();
    }

    public void notifyDisplayed() {
        onAdShown();
    }

    public void onAdClicked() {
        // Clicks have no guard, so every click is reported.
        send(CALLBACK_CLICKED);
    }

    public void onClicked() {
        onAdClicked();
    }

    public void reportClick() {
        onAdClicked();
    }

    public void notifyClicked() {
        onAdClicked();
    }

    public void recordClick() {
        onAdClicked();
    }

    /** The ad was closed after it ran: a successful result. */
    public void onAdClosed() {
        // State goes to CLOSED and errorCode to 0 before sending, so the result reads as success
        // even after an earlier error.
        markClosed();
        errorCode = 0;
        send(CALLBACK_RESULT);
    }

    public void notifyClosed() {
        onAdClosed();
    }

    public void reportCompleted() {
        onAdClosed();
    }

    public void reportReward() {
        // A success result without closing: the state is left as it is.
        errorCode = 0;
        send(CALLBACK_RESULT);
    }

    /** An error (type, message, code, detail): a failed result. */
    public void reportError(String type, String message, String code, String detail) {
        DebugLog.logWarning(TAG, describe() + " " + type + " " + message + " " + code + " " + detail);
        // For example "40001" gives 40001, "" or "abc" gives -1, and "0" gives 0, which becomes -1
        // so a failure never reads as success.
        errorCode = toInt(code, -1);
        if (errorCode == 0) {
            errorCode = -1;
        }
        // The callback receives the raw code string, not the parsed errorCode.
        if (callback != null) {
            callback.onError(code, message);
        }
        send(CALLBACK_RESULT);
    }

    public void reportLoadError(String type, String message, String code, String detail) {
        reportError(type, message, code, detail);
    }

    public void reportFailure(String type, String message, String code, String detail) {
        reportError(type, message, code, detail);
    }

    public void notifyError(String type, String message, String code, String detail) {
        reportError(type, message, code, detail);
    }

    public void reportEvent(String type, String message, String code, String detail) {
        reportError(type, message, code, detail);
    }

    public void sendEvent(String type, String message, String code, String detail) {
        reportError(type, message, code, detail);
    }

    public void report(String type, String message, String code, String detail) {
        reportError(type, message, code, detail);
    }

    /** An error (code, message). */
    public void reportError(String code, String message) {
        // The argument order differs: this form takes the code first, the four-argument form takes
        // the message first.
        reportError("", message, code, "");
    }

    public void setError(String code, String message) {
        reportError(code, message);
    }

    public void setFailure(String code, String message) {
        reportError(code, message);
    }

    public void trackEvent(String code, String message) {
        reportError(code, message);
    }

    // ---- events without a request ----

    public static void reportEvent(String key, EventType type, String placementId) {
        // The static overloads only log; they send nothing to the game and touch no request.
        DebugLog.logMessage(TAG, type + " " + key + " " + placementId);
    }

    public static void reportError(String key, Severity severity, String id) {
        DebugLog.logWarning(TAG, severity + " " + key + " " + id);
    }

    public static void sendReport(String key, ErrorType type, String id) {
        DebugLog.logWarning(TAG, type + " " + key + " " + id);
    }
}
