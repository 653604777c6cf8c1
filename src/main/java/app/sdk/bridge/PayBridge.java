/*
 * Routes Unity's calls to the project's pay, analytics, social, device, web, ad, config and
 * game-server code through one lazily created singleton. initContext should run first, because the
 * stored activity backs context(), dialogs, permissions, notifications and web pages. While the
 * activity is null, those methods return a default or do nothing. pay() joins the pay core on
 * first use and installs its result callbacks once. Answers reach Unity as Arguments events on the
 * default EventBus, each under a numeric code. The game-server helpers pass a module and an action
 * to GameServer.request, then post the answer's code and body under a code per module.
 */
package app.sdk.bridge;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleObserver;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import app.device.DeviceIds;
import app.device.info.AssetUtils;
import app.device.info.IpCityUtils;
import app.deviceid.DeviceIdManager;
import app.identifier.AppIdCollector;
import app.ui.sizing.SdkContext;
import app.ui.sizing.units.NetworkUtils;
import com.talmetec.hub.AnalyticsDispatcher;

import ad.banner.core.AdBannerManager;
import ad.banner.core.AdRequest;
import ad.banner.core.NativeAdProxy;
import app.ads.bridge.SdkManager;
import app.ads.view.BaseAdView;
import app.lifecycle.module.PluginManager;
import game.server.GameServer;

/**
 * The facade behind UnityBridgeActivity: each public method of the activity that Unity calls
 * forwards here, and each method hands the call to the project class that does its work.
 * Answers for Unity go back as EventBus events (Arguments, ContentItem).
 */
public class PayBridge implements LifecycleObserver {

    /**
     * Answer to one social call: result tells success, and msg is the payload's values as JSON
     * text, or "" when no payload came.
     */
    public interface ResultCallback {
        void onResult(boolean result, String msg);
    }

    /**
     * applicationExit runs this before it finishes the activity.
     */
    public interface ExitCallback {
        void onExit();
    }

    /**
     * Volatile, so the double-checked creation in getInstance hands other threads a fully built
     * object.
     */
    private static volatile PayBridge instance;

    /**
     * Bound to the main looper; the delayed toggles of setKeyEnable run on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by initContext and not cleared in this class. It stays referenced for as long as the
     * singleton lives.
     */
    private Activity activity;
    /**
     * Read again on each getLaunchOption call, so a later setDeeplinkParams changes what Unity
     * gets.
     */
    private HashMap<String, String> deeplinkParams;
    /**
     * Volatile because getKeyEnable may read it from any thread while the delayed task writes it
     * on the main thread.
     */
    private volatile boolean keyEnable = true;
    private boolean key = true;
    /**
     * The pending delayed toggle, or null when none is pending. setKeyEnable cancels it before
     * scheduling another, so only the latest request takes effect.
     */
    private Runnable keyTask;
    private ExitCallback exitCallback;
    private int hideAdFlag;
    /**
     * Kept non-null: setTrackArtifact stores "" for null.
     */
    private String lsn = "";
    /**
     * Appended as the last parameter of every gameSystem request; it is "" until setGameSystemUrl
     * is called.
     */
    private String gameSystemUrl = "";
    /**
     * setNodeInfo stores "" in place of null, so getAutoNodeInfo never returns null.
     */
    private String nodeInfo = "";
    private boolean consumeOrderSwitch;

    /**
     * The first check skips the lock once the instance exists. The second check, inside the lock,
     * stops two threads that both saw null from each creating one.
     */
    public static PayBridge getInstance() {
        if (instance == null) {
            synchronized (PayBridge.class) {
                if (instance == null) {
                    instance = new PayBridge();
                }
            }
        }
        return instance;
    }

    /**
     * Application context of the stored activity, or null before initContext. Callers either check
     * for null or pass the null on.
     */
    private Context context() {
        return activity != null ? activity.getApplicationContext() : null;
    }

    /**
     * The args become the Unity callback's parameters in the order given, so their order is part
     * of each code's contract.
     */
    private static void post(int code, Object... args) {
        EventBus.getDefault().post(new Arguments(code, args));
    }

    // ------------------- Glue -------------------

    public void initContext(Activity activity) {
        // SdkManager gets the same activity, so native calls work on it too.
        this.activity = activity;
        SdkManager.getInstance().setCurrentActivity(activity);
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        // The same map is also handed to SdkManager as its extra params.
        this.deeplinkParams = params;
        SdkManager.getInstance().setExtraParams(params);
    }

    /**
     * Returns the deeplink params as JSON text: a map with a=1 gives {"a":"1"}. Returns "" when no
     * map was set or the map is empty.
     */
    public String getLaunchOption() {
        // Read into a local, so the null check and the use see the same map even if
        // setDeeplinkParams runs in between.
        HashMap<String, String> params = deeplinkParams;
        if (params == null || params.isEmpty()) {
            return "";
        }
        return new JSONObject(params).toString();
    }

    public boolean getKeyEnable() {
        return keyEnable;
    }

    public boolean isKey() {
        return key;
    }

    /**
     * With a delay of zero or less, keyEnable changes at once; otherwise it changes after delay ms
     * on the main thread. Example: setKeyEnable(false, 500) followed by setKeyEnable(true, 0)
     * cancels the pending false and sets true immediately.
     */
    public void setKeyEnable(final boolean enable, long delay) {
        if (keyTask != null) {
            handler.removeCallbacks(keyTask);
            keyTask = null;
        }
        if (delay <= 0) {
            keyEnable = enable;
            return;
        }
        keyTask = new Runnable() {
            @Override
            public void run() {
                keyEnable = enable;
                // A null keyTask means no toggle is pending.
                keyTask = null;
            }
        };
        handler.postDelayed(keyTask, delay);
    }

    public void setExitCallBack(ExitCallback callback) {
        this.exitCallback = callback;
    }

    /**
     * The exit callback runs first, then the stored activity is finished if one is set; the
     * process itself is not ended here.
     */
    public void applicationExit() {
        if (exitCallback != null) {
            exitCallback.onExit();
        }
        if (activity != null) {
            activity.finish();
        }
    }

    // A pay channel's own exit dialog where it brings one, else the project's.
    public void openExitGame() {
        if (pay().isExitGame()) {
            pay().openExitGame();
        } else if (activity != null) {
            // With no activity, no exit dialog is shown at all.
            app.config.net.DialogHelper.showExitDialog(activity);
        }
    }

    /**
     * Uses the same test as openExitGame: true when the pay channel brings its own exit dialog.
     */
    public boolean isSupportExit() {
        return pay().isExitGame();
    }

    public boolean isExistModule(String moduleName) {
        return PluginManager.getInstance().isModuleLoaded(moduleName);
    }

    public void setLogFlag(boolean enable) {
        SdkManager.getInstance().setLogEnabled(enable);
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public void setHideAdFlag(int flag) {
        this.hideAdFlag = flag;
    }

    public void closeAccount() {
    }

    // ------------------- Pay -------------------

    private boolean payJoined;
    /**
     * The latest pay result with a non-zero error code. Later successes do not clear it, so
     * showPayFailDialog still offers the last failure after a success.
     */
    private app.config.xml.Settings2 lastFailedPay;

    // The pay core, with its answers going back to Unity: each pay result as event 11
    // (state: 0 paid, else the error code; pay point; message; order id), the unshipped orders as event 26.
    private app.config.xml.OrderPayManager pay() {
        app.config.xml.OrderPayManager manager = app.config.xml.OrderPayManager.getInstance();
        // The callbacks are installed only on the first call; after that the flag stays true and
        // the manager is returned as it is.
        if (!payJoined) {
            payJoined = true;
            manager.setPayResultCallback(new app.config.xml.GameSdkManager.ItemListener() {
                @Override
                public void onResult(app.config.xml.Settings2 result) {
                    // Only failures are kept, for showPayFailDialog.
                    if (result.getErrorCode() != 0) {
                        lastFailedPay = result;
                    }
                    post(11, String.valueOf(result.getErrorCode()), result.getIndex(), result.getStatusMessage(), result.getDescription());
                }
            });
            manager.setUnshippedCallback(new app.config.xml.OrderPayManager.UnshippedCallback() {
                @Override
                public void onUnshippedResult(int result, String orders) {
                    post(26, String.valueOf(result), orders);
                }
            });
        }
        return manager;
    }

    public void orderPay(int menu) {
        pay().orderPay(menu);
    }

    public void orderPay(int menu, int itemId) {
        pay().orderPay(menu, itemId);
    }

    public void orderPay(int menu, String itemId) {
        pay().orderPay(menu, itemId);
    }

    public void orderPay(int menu, int itemId, String cpOrderId) {
        pay().orderPay(menu, itemId, cpOrderId);
    }

    public void orderPay(int menu, int itemId, int merchantId, String privateData) {
        pay().orderPay(menu, itemId, merchantId, privateData);
    }

    public void orderPay(int menu, HashMap<String, String> values) {
        pay().orderPay(menu, values);
    }

    public void orderPay(HashMap<String, String> values) {
        // The pay core takes Object values, so the string map is copied into a new HashMap<String,
        // Object>.
        pay().orderPay(new HashMap<String, Object>(values));
    }

    public void orderPay(String cpOrderId) {
    }

    public void orderPay(int menu, int itemId, String extGoodsName, String extGoodsDesc, int extBillCount, String extBillCountUnit, String pkgName, String merchantId) {
    }

    public void orderPay(int menu, int itemId, String extGoodsName, String extGoodsDesc, int extBillCount, String extBillCountUnit, String pkgName, String merchantId, String privateData) {
    }

    // Pays the pay point of the fee table of the given pay type (channel) with that channel.
    public void orderPayWithType(int buttonType, int type, int itemId, String cpOrderId) {
        // Looks up the pay point by id in that type's fee table and pays with its value as the
        // price. Nothing happens when the type has no table or the table lacks the id.
        app.config.xml.XmlConfigLoader fees = pay().getFeeInfo(type);
        app.config.xml.XmlConfigLoader.ConfigItem item = fees == null ? null : fees.findItemById(itemId);
        if (item != null) {
            pay().orderPay(itemId, item.getValue(), type, cpOrderId);
        }
    }

    public void checkOrderId(String orderId) {
        pay().checkOrderId(orderId);
    }

    public String getUnshippedOrderList() {
        return pay().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        pay().getUnshippedOrderListInThread();
    }

    public String consumePayOrder(String orderId) {
        return pay().consumeOrderLocked(orderId);
    }

    // The order's state comes from the server's order check.
    public void updateOrderState(String orderId) {
        pay().checkOrderId(orderId);
    }

    public void updateOrderStateV3(String orderId) {
        updateOrderState(orderId);
    }

    // Offers the last failed order again.
    public void showPayFailDialog() {
        // Does nothing until some pay has failed and an activity is set.
        if (lastFailedPay != null && activity != null) {
            pay().showPayFailDialog(activity, lastFailedPay);
        }
    }

    public int getDefaultPayType() {
        return pay().getDefaultPayType();
    }

    public int getMarketType() {
        return pay().getMarketType();
    }

    public void openAppraise() {
        pay().openAppraise();
    }

    public void openMoreGame() {
        pay().openMoreGame();
    }

    public void openMarket(String packageNameOrUrl) {
        pay().openMarket(packageNameOrUrl);
    }

    public void openMarketPlus(String packageNameOrUrl, String param) {
        pay().openMarket(packageNameOrUrl);
    }

    public boolean isMoreGameBtn() {
        return pay().isMoreGame();
    }

    /**
     * Raw XML of the default fee table, or "" when there is none.
     */
    public String getDefaultFeeInfo() {
        app.config.xml.XmlConfigLoader fees = pay().getDefaultFeeInfo();
        return fees == null ? "" : fees.getXmlContent();
    }

    public String getFeeInfoByType(int type) {
        app.config.xml.XmlConfigLoader fees = pay().getFeeInfo(type);
        return fees == null ? "" : fees.getXmlContent();
    }

    /**
     * level is used as the pay point id, the same lookup getFeeItemByTypeAndId does.
     */
    public String getDefaultFeeItem(int level) {
        return feeItem(pay().getDefaultFeeInfo(), level);
    }

    public String getFeeItemByTypeAndId(int type, int id) {
        return feeItem(pay().getFeeInfo(type), id);
    }

    // The pay point as JSON with the fee table's attribute names, or "" when there is none.
    private static String feeItem(app.config.xml.XmlConfigLoader fees, int id) {
        // In the JSON, "id" is the item's index field, while "code" carries the item's own id and
        // "price" its value.
        app.config.xml.XmlConfigLoader.ConfigItem item = fees == null ? null : fees.findItemById(id);
        if (item == null) {
            return "";
        }
        try {
            return new JSONObject().put("id", item.index).put("code", item.getId())
                    .put("price", item.getValue()).put("name", item.getName()).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public int getGiftCtrlFlagUse(int orderType) {
        return 0;
    }

    public boolean isPayReady() {
        // Ready means the channel of the default pay type exists and reports ready; an unknown pay
        // type gives false.
        com.mq.ads.BaseSplashAd channel = app.config.xml.GameSdkManager.getInstance().findChannelById(getDefaultPayType());
        return channel != null && channel.isReady();
    }

    public void setPayWxFirst() {
    }

    public void setPayZfbFirst() {
    }

    public void replenishmentPayOrder() {
    }

    public void getLostOrderData() {
        // Both lost-order calls reuse the threaded unshipped-order query, whose answer arrives as
        // event 26.
        getUnshippedOrderListInThread();
    }

    public void getLostOrderDataV3() {
        getUnshippedOrderListInThread();
    }

    public void getOrderData(String pagePos) {
    }

    public void getOrderDataV3(String orderId) {
    }

    public void getProdouctData() {
    }

    public void getProdouctDataV3() {
    }

    public void setConsumeOrderSwitch(boolean enable) {
        this.consumeOrderSwitch = enable;
    }

    public boolean getConsumeOrderSwitch() {
        return consumeOrderSwitch;
    }

    public int getChargeStatus() {
        return 0;
    }

    public void reportPayResult(String orderId, int payType, int payMoney, int curMoney) {
    }

    public void reportBalance(int type, int payMoney) {
    }

    public void cashMoney(int money, String orderId, String tradeId, float tradeMoney, int currencies) {
    }

    // ------------------- Analytics -------------------

    public void TJCustomEvent(String eventId) {
        // Analytics calls pass the application context, which is null before initContext; the
        // dispatcher receives it as it is.
        AnalyticsDispatcher.getInstance().event(context(), eventId);
    }

    public void TJCustomEvent(String eventId, String value) {
        AnalyticsDispatcher.getInstance().event(context(), eventId, value);
    }

    public void TJCustomEvent(String eventId, HashMap<String, String> pairs) {
        AnalyticsDispatcher.getInstance().event(context(), eventId, pairs);
    }

    public void TJEventValue(String eventId, HashMap<String, String> pairs, int du) {
        AnalyticsDispatcher.getInstance().eventValue(context(), eventId, pairs, du);
    }

    public void TJPay(double cash, double coin, int source) {
        AnalyticsDispatcher.getInstance().pay(cash, coin, source);
    }

    public void TJPayAndBuy(double cash, String item, int amount, double price, int source) {
        AnalyticsDispatcher.getInstance().pay(cash, item, amount, price, source);
    }

    public void bonus(double coin, int source) {
        AnalyticsDispatcher.getInstance().bonus(coin, source);
    }

    public void bonus(String item, int count, double cash, int source) {
        AnalyticsDispatcher.getInstance().bonus(item, count, cash, source);
    }

    public void buy(String item, int amount, double price) {
        AnalyticsDispatcher.getInstance().buy(item, amount, price);
    }

    public void use(String item, int amount, double price) {
        AnalyticsDispatcher.getInstance().use(item, amount, price);
    }

    public void startLevel(String levelId) {
        AnalyticsDispatcher.getInstance().startLevel(levelId);
    }

    public void finishLevel(String levelId, String msg) {
        AnalyticsDispatcher.getInstance().finishLevel(levelId, msg);
    }

    public void failLevel(String levelId, String msg) {
        AnalyticsDispatcher.getInstance().failLevel(levelId, msg);
    }

    public void onPageStart(String page) {
        AnalyticsDispatcher.getInstance().onPageStart(page);
    }

    public void onPageEnd(String page) {
        AnalyticsDispatcher.getInstance().onPageEnd(page);
    }

    public void profileSignIn(String userId, String provider) {
        AnalyticsDispatcher.getInstance().profileSignIn(userId, provider);
    }

    public void profileSignOff() {
        AnalyticsDispatcher.getInstance().profileSignOff();
    }

    public void setAccountId(String accountId) {
        AnalyticsDispatcher.getInstance().setAccountId(accountId);
    }

    public void setTjParameter(String param) {
        AnalyticsDispatcher.getInstance().trackCustomParameter(param);
    }

    public void TJChargeResult(String msg) {
    }

    public void kafkaReport(int type, String msg) {
    }

    public void reportAbTestAction(String key) {
    }

    public void setTrackArtifact(String lsnStr) {
        // Stores "" for null, so getLsn never returns null.
        this.lsn = lsnStr == null ? "" : lsnStr;
    }

    public void reportUserGameInfo(String abbr, String monster, int secondNum, String accountName, String name, String gameSvrDsc, int amount, int r, String roomName) {
    }

    public void reportUserData(String arg) {
        // Event 23 carries the argument sent, then the server's code and body. getReportUserData
        // posts "" in the argument's place.
        GameServer.Answer answer = GameServer.request("user", "reportUserData", arg);
        post(23, arg, answer.code, answer.body);
    }

    public void getReportUserData() {
        GameServer.Answer answer = GameServer.request("user", "getReportUserData");
        post(23, "", answer.code, answer.body);
    }

    // ------------------- Social -------------------

    // A social SDK answer for Unity: ok when there is a payload with code 0, and the payload's values as JSON.
    private static app.sdk.bridge2.ApplicationCallback answer(final ResultCallback callback) {
        // Makes a new adapter on each call; with a null callback the adapter drops the answer.
        return new app.sdk.bridge2.ApplicationCallback() {
            @Override
            public void onResult(app.sdk.bridge2.Payload payload) {
                if (callback == null) {
                    return;
                }
                if (payload == null) {
                    callback.onResult(false, "");
                    return;
                }
                HashMap<String, String> values = new HashMap<>();
                // msg is the payload's values as JSON even when the code is non-zero; only the
                // boolean tells success.
                payload.writeTo(values);
                callback.onResult(payload.getCode() == 0, new JSONObject(values).toString());
            }
        };
    }

    public void login(int mode, ResultCallback callback) {
        com.ns.social.SocialAgentManager.getInstance().login(mode, answer(callback));
    }

    public void getUserInfo(int mode, ResultCallback callback) {
        com.ns.social.SocialAgentManager.getInstance().updateUserInfo(mode, answer(callback));
    }

    /**
     * Chains two calls: user info is requested with the same mode only after a successful login,
     * and a failed login reports false with the login's msg.
     */
    public void loginAndGetUserInfo(final int mode, final ResultCallback callback) {
        com.ns.social.SocialAgentManager.getInstance().login(mode, answer(new ResultCallback() {
            @Override
            public void onResult(boolean result, String msg) {
                if (result) {
                    getUserInfo(mode, callback);
                } else if (callback != null) {
                    callback.onResult(false, msg);
                }
            }
        }));
    }

    public boolean isSupportSocialAgent(int type) {
        return com.ns.social.SocialAgentManager.getInstance().isSupportSocialAgent(type);
    }

    public void share(HashMap<String, String> values) {
        com.ns.social.SocialAgentManager.getInstance().share(values);
    }

    // Mini programs and the customer service are the WeChat agent's (type 1).
    public void openMiniProgram(String id, String path) {
        com.ns.social.SocialAgentManager.getInstance().launchMiniProgram(1, id, path);
    }

    public void openWxCustomer(String id, String path, ResultCallback callback) {
        com.ns.social.SocialAgentManager.getInstance().openWxCustomer(id, path, answer(callback));
    }

    public void getWeChatInfo(int mode) {
        com.ns.social.SocialAgentManager.getInstance().updateUserInfo(1, mode);
    }

    // ------------------- Device -------------------

    public String getAndroidId() {
        // The device getters read SdkContext's context, not the activity stored by initContext.
        return app.identifier.DeviceInfo.getAndroidId(SdkContext.getContext());
    }

    public String getImei() {
        return app.device.info.DeviceInfo.getImei(SdkContext.getContext());
    }

    public String getImsi() {
        return app.device.info.DeviceInfo.getSubscriberId(SdkContext.getContext());
    }

    public String getOaid() {
        return DeviceIds.getOaid(SdkContext.getContext());
    }

    public String getUuid() {
        return SdkContext.getUuid();
    }

    public String getAppName() {
        return AppIdCollector.getAppName(SdkContext.getContext());
    }

    public String getVerName() {
        return app.identifier.DeviceInfo.getAppVersionName(SdkContext.getContext());
    }

    public String getChannel() {
        return com.device.DeviceHelper.getChannelId();
    }

    public String getSignature() {
        return com.device.DeviceHelper.getPackageSignature();
    }

    public int getNetState() {
        // The network state as the ordinal of the enum NetworkUtils returns, so the number follows
        // that enum's declaration order.
        return NetworkUtils.getNetState(SdkContext.getContext()).ordinal();
    }

    public String getIp() {
        return NetworkUtils.getLocalIpAddress();
    }

    public String getCity() {
        IpCityUtils cityUtils = IpCityUtils.getInstance();
        // When no city is known yet, city info is fetched and the city read again. Whether the
        // second read sees the new value depends on fetchCityInfo finishing before it returns.
        if (TextUtils.isEmpty(cityUtils.getCity())) {
            cityUtils.fetchCityInfo();
        }
        return cityUtils.getCity();
    }

    public String getDnid() {
        return DeviceIdManager.getInstance().getDeviceId();
    }

    public String getAppid() {
        return "";
    }

    public String getAppKey() {
        return "";
    }

    public String getPrjid() {
        return "";
    }

    public String getBuyChannel() {
        return "";
    }

    public String getBuyUserId() {
        return "";
    }

    public String getAssetsFileData(String path) {
        return AssetUtils.readAsset(path, SdkContext.getContext());
    }

    public void showToast(String msg) {
        app.dialog.NoticeDialog.getInstance().showToast(msg);
    }

    // Valid when the validator answers the text that NoticeDialog takes for a valid id.
    public boolean identityCardVerification(String content) {
        return app.dialog.IdCardValidator.validateIdNumber(content).equals(app.strings.StringDecoder.decode(new byte[]{}, 47));
    }

    public String getPkgName() {
        Context context = context();
        // Package name from the application context, or "" before initContext.
        return context != null ? context.getPackageName() : "";
    }

    public String getLsn() {
        return lsn;
    }

    public int getIsHarmonyOs() {
        try {
            // Reflection on a vendor system class: the result is 1 only when getOsBrand answers
            // "harmony" in any case; elsewhere the class is missing and 0 is returned.
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Object brand = buildEx.getMethod("getOsBrand").invoke(null);
            return "harmony".equalsIgnoreCase(String.valueOf(brand)) ? 1 : 0;
        } catch (Throwable e) {
            return 0;
        }
    }

    public String getWifiSSID() {
        Context context = context();
        if (context == null) {
            return "";
        }
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi != null ? wifi.getConnectionInfo() : null;
            // The SSID as WifiInfo reports it, often wrapped in double quotes. Returns "" when
            // there is no Wi-Fi manager, no connection info or no SSID, or when the call throws.
            return info != null && info.getSSID() != null ? info.getSSID() : "";
        } catch (Exception e) {
            return "";
        }
    }

    public int getCurBatteryLev() {
        Context context = context();
        if (context == null) {
            return 0;
        }
        BatteryManager battery = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // Battery level in percent from BATTERY_PROPERTY_CAPACITY; 0 without a context or a
        // battery manager.
        return battery != null ? battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) : 0;
    }

    public int getMusicVolume() {
        Context context = context();
        if (context == null) {
            return 0;
        }
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Music stream volume in the device's own index steps, not a percentage; the top step
        // comes from getStreamMaxVolume.
        return audio != null ? audio.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
    }

    public String getOpenGLVersion() {
        Context context = context();
        if (context == null) {
            return "";
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The GL ES version as text, such as "3.2", read from the device configuration.
        return am != null ? am.getDeviceConfigurationInfo().getGlEsVersion() : "";
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public boolean grantedPermission(String permission) {
        Context context = context();
        if (context == null || TextUtils.isEmpty(permission)) {
            return false;
        }
        // Runtime check against the application context; false without a context or with an empty
        // permission name.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissions(String permissions) {
        if (activity == null || TextUtils.isEmpty(permissions)) {
            return;
        }
        // Takes a comma-separated list, so "a,b" asks for two permissions. Names are not trimmed:
        // "a, b" asks for " b". Request code 1 comes back to the activity's
        // onRequestPermissionsResult.
        activity.requestPermissions(permissions.split(","), 1);
    }

    public void shockPhone() {
        // Default vibration of 300 ms.
        shockPhoneTime(300L);
    }

    public void shockPhoneTime(long millis) {
        Context context = context();
        // Returns quietly when VIBRATE is not granted, so vibrate never throws a SecurityException
        // here.
        if (context == null || context.checkSelfPermission(Manifest.permission.VIBRATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(millis);
        }
    }

    public boolean openNotificationSettings() {
        if (activity == null) {
            return false;
        }
        // Opens this app's notification settings screen. Returns false without an activity, or
        // when starting the screen throws.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Posts notification hashId, which opens the app's launch activity with extMap's entries as
     * string extras. hashId is also the PendingIntent request code, so each id keeps its own
     * extras. Posting the same id again replaces the earlier notification.
     */
    public void notifyNotification(int hashId, String title, long when, int channelId, HashMap<String, String> extMap) {
        Context context = context();
        if (context == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        // The channel's id and name are both the decimal channelId; for example, 3 gives channel
        // "3".
        String channel = String.valueOf(channelId);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // Channels exist from API 26 on. Creating an existing channel again does not reset the
            // user's settings for it.
            nm.createNotificationChannel(new NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, channel);
        } else {
            builder = new Notification.Builder(context);
        }
        // A notification needs a small icon, so the platform's default icon is used when the app
        // has none.
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_def_app_icon)
                .setContentTitle(title)
                .setWhen(when)
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            if (extMap != null) {
                for (String k : extMap.keySet()) {
                    launch.putExtra(k, extMap.get(k));
                }
            }
            // FLAG_UPDATE_CURRENT replaces the extras of a pending intent with the same request
            // code. FLAG_IMMUTABLE is required when targeting API 31 and up.
            builder.setContentIntent(android.app.PendingIntent.getActivity(context, hashId, launch,
                    android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE));
        }
        nm.notify(hashId, builder.build());
    }

    // ------------------- Web -------------------

    public void openUrl(String url) {
        app.ads.bridge.SdkManager.getInstance().openUrl(url);
    }

    public void openInnerUrl(String url) {
        if (activity != null) {
            // Opens the page in the project's web view with an empty title; nothing happens
            // without an activity.
            app.router.ActivityRouter.instance().openWebView(activity, url, "", "");
        }
    }

    public void openActivityWeb(String url, String title) {
        if (activity != null) {
            app.router.ActivityRouter.instance().openWebView(activity, url, title, "");
        }
    }

    public void openDialogWeb(String json, String tips) {
    }

    public void openClientCenter(String url, String pos, boolean flag) {
    }

    public void OpenWebGLGame(String url) {
        // Shown in the same in-app web view as openInnerUrl.
        openInnerUrl(url);
    }

    public void openFeedback() {
    }

    public void openFeedback(String arg) {
    }

    public void openRank() {
    }

    public void openActivityNotice() {
    }

    public void openActivityPage() {
    }

    public void openQuestionH5(String param) {
    }

    public void openSurveyH5(String param) {
    }

    public void openUserAgreement() {
        if (activity != null) {
            app.config.net.RemoteConfig.obtain().openWebPage(activity, 0);
        }
    }

    public void openPrivacyPolicy() {
        if (activity != null) {
            app.config.net.RemoteConfig.obtain().openSecondaryPage(activity, 0);
        }
    }

    public void openUserAgreementByWeb() {
        openUserAgreement();
    }

    public void openUserAgreementNoCompany() {
        if (activity != null) {
            app.config.net.RemoteConfig.obtain().openTertiaryPage(activity, 0);
        }
    }

    public void downloadApp(String url) {
        // Queues a download task for the URL on the scheduler obtained with the application
        // context.
        app.download.worker.DownloadScheduler.getInstance(context()).submit(new app.download.worker.DownloadScheduler.DownloadTask(url));
    }

    // 1 when an app was started for the link, else 0.
    public int openDeepLink(String url) {
        return ads.launch.UrlLauncherFactory.create().launch(context(), url, null) ? 1 : 0;
    }

    // The version of the update the last version check offered, or "".
    public String getUpdateInfo() {
        app.update.ui.ConfigSettings update = app.update.ui.UpdateDialogManager.getUpdateInfo(app.update.ui.UpdateDialogManager.getManager());
        return update == null ? "" : update.getVersion();
    }

    // Event 17: whether the last version check offered an update ("1") or not ("0").
    public void getVerForNet() {
        post(17, getUpdateInfo().isEmpty() ? "0" : "1");
    }

    public void hideUpdateWin() {
        // Turns off automatic showing of the update window in the stored config.
        app.config2.ConfigStore.getInstance().setAutoShow(false);
    }

    public void setForceUpdate(boolean force) {
    }

    public void certification(String reqUrl, String name) {
        // Runs the same certification flow as openAuth, so the answer comes as event 24.
        openAuth();
    }

    // Event 24: whether the player's real name is certified ("1") or not ("0").
    public void openAuth() {
        pay().openCertification(new app.config.xml.GameSdkManager.CertificationListener() {
            @Override
            public void onResult(boolean certified) {
                post(24, certified ? "1" : "0");
            }
        });
    }

    public int authState() {
        // 1 when the pay core reports the player certified, else 0.
        return pay().isCertificationed() ? 1 : 0;
    }

    public void setAuthForceClose(boolean force) {
    }

    // ------------------- Ads -------------------

    public boolean isAdReady(String pos) {
        // Ready means the manager has an ad fetched for that position; openAd calls fetchAd again
        // to get it.
        return AdBannerManager.getInstance().fetchAd(pos) != null;
    }

    public void openAd(String pos) {
        openPositionAd(AdBannerManager.getInstance().fetchAd(pos));
    }

    public void openAd(String pos, int type, int x, int y, int model) {
        // Requests an ad for the position with type, x, y and model, then opens it the same way as
        // the one-argument openAd.
        openPositionAd(AdBannerManager.getInstance().requestAd(pos, type, x, y, model));
    }

    // the ad found for a position opens in the slot of its request
    private static void openPositionAd(BaseAdView ad) {
        if (ad != null) {
            // Loads the ad with a listener the manager builds from the ad's own spec; a null ad is
            // skipped.
            AdBannerManager.getInstance().preloadAd(ad, AdBannerManager.getInstance().createAdListener(ad.getAdSpec()));
        }
    }

    public void closeAd(String pos) {
        // Closes by the same position key the ad was opened with.
        AdBannerManager.getInstance().closeAdByKey(pos);
    }

    public void openYsAd(String pos, int width, int height, int type) {
    }

    public void openYsAdLimitSize(String pos, int x, int y, int width, int height, int model) {
    }

    public int getBannerHeight(String callback) {
        return AdBannerManager.getInstance().bannerHeight;
    }

    public boolean isAdTypeExist(String type) {
        return false;
    }

    public boolean isAdBeOpenInLevel(String pos, int level) {
        return false;
    }

    public boolean isBillingPointExist(String pos) {
        return false;
    }

    public String getAdPositionParam(String adName, String key) {
        return "";
    }

    public void showMsgAD(String slot, String data) {
    }

    public void closeMSGAD(String gameId) {
    }

    public void openAutoPos(String pageId) {
    }

    public void closeAutoPos(String pageId) {
    }

    public void exposure(String adId, String des) {
    }

    public void xyxAdClickExposure(boolean isExposure, String extra) {
    }

    public void requestXyxConfig(String pos) {
    }

    public String getXyxConfigString() {
        return "";
    }

    public void pullLaunchAppList(String cryptoData) {
    }

    public void updateADCfg() {
        // initialize must run before applyConfig, so the config is built on the application
        // context before it is applied.
        ad.banner.core.AdConfigManager config = ad.banner.core.AdConfigManager.obtainInstance();
        config.initialize(context());
        config.applyConfig();
    }

    public int getVideoLimitOpenNum() {
        return 0;
    }

    public String getNativeData(String param) {
        // The position text becomes an int, or -1 when it does not parse. Only AdContentView data
        // yields JSON; anything else, or nothing, gives "".
        Object data = NativeAdProxy.getInstance().getNativeData(AdRequest.toInt(param, -1));
        if (!(data instanceof app.ads.view.AdContentView)) {
            return "";
        }
        app.ads.view.AdContentView ad = (app.ads.view.AdContentView) data;
        try {
            // description comes from the tagline and callToAction from the subtitle. imageUrls is
            // left out when the ad has none, because JSONObject.put with a null value removes the
            // key.
            return new JSONObject().put("title", ad.getAdTitle()).put("description", ad.getTagline())
                    .put("callToAction", ad.getSubtitle()).put("brand", ad.getBrand())
                    .put("imageUrls", ad.getImageUrls() == null ? null : new JSONArray(ad.getImageUrls())).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    // ------------------- Config -------------------

    public String getConfigValue(String key) {
        return com.selvinor.ConfigStore.getConfig(key);
    }

    public String getConfigVigameValue(String key) {
        return com.selvinor.ConfigStore.fetchValue(key);
    }

    public String nativeGetConfigString() {
        return com.selvinor.ConfigStore.getDefaultValue();
    }

    public String getCustomSwitch(String key) {
        return "";
    }

    public boolean getAuditSwitch() {
        return false;
    }

    public String getRedPacketSwitch() {
        return "";
    }

    public int getButtonType(int flag) {
        return 0;
    }

    public String getTasksActvitys() {
        return "";
    }

    public void initGameConfig(int value) {
    }

    public void gameHolidays() {
    }

    public void getBlackConfig(String callback) {
    }

    public void getMailConfig(String url) {
    }

    public void setDomainType(int type) {
    }

    public void setGameName(String name) {
    }

    public void setSceneName(String name) {
    }

    public void setNodeInfo(String info) {
        this.nodeInfo = info == null ? "" : info;
    }

    public String getAutoNodeInfo() {
        return nodeInfo;
    }

    // ------------------- Game-server modules (answers posted back to Unity) -------------------

    private void netCash(String action, Object... params) {
        // Event 7 carries the server code, the action name, then the body, so Unity can tell which
        // netCash call answered. request returns the answer directly, so the event is posted on
        // the calling thread.
        GameServer.Answer answer = GameServer.request("netCash", action, params);
        post(7, answer.code, action, answer.body);
    }

    private void invite(String action, Object... params) {
        GameServer.Answer answer = GameServer.request("invite", action, params);
        // Event 8 uses the same layout as event 7, for the invite module.
        post(8, answer.code, action, answer.body);
    }

    private void pvp(String action, Object... params) {
        GameServer.Answer answer = GameServer.request("pvp", action, params);
        // Event 15 uses the same layout, for the pvp module.
        post(15, answer.code, action, answer.body);
    }

    private void gameSystem(int code, String action, Object... params) {
        GameServer.Answer answer = GameServer.request("gameSystem", action, params);
        // Event 4 carries the body first, then the caller's code rather than the server's, which
        // lets Unity match the answer to its request.
        post(4, answer.body, code);
    }

    private void integral(String action, Object... params) {
        GameServer.Answer answer = GameServer.request("integral", action, params);
        // Event 6: the server code as a string, then the body; the action is not sent back.
        post(6, String.valueOf(answer.code), answer.body);
    }

    private void cdKey(String action, String key) {
        GameServer.Answer answer = GameServer.request("cdKey", action, key);
        // Event 14: "true" when the server code is 0, else "false", then the action and the body.
        post(14, String.valueOf(answer.code == 0), action, answer.body);
    }

    /**
     * Each netCash method names one server action and passes its arguments in order; the answer
     * comes back as event 7.
     */
    public void netCashAwardCoins(int r) {
        netCash("awardCoins", r);
    }

    public void netCashBindAL(String account) {
        netCash("bindAL", account);
    }

    public void netCashBindWX(String key, String cryptoData, String signData, String time) {
        netCash("bindWX", key, cryptoData, signData, time);
    }

    public void netCashCustomWithDraw(String openId, float require) {
        netCash("customWithDraw", openId, require);
    }

    public void netCashEnterWallet() {
        netCash("enterWallet");
    }

    public void netCashGetCoins() {
        netCash("getCoins");
    }

    public void netCashGetNewWithDraw(String clientWX, String openId, float require) {
        netCash("getNewWithDraw", clientWX, openId, require);
    }

    public void netCashGetPiggly() {
        netCash("getPiggly");
    }

    public void netCashGetPigglyInfo() {
        netCash("getPigglyInfo");
    }

    public void netCashGetRecordRequire(String id) {
        netCash("getRecordRequire", id);
    }

    public void netCashGetRequireWithDraw(String withDrawId, String openId, float require) {
        netCash("getRequireWithDraw", withDrawId, openId, require);
    }

    public void netCashGetUserInfo(String cryptoData, String time) {
        netCash("getUserInfo", cryptoData, time);
    }

    public void netCashGetWithDrawConfig() {
        netCash("getWithDrawConfig");
    }

    public void netCashLimitWithdraw(String jump, int r, float num) {
        netCash("limitWithdraw", jump, r, num);
    }

    public void netCashLogin() {
        netCash("login");
    }

    public void netCashQuickAward(int r, String id, int num) {
        netCash("quickAward", r, id, num);
    }

    public void netCashWXLogin(String code, String cryptoData, String signData, String time) {
        netCash("wxLogin", code, cryptoData, signData, time);
    }

    public void netCashWithDrawCoins(String code, int r, float dollar) {
        netCash("withDrawCoins", code, r, dollar);
    }

    public void netCashWithdraw(String jump, int r, float num) {
        netCash("withdraw", jump, r, num);
    }

    /**
     * Each invite method names one server action; answers come back as event 8.
     */
    public void inviteADReport(int type) {
        invite("adReport", type);
    }

    public void inviteBindWX(String key, String cryptoData, String signData, String time) {
        invite("bindWX", key, cryptoData, signData, time);
    }

    public void inviteGetRankInfo() {
        invite("getRankInfo");
    }

    public void inviteLogin() {
        invite("login");
    }

    public void invitePassReport(int type) {
        invite("passReport", type);
    }

    public void inviteShare() {
        invite("share");
    }

    public void inviteVisit() {
        invite("visit");
    }

    public void inviteWithDraw(int index, float salt) {
        invite("withDraw", index, salt);
    }

    public void getInviteDevoteList(int mode, int type) {
        invite("getDevoteList", mode, type);
    }

    public void getInviteDrawList(int mode, int type) {
        invite("getDrawList", mode, type);
    }

    public void getInviteInfo() {
        invite("getInfo");
    }

    /**
     * Each pvp method names one server action; answers come back as event 15.
     */
    public void pvpAdReport(int r) {
        pvp("adReport", r);
    }

    public void pvpBindWX(String signData, String cryptoData, String time) {
        pvp("bindWX", signData, cryptoData, time);
    }

    public void pvpGameStart(String data) {
        pvp("gameStart", data);
    }

    public void pvpLogin(String cryptoData, String time, String iv) {
        pvp("login", cryptoData, time, iv);
    }

    public void pvpReceiveAward(String jump) {
        pvp("receiveAward", jump);
    }

    public void pvpTicketReport(int now, int html) {
        pvp("ticketReport", now, html);
    }

    public void pvpWithDraw(String msgId) {
        pvp("withDraw", msgId);
    }

    public void pvpWithDrawList(int msgId, int hasNext) {
        pvp("withDrawList", msgId, hasNext);
    }

    public void gameSystemLogin(int code, String mode, String deviceId, String openId, String unionId, int loginType, int appId, int vestId, int isWemini, HashMap<String, String> extMap, String dnId, String sign, String signType) {
        // The map overload and the text overload send the same login action and differ only in
        // extMap's type; gameSystemUrl goes last in both.
        gameSystem(code, "login", mode, deviceId, openId, unionId, loginType, appId, vestId, isWemini, extMap, dnId, sign, signType, gameSystemUrl);
    }

    public void gameSystemLogin(int code, String mode, String deviceId, String openId, String unionId, int loginType, int appId, int vestId, int isWemini, String extMap, String dnId, String sign, String signType) {
        gameSystem(code, "login", mode, deviceId, openId, unionId, loginType, appId, vestId, isWemini, extMap, dnId, sign, signType, gameSystemUrl);
    }

    public void gameSystemBind(String deviceId, String openId, String unionId, String phone, String extData, int osType) {
        // Unlike the gameSystem helper, this event 4 carries the server's code after the body,
        // since bind takes no caller code.
        GameServer.Answer answer = GameServer.request("gameSystem", "bind", deviceId, openId, unionId, phone, extData, osType, gameSystemUrl);
        post(4, answer.body, answer.code);
    }

    public void gameSystemReport(int code, String openId, int subOs, int subId, int value, HashMap<String, String> extMap, String pkgName, String sign) {
        gameSystem(code, "report", openId, subOs, subId, value, extMap, pkgName, sign, gameSystemUrl);
    }

    public void gameSystemReport(int code, String openId, int subOs, int subId, int value, String extMap, String pkgName, String sign) {
        gameSystem(code, "report", openId, subOs, subId, value, extMap, pkgName, sign, gameSystemUrl);
    }

    public void setGameSystemUrl(String url) {
        this.gameSystemUrl = url == null ? "" : url;
    }

    public void getHbGroupMsg(int mode, String openId) {
        GameServer.Answer answer = GameServer.request("hbGroup", "getMsg", mode, openId);
        // Event 12: the server code, the openId asked about, then the body.
        post(12, answer.code, openId, answer.body);
    }

    /**
     * Integral actions answer as event 6.
     */
    public void getIntegralData() {
        integral("getData");
    }

    public void reportIntegral(String id) {
        integral("report", id);
    }

    public void openIntegralActivity() {
        integral("openActivity");
    }

    public void openNewIntegralActivity(String pcode) {
        integral("openNewActivity", pcode);
    }

    public void openNewIntegralActivityV3(String pcode) {
        integral("openNewActivityV3", pcode);
    }

    public boolean CDKeyIsSupport() {
        return false;
    }

    public boolean redeemEnable() {
        return false;
    }

    public void useCDKey(String key) {
        // A non-empty key is redeemed at once. Otherwise, if an activity is set, an input dialog
        // asks for a key.
        if (!TextUtils.isEmpty(key)) {
            cdKey("use", key);
            return;
        }
        if (activity == null) {
            return;
        }
        final InputDialog dialog = new InputDialog(activity, android.R.style.Theme_Dialog);
        dialog.setListener(new InputDialog.OnSubmitListener() {
            @Override
            public void onSubmit(String text) {
                // The dialog closes first, then the entered text is redeemed like a passed key; an
                // empty entry is sent as it is.
                dialog.dismiss();
                cdKey("use", text);
            }
        });
        dialog.show();
    }

    public void getDhmInfo(String pair) {
        // Answers as event 14 with the action "info".
        cdKey("info", pair);
    }

    public int getQuestionResState() {
        return 0;
    }

    public void getQuestionWinConfig() {
        GameServer.Answer answer = GameServer.request("question", "getWinConfig");
        // Event 13: "true" for server code 0, then the body.
        post(13, String.valueOf(answer.code == 0), answer.body);
    }

    public int getSurveyResState() {
        return 0;
    }

    public void getSurveyVerForNet() {
        GameServer.Answer answer = GameServer.request("survey", "getVer");
        // Both survey requests answer as event 16, so only the body tells them apart.
        post(16, String.valueOf(answer.code == 0), answer.body);
    }

    public void getSurveyWinConfig() {
        GameServer.Answer answer = GameServer.request("survey", "getWinConfig");
        post(16, String.valueOf(answer.code == 0), answer.body);
    }

    public void openQuestionnaire(String param) {
        GameServer.Answer answer = GameServer.request("question", "open", param);
        // Event 27 carries a single Boolean, not a string: true for server code 0.
        post(27, answer.code == 0);
    }

    public void getCashConfig() {
        GameServer.Answer answer = GameServer.request("cash", "getConfig");
        // Event 5 carries two fixed zeros, then the body.
        post(5, 0, 0, answer.body);
    }

    public void getChatList() {
        // The answer is not read, and no event goes to Unity.
        GameServer.request("chat", "getList");
    }

    public String wordFilter(String text) {
        return text;
    }

    public void wordFilterUpdate() {
        GameServer.request("wordFilter", "update");
    }

    public void sumbitRankData(String level, int type, int loss, int gold, int rate) {
        GameServer.request("rank", "submit", level, type, loss, gold, rate);
    }

    public void getUserSysInfo(String arg) {
        GameServer.request("user", "getSysInfo", arg);
    }

    public void openDB() {
        GameServer.request("db", "open");
    }
}
