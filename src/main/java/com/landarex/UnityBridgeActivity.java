/*
 * Hosts the Unity game and acts as the two-way bridge between game script and the `PayBridge`
 * singleton that provides login, payment, ads, analytics and web pages. Calls from the game land
 * on the public methods, which mostly forward to `PayBridge.getInstance()`. Many are first posted
 * through `MainThreadRunner.runOnMainThread`. Results come back the other way: callbacks post
 * `Arguments`, `ContentItem` or `String` events to the default `EventBus`, on which this activity
 * registers in `onCreate` and unregisters in `onDestroy`. The `@Subscribe(MAIN)` handlers route
 * each event to a `...CallUnity` method that formats a payload and delivers it with
 * `UnityPlayer.UnitySendMessage`. Lifecycle callbacks are mirrored into
 * `ActivityLifecycleDelegate`, and successful payments are also kept in three lists that the game
 * polls and clears.
 */
package com.landarex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.qq.e.base.IStart;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import app.sdk.bridge.ActivityLifecycleDelegate;
import app.sdk.bridge.Arguments;
import app.sdk.bridge.ContentItem;
import app.sdk.bridge.PayBridge;
import app.ads.activity.ActivityMethodInvoker;
import app.security.CipherGateway;
import app.config2.ConfigStore;
import app.device.info.DebugLog;
import app.device.info.MainThreadRunner;
import app.device.info.TextCodec;
import app.ui.sizing.DensityUtil;
import app.text.codec.strings.decoder.StringDecoder;
import app.text.codec.strings.decoder.StringDecoder2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnityBridgeActivity extends UnityPlayerActivity implements LifecycleOwner, IStart {
    /**
     * Start time of the current tap burst on the overlay built by test(); 0 until the first tap. A
     * 0 start always lies more than 2000 ms before `currentTimeMillis`, so the first tap starts a
     * new burst.
     */
    private long clickStartTime;
    /**
     * Number of taps counted in the current burst. It is reset to 0 after five taps trigger the
     * action, and set back to 1 when a tap arrives too late.
     */
    private int clickTime;
    /**
     * Same object as `PayBridge.getInstance()`, cached by init(). It stays null until onCreate
     * runs init(), and `onKeyDown`, `onKeyUp`, `onPause`, `onResume` and `isExistModule`
     * dereference it directly.
     */
    public PayBridge gameManager;
    /**
     * Values of successful payments recorded by PayResultCallUnity, in arrival order. Duplicates
     * are kept, and ClearPayList removes one match per call.
     */
    public ArrayList<Integer> payList = new ArrayList<>();
    /**
     * Entries of the form orderId + separator + value, added alongside payList. ClearTradeIdList
     * finds them by substring match on the order id.
     */
    public ArrayList<String> tradeList = new ArrayList<>();
    public ArrayList<String> tradeInfoList = new ArrayList<>();
    /**
     * Receives the activity's lifecycle callbacks and supplies the `Lifecycle` returned by
     * getLifecycle(). Through that `Lifecycle`, `PayBridge` observes the activity.
     */
    public ActivityLifecycleDelegate gameLifecycle = new ActivityLifecycleDelegate(this);
    private String TAG = StringDecoder2.decode(new byte[0], 216);

    /**
     * Reports a permission request result to the game as one JSON object. It holds the request
     * code, the `isAllSuccess` code and an array with one item per permission.
     * `onRequestPermissionsResult` supplies `isAllSuccess`: 0 all granted, 1 denied without
     * rationale, 2 denied with rationale, 3 for any request code other than 1. Any exception stops
     * the send, so the game gets no message for that result.
     */
    private void requestPermissionsCallUnity(int code, String[] permission, int[] grantResult, int isAllSuccess) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // `grantResult` is indexed in step with `permission`. A shorter grant array throws
            // `ArrayIndexOutOfBounds`, which the catch below swallows.
            for (int i = 0; i < permission.length; i++) {
                StringBuilder itemJson = new StringBuilder();
                itemJson.append(StringDecoder.decode(new byte[0], 140));
                itemJson.append(permission[i]);
                itemJson.append(StringDecoder2.decode(new byte[0], 237));
                itemJson.append(grantResult[i]);
                itemJson.append(StringDecoder2.decode(new byte[0], 247));
                // Each item is built as text around the permission name and grant code, then
                // parsed back. A permission string that breaks the JSON syntax throws
                // `JSONException` here and aborts the whole report.
                JSONObject item = new JSONObject(itemJson.toString());
                jsonArray.put(item);
            }
            jsonObject.put(StringDecoder.decode(new byte[0], 38), code);
            jsonObject.put(StringDecoder.decode(new byte[0], 22), isAllSuccess);
            jsonObject.put(StringDecoder.decode(new byte[0], 139), jsonArray);
            DebugLog.logWarning(this.TAG, StringDecoder2.decode(new byte[0], 6) + jsonObject.toString());
            UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[0], 176), StringDecoder.decode(new byte[0], 39), jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards only the ad's name to the game. It is reached from adevent when the item's level is
     * 0.
     */
    public void AdClickedCall(String _adname) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[0], 194), StringDecoder2.decode(new byte[0], 193), _adname);
    }

    /**
     * Sends two messages per ad result. The first is a formatted string of eight fields: title,
     * click flag, rank, label, href, url, caption and the visible flag. The second is the item's
     * own `toString()`. adevent passes `_isClick` as true when the item's mode is 0.
     */
    public void AdResultCall(boolean _isClick, ContentItem item) {
        String str = String.format(StringDecoder2.decode(new byte[0], 70), item.getTitle(), Boolean.valueOf(_isClick), Integer.valueOf(item.getRank()), item.getLabel(), item.getHref(), item.getUrl(), item.getCaption(), Integer.valueOf(item.getVisible()));
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[0], 152), StringDecoder2.decode(new byte[0], 29), str);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[0], 17), StringDecoder.decode(new byte[0], 89), item.toString());
    }

    public boolean CDKeyIsSupport() {
        return PayBridge.getInstance().CDKeyIsSupport();
    }

    /**
     * Removes only the first entry equal to `_pay`, compared by int value, and returns. If a value
     * was recorded twice, one entry remains after a call. An absent value leaves the list
     * unchanged.
     */
    public void ClearPayList(int _pay) {
        for (int i = 0; i < this.payList.size(); i++) {
            if (this.payList.get(i).intValue() == _pay) {
                this.payList.remove(i);
                return;
            }
        }
    }

    /**
     * Tradelist entries hold the order id joined to the value, so matching is by `contains` rather
     * than equality. Only the first matching entry is removed. An empty `_orderId` is contained in
     * every string and removes the first entry, if there is one.
     */
    public void ClearTradeIdList(String _orderId) {
        for (int i = 0; i < this.tradeList.size(); i++) {
            if (this.tradeList.get(i).contains(_orderId)) {
                this.tradeList.remove(i);
                return;
            }
        }
    }

    /**
     * Same substring rule as ClearTradeIdList, applied to the id + value + description entries of
     * tradeInfoList.
     */
    public void ClearTradeInfoList(String _orderId) {
        for (int i = 0; i < this.tradeInfoList.size(); i++) {
            if (this.tradeInfoList.get(i).contains(_orderId)) {
                this.tradeInfoList.remove(i);
                return;
            }
        }
    }

    /**
     * Returns a snapshot array of tradeList, logging each entry as it copies. An empty list yields
     * an empty array, not null. Later changes to the list do not affect the returned array.
     */
    public String[] GetLostTradeIdList() {
        String[] idArray = new String[this.tradeList.size()];
        for (int i = 0; i < this.tradeList.size(); i++) {
            Log.e(this.TAG, StringDecoder2.decode(new byte[0], 101) + this.tradeList.get(i));
            idArray[i] = this.tradeList.get(i);
        }
        return idArray;
    }

    /**
     * Snapshot copy of tradeInfoList with the same empty-list behaviour as GetLostTradeIdList.
     */
    public String[] GetLostTradeInfoList() {
        String[] infoArray = new String[this.tradeInfoList.size()];
        for (int i = 0; i < this.tradeInfoList.size(); i++) {
            infoArray[i] = this.tradeInfoList.get(i);
        }
        return infoArray;
    }

    /**
     * Unboxes payList into a new int array. It is empty when no successful payment is pending.
     */
    public int[] GetPayList() {
        int[] payArray = new int[this.payList.size()];
        for (int i = 0; i < this.payList.size(); i++) {
            payArray[i] = this.payList.get(i).intValue();
        }
        return payArray;
    }

    public void OpenWebGLGame(String _orginUrl) {
        PayBridge.getInstance().OpenWebGLGame(_orginUrl);
    }

    /**
     * Builds the payment result string for the game. `_isPay` is compared against three fixed
     * strings, so it must be non-null. Only the first, success branch appends to payList,
     * tradeList and tradeInfoList, which stay there until the Clear methods remove them. Each
     * branch forms value + separator + description. For example, value 6 and description "gem"
     * give "6", separator, "gem". The order id is always appended after a second separator. An
     * unrecognised `_isPay` keeps the default prefix and still sends.
     */
    public void PayResultCallUnity(String _isPay, int _value, String _des, String _orderId) {
        String payParam = StringDecoder2.decode(new byte[0], 254);
        // The success branch records the purchase in all three lists before notifying the game.
        // The game can then recover it through the GetLost/GetPayList methods even if the message
        // is missed.
        if (_isPay.equals(StringDecoder.decode(new byte[0], 186))) {
            this.payList.add(Integer.valueOf(_value));
            this.tradeList.add(_orderId + StringDecoder2.decode(new byte[0], 131) + _value);
            this.tradeInfoList.add(_orderId + StringDecoder.decode(new byte[0], 2) + _value + StringDecoder2.decode(new byte[0], 215) + _des);
            Log.e(this.TAG, StringDecoder.decode(new byte[0], 142) + _orderId + StringDecoder.decode(new byte[0], 139) + _value + StringDecoder.decode(new byte[0], 17) + _des);
            StringBuilder sb = new StringBuilder();
            sb.append(_value);
            sb.append(StringDecoder.decode(new byte[0], 202));
            sb.append(_des);
            payParam = sb.toString();
        } else if (_isPay.equals(StringDecoder.decode(new byte[0], 116))) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(_value);
            sb2.append(StringDecoder2.decode(new byte[0], 142));
            sb2.append(_des);
            payParam = sb2.toString();
        } else if (_isPay.equals(StringDecoder.decode(new byte[0], 77))) {
            StringBuilder sb3 = new StringBuilder();
            sb3.append(_value);
            sb3.append(StringDecoder2.decode(new byte[0], 91));
            sb3.append(_des);
            payParam = sb3.toString();
        }
        // Runs for every outcome, so the order id is always the last field of the payload.
        StringBuilder sb4 = new StringBuilder();
        sb4.append(payParam);
        sb4.append(StringDecoder2.decode(new byte[0], 184));
        sb4.append(_orderId);
        String result = sb4.toString();
        Log.e(this.TAG, StringDecoder2.decode(new byte[0], 40) + result);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[0], 151), StringDecoder2.decode(new byte[0], 93), result);
    }

    public void TJBonus(double _coin, int _source) {
        PayBridge.getInstance().bonus(_coin, _source);
    }

    public void TJBuy(String item, int amount, double price) {
        PayBridge.getInstance().buy(item, amount, price);
    }

    public void TJChargeResult(String msg) {
        PayBridge.getInstance().TJChargeResult(msg);
    }

    public void TJCustomEvent(String _eventId) {
        PayBridge.getInstance().TJCustomEvent(_eventId);
    }

    public void TJEventValue(String _event, HashMap<String, String> _pairs, int _du) {
        PayBridge.getInstance().TJEventValue(_event, _pairs, _du);
    }

    public void TJPay(double cash, double coin, int source) {
        PayBridge.getInstance().TJPay(cash, coin, source);
    }

    public void TJPayAndBuy(double cash, String item, int amount, double price, int source) {
        PayBridge.getInstance().TJPayAndBuy(cash, item, amount, price, source);
    }

    /**
     * The pay type is not supplied by the game; it is always the current default from `PayBridge`.
     */
    public void TJPayCharge(String orderId, int pay_money, int cur_money) {
        PayBridge.getInstance().reportPayResult(orderId, PayBridge.getInstance().getDefaultPayType(), pay_money, cur_money);
    }

    public void TJProfileSignIn(String u, String n) {
        PayBridge.getInstance().profileSignIn(u, n);
    }

    public void TJProfileSignOff() {
        PayBridge.getInstance().profileSignOff();
    }

    public void TJUse(String msg, int amount, double coin) {
        PayBridge.getInstance().use(msg, amount, coin);
    }

    /**
     * Handles ad status items posted on the `EventBus`, delivered on the main thread. Level 0
     * reports a click with the title. Level 3 reports a result unless the kind equals one fixed
     * string; for that level, `getKind()` must be non-null because `equals` is called on it. Every
     * other level is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adevent(ContentItem tag) {
        if (tag == null) {
            return;
        }
        String title = tag.getTitle();
        String kind = tag.getKind();
        int id = tag.getMode();
        DebugLog.logWarning(StringDecoder2.decode(new byte[0], 241), StringDecoder.decode(new byte[0], 105) + tag.getLevel() + StringDecoder2.decode(new byte[0], 48) + title);
        if (tag.getLevel() == 0) {
            AdClickedCall(title);
        } else if (tag.getLevel() == 3 && !kind.equals(StringDecoder2.decode(new byte[0], 201))) {
            DebugLog.logWarning(StringDecoder2.decode(new byte[0], 222), StringDecoder2.decode(new byte[0], 200) + id);
            // Mode 0 is treated as a click (true); any other mode is sent as false.
            if (id == 0) {
                AdResultCall(true, tag);
            } else {
                AdResultCall(false, tag);
            }
        }
    }

    /**
     * Posted to the main thread so `PayBridge` performs the exit there, whichever thread the game
     * calls from. The other `runOnMainThread` wrappers below follow the same pattern.
     */
    public void applicationExit() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().applicationExit();
            }
        });
    }

    /**
     * Turns a certification response into a message for the game. The payload is the certify flag,
     * a separator, the raw content, a separator and an age. Defaults are certify 1 and age 0. The
     * age is read only when the certify flag is 0 and a further field is present; that field is
     * decoded with `TextCodec.decodeToString` and parsed as a nested JSON object. For example,
     * flag 0 with a nested age of 20 gives "0", separator, content, separator, "20". Empty or null
     * content skips parsing and sends a fixed wrapper around the content.
     */
    public void authCertifyCallUnity(String content) {
        DebugLog.logMessage(this.TAG, content);
        if (!TextUtils.isEmpty(content)) {
            int isCertify = 1;
            int age = 0;
            boolean parseFailed = false;
            try {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Fields are tested with `has` and then read with `getInt` or `getString`. A
                    // missing or mistyped field during a read throws `JSONException`, which sets
                    // `parseFailed` instead of sending partial data.
                    if (jsonObject.has(StringDecoder2.decode(new byte[0], 222))) {
                        isCertify = jsonObject.getInt(StringDecoder.decode(new byte[0], 85));
                        if (isCertify == 0 && jsonObject.has(StringDecoder.decode(new byte[0], 184))) {
                            String decodeStr = jsonObject.getString(StringDecoder.decode(new byte[0], 11));
                            JSONObject jsonObject2 = new JSONObject(TextCodec.decodeToString(decodeStr));
                            if (jsonObject2.has(StringDecoder.decode(new byte[0], 30))) {
                                age = jsonObject2.getInt(StringDecoder.decode(new byte[0], 156));
                            }
                        }
                    }
                } catch (JSONException e) {
                    parseFailed = true;
                    DebugLog.logMessage(this.TAG, StringDecoder2.decode(new byte[]{-123, 43, -75, 80, -64, 77, -91, 11, -81, 71, -24, 105, -116, 40, -103, 113, -59, 96, -113, 51, -65, 89, -52, 124, -102, 23, -71, 81, -10, 85, -77, 45, -67, 88, -28, 102, -125, 59, -125, 108, -48, 81}, 96));
                }
            } catch (RuntimeException | Error e) {
                // Unity still gets a result before the failure propagates
                UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[0], 91), StringDecoder.decode(new byte[0], 82), isCertify + StringDecoder2.decode(new byte[0], 171) + content + StringDecoder.decode(new byte[0], 154) + "0");
                throw e;
            }
            // On a parse failure the certify flag keeps whatever value was read before the
            // failure, and the age is sent as "0" rather than any partially read value.
            if (parseFailed) {
                UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[0], 96), StringDecoder2.decode(new byte[0], 5), isCertify + StringDecoder.decode(new byte[0], 16) + content + StringDecoder.decode(new byte[0], 137) + "0");
                return;
            }
            UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[0], 131), StringDecoder2.decode(new byte[0], 207), isCertify + StringDecoder2.decode(new byte[0], 166) + content + StringDecoder.decode(new byte[0], 81) + age);
            return;
        }
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[0], 231), StringDecoder.decode(new byte[0], 247), StringDecoder2.decode(new byte[0], 101) + content + StringDecoder2.decode(new byte[0], 59));
    }

    /**
     * Returns `PayBridge`'s authentication state unchanged; its meaning is defined there.
     */
    public int authState() {
        int authState = PayBridge.getInstance().authState();
        return authState;
    }

    public void cashMoney(int _money, String _orderId, String _tradeId, float _tradeMoney, int _currencies) {
        PayBridge.getInstance().cashMoney(_money, _orderId, _tradeId, _tradeMoney, _currencies);
    }

    public void certification(String _reqUrl, String name) {
        PayBridge.getInstance().certification(_reqUrl, name);
    }

    public void checkOrderId(String orderId) {
        PayBridge.getInstance().checkOrderId(orderId);
    }

    public void closeAccount() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().closeAccount();
            }
        });
    }

    public void closeAd(final String _pos) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().closeAd(_pos);
            }
        });
    }

    public void closeAutoPos(String _pageId) {
        PayBridge.getInstance().closeAutoPos(_pageId);
    }

    public void closeMSGAD(String _gameid) {
        PayBridge.getInstance().closeMSGAD(_gameid);
    }

    public String consumePayOrder(String _orderId) {
        return PayBridge.getInstance().consumePayOrder(_orderId);
    }

    /**
     * Joins the slot id and result with a separator, logs the text, and sends it to the game. It
     * is reached from event() with code 25.
     */
    public void coolSplashCallUnity(String mSigId, String result) {
        DebugLog.logMessage(this.TAG, StringDecoder.decode(new byte[0], 250) + mSigId + StringDecoder2.decode(new byte[0], 172) + result);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[0], 249), StringDecoder2.decode(new byte[0], 221), mSigId + StringDecoder.decode(new byte[0], 89) + result);
    }

    public void downloadApp(String _url) {
        PayBridge.getInstance().downloadApp(_url);
    }

    /**
     * Routes `Arguments` events by code on the main thread. Arguments are cast by position, so a
     * poster must supply the listed types in order; a wrong type throws `ClassCastException`, and
     * too few throw `ArrayIndexOutOfBounds`. Codes 0, 1, 2 and 22 are posted by login,
     * getUserInfo, loginAndGetUserInfo and openWxCustomer in this file. Codes 10 and 19, and any
     * unlisted code, are ignored, as is a null event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Arguments arg) {
        if (arg != null) {
            Object[] argsArr = arg.getArgs();
            switch (arg.getCode()) {
                case 0:
                    loginResultCallUnity(((Boolean) argsArr[0]).booleanValue());
                    return;
                case 1:
                    getUserInfoResultCallUnity(((Boolean) argsArr[0]).booleanValue(), (String) argsArr[1]);
                    return;
                // Code 2 comes from loginAndGetUserInfo and shares the handler of code 1, so the
                // game cannot tell the two requests apart.
                case 2:
                    getUserInfoResultCallUnity(((Boolean) argsArr[0]).booleanValue(), (String) argsArr[1]);
                    return;
                case 3:
                    requestPushInfoCallUnity(((Boolean) argsArr[0]).booleanValue());
                    return;
                case 4:
                    requestGameParamCallUnity((String) argsArr[0], ((Integer) argsArr[1]).intValue());
                    return;
                case 5:
                    requestCashInfoCallUnity(((Integer) argsArr[0]).intValue(), ((Integer) argsArr[1]).intValue(), (String) argsArr[2]);
                    return;
                case 6:
                    requestIntegralDataCallUnity((String) argsArr[0], (String) argsArr[1]);
                    return;
                case 7:
                    requestNetCashInfoCallUnity(((Integer) argsArr[0]).intValue(), (String) argsArr[1], (String) argsArr[2]);
                    return;
                case 8:
                    requestInviteInfoCallUnity(((Integer) argsArr[0]).intValue(), (String) argsArr[1], (String) argsArr[2]);
                    return;
                case 9:
                    requestGetSceneNameCallUnity();
                    return;
                // Code 11 delivers payment results. This is the only path shown into
                // PayResultCallUnity and its recording of purchases.
                case 11:
                    PayResultCallUnity((String) argsArr[0], ((Integer) argsArr[1]).intValue(), (String) argsArr[2], (String) argsArr[3]);
                    return;
                case 12:
                    requestHbGroupInfoCallUnity(((Integer) argsArr[0]).intValue(), (String) argsArr[1], (String) argsArr[2]);
                    return;
                case 13:
                    requestQuestionCallUnity((String) argsArr[0], (String) argsArr[1]);
                    return;
                case 14:
                    requestCDKeyCallUnity((String) argsArr[0], (String) argsArr[1], (String) argsArr[2]);
                    return;
                case 15:
                    requestPvpInfoCallUnity(((Integer) argsArr[0]).intValue(), (String) argsArr[1], (String) argsArr[2]);
                    return;
                case 16:
                    requestSurveyCallUnity((String) argsArr[0], (String) argsArr[1]);
                    return;
                case 17:
                    requestApkUpdateCallUnity((String) argsArr[0]);
                    return;
                case 18:
                    requestGetNodeInfoCallUnity();
                    return;
                case 20:
                    onAdStart(((Boolean) argsArr[0]).booleanValue(), (String) argsArr[1]);
                    return;
                case 21:
                    msgAdResultCall((String) argsArr[0]);
                    return;
                case 22:
                    openWxCustomerResultCallUnity((String) argsArr[0], (String) argsArr[1]);
                    return;
                case 23:
                    reportUserDataCallUnity((String) argsArr[0], ((Integer) argsArr[1]).intValue(), (String) argsArr[2]);
                    return;
                case 24:
                    authCertifyCallUnity((String) argsArr[0]);
                    return;
                case 25:
                    coolSplashCallUnity((String) argsArr[0], (String) argsArr[1]);
                    return;
                case 26:
                    unshippedCallUnity((String) argsArr[0], (String) argsArr[1]);
                    return;
                case 27:
                    questionnaireUnity(((Boolean) argsArr[0]).booleanValue());
                    return;
                default:
                    return;
            }
        }
    }

    public void exposure(String _adId, String _des) {
        PayBridge.getInstance().exposure(_adId, _des);
    }

    public void failLevel(final String _levelId, final String _errorMessage) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().failLevel(_levelId, _errorMessage);
            }
        });
    }

    public void finishLevel(final String _levelId, final String _errorMessage) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().finishLevel(_levelId, _errorMessage);
            }
        });
    }

    public void gameHolidays() {
        PayBridge.getInstance().gameHolidays();
    }

    public void gameSystemBind(String _deviceId, String _openId, String _unionId, String _phone, String _extData, int _osType) {
        PayBridge.getInstance().gameSystemBind(_deviceId, _openId, _unionId, _phone, _extData, _osType);
    }

    /**
     * Login and query both use `PayBridge.gameSystemLogin`, told apart by the leading code: 1001
     * here, 1002 in gameSystemQuery. Reports use 2001. Parameters are passed in the order
     * received.
     */
    public void gameSystemLogin(String _mode, String _deviceId, String _openId, String _unionId, int _loginType, int _appId, int _vestId, int _isWemini, HashMap<String, String> _extMap, String _dnId, String _sign, String _signType) {
        PayBridge.getInstance().gameSystemLogin(1001, _mode, _deviceId, _openId, _unionId, _loginType, _appId, _vestId, _isWemini, _extMap, _dnId, _sign, _signType);
    }

    /**
     * Forwards its twelve arguments in order to the 1002 variant of `gameSystemLogin`. The user
     * id, version and sub-channel fill the slots that login fills with mode, device id and open
     * id.
     */
    public void gameSystemQuery(String _userId, String _version, String _subChannel, String _appendData, int _appId, int _vestId, int _isWemini, int _osType, HashMap<String, String> _extMap, String _pkgName, String _sign, String _signType) {
        PayBridge.getInstance().gameSystemLogin(1002, _userId, _version, _subChannel, _appendData, _appId, _vestId, _isWemini, _osType, _extMap, _pkgName, _sign, _signType);
    }

    /**
     * Registration also sends code 1001, like login, with an empty string first and its own
     * arguments shifted one place right.
     */
    public void gameSystemRegister(String _mode, String _deviceId, String _appendData, int _appId, int _vestId, int _isWemini, int _osType, HashMap<String, String> _extMap, String _pkgName, String _sign, String _signType) {
        PayBridge.getInstance().gameSystemLogin(1001, "", _mode, _deviceId, _appendData, _appId, _vestId, _isWemini, _osType, _extMap, _pkgName, _sign, _signType);
    }

    public void gameSystemReport(String _openId, int _subOs, int _subId, int _value, HashMap<String, String> _extMap, String _pkgName, String _sign) {
        PayBridge.getInstance().gameSystemReport(2001, _openId, _subOs, _subId, _value, _extMap, _pkgName, _sign);
    }

    public String getAdPositionParam(String _adName, String _key) {
        return PayBridge.getInstance().getAdPositionParam(_adName, _key);
    }

    public String getAndroidId() {
        return PayBridge.getInstance().getAndroidId();
    }

    public String getAppKey() {
        return PayBridge.getInstance().getAppKey();
    }

    public String getAppName() {
        return PayBridge.getInstance().getAppName();
    }

    public String getAppid() {
        return PayBridge.getInstance().getAppid();
    }

    public String getAssetsFileData(String path) {
        return PayBridge.getInstance().getAssetsFileData(path);
    }

    public boolean getAuditSwitch() {
        return PayBridge.getInstance().getAuditSwitch();
    }

    public String getAutoNodeInfo() {
        return PayBridge.getInstance().getAutoNodeInfo();
    }

    public int getBannerHeight(String _hcallback) {
        return PayBridge.getInstance().getBannerHeight(_hcallback);
    }

    public void getBlackConfig(String strCallback) {
        PayBridge.getInstance().getBlackConfig(strCallback);
    }

    public int getButtonType(int flag) {
        return PayBridge.getInstance().getButtonType(flag);
    }

    public String getBuyChannel() {
        return PayBridge.getInstance().getBuyChannel();
    }

    public String getBuyUserId() {
        return PayBridge.getInstance().getBuyUserId();
    }

    public void getCashConfig() {
        PayBridge.getInstance().getCashConfig();
    }

    public String getChannel() {
        return PayBridge.getInstance().getChannel();
    }

    public int getChargeStatus() {
        int chargeStatus = PayBridge.getInstance().getChargeStatus();
        return chargeStatus;
    }

    public void getChatList() {
        PayBridge.getInstance().getChatList();
    }

    public String getCity() {
        return PayBridge.getInstance().getCity();
    }

    public String getConfigValue(String _key) {
        return PayBridge.getInstance().getConfigValue(_key);
    }

    public String getConfigVigameValue(String _key) {
        return PayBridge.getInstance().getConfigVigameValue(_key);
    }

    public boolean getConsumeOrderSwitch() {
        boolean consumeOrderSwitch = PayBridge.getInstance().getConsumeOrderSwitch();
        return consumeOrderSwitch;
    }

    public int getCurBatteryLev() {
        return PayBridge.getInstance().getCurBatteryLev();
    }

    public String getCustomSwitch(String key) {
        return PayBridge.getInstance().getCustomSwitch(key);
    }

    public String getDefaultFeeInfo() {
        String defaultFeeInfo = PayBridge.getInstance().getDefaultFeeInfo();
        return defaultFeeInfo;
    }

    public String getDefaultFeeItem(int level) {
        String defaultFeeItem = PayBridge.getInstance().getDefaultFeeItem(level);
        return defaultFeeItem;
    }

    public int getDefaultPayType() {
        int defaultPayType = PayBridge.getInstance().getDefaultPayType();
        return defaultPayType;
    }

    public void getDhmInfo(String _pair) {
        PayBridge.getInstance().getDhmInfo(_pair);
    }

    public String getDnid() {
        return PayBridge.getInstance().getDnid();
    }

    public long getElapsedRealtime() {
        return PayBridge.getInstance().getElapsedRealtime();
    }

    public String getFeeInfoByType(int _type) {
        String feeInfoByType = PayBridge.getInstance().getFeeInfoByType(_type);
        return feeInfoByType;
    }

    public String getFeeItemByTypeAndId(int _type, int _id) {
        String feeItemByTypeAndId = PayBridge.getInstance().getFeeItemByTypeAndId(_type, _id);
        return feeItemByTypeAndId;
    }

    public int getGiftCtrlFlagUse(int _orderType) {
        return PayBridge.getInstance().getGiftCtrlFlagUse(_orderType);
    }

    public void getHbGroupMsg(int _mode, String _openId) {
        PayBridge.getInstance().getHbGroupMsg(_mode, _openId);
    }

    public int getHideAdFlag() {
        return PayBridge.getInstance().getHideAdFlag();
    }

    public String getImei() {
        return PayBridge.getInstance().getImei();
    }

    public String getImsi() {
        return PayBridge.getInstance().getImsi();
    }

    public void getIntegralData() {
        PayBridge.getInstance().getIntegralData();
    }

    public void getInviteDevoteList(int _mode, int _type) {
        PayBridge.getInstance().getInviteDevoteList(_mode, _type);
    }

    public void getInviteDrawList(int _mode, int _type) {
        PayBridge.getInstance().getInviteDrawList(_mode, _type);
    }

    public void getInviteInfo() {
        PayBridge.getInstance().getInviteInfo();
    }

    public String getIp() {
        return PayBridge.getInstance().getIp();
    }

    public int getIsHarmonyOs() {
        return PayBridge.getInstance().getIsHarmonyOs();
    }

    public boolean getKeyEnable() {
        return PayBridge.getInstance().getKeyEnable();
    }

    public String getLaunchOption() {
        return PayBridge.getInstance().getLaunchOption();
    }

    /**
     * Implements `LifecycleOwner` with the delegate's `Lifecycle`. The observer that init() adds
     * receives the events that the lifecycle overrides below forward to the delegate.
     */
    @Override
    public Lifecycle getLifecycle() {
        return this.gameLifecycle.getLifecycle();
    }

    public void getLostOrderData() {
        PayBridge.getInstance().getLostOrderData();
    }

    public void getLostOrderDataV3() {
        PayBridge.getInstance().getLostOrderDataV3();
    }

    public String getLsn() {
        return PayBridge.getInstance().getLsn();
    }

    public void getMailConfig(String _url) {
        PayBridge.getInstance().getMailConfig(_url);
    }

    public int getMarketType() {
        return PayBridge.getInstance().getMarketType();
    }

    public int getMusicVolume() {
        return PayBridge.getInstance().getMusicVolume();
    }

    public String getNativeData(String param) {
        return PayBridge.getInstance().getNativeData(param);
    }

    public int getNetState() {
        return PayBridge.getInstance().getNetState();
    }

    public String getOaid() {
        return PayBridge.getInstance().getOaid();
    }

    public String getOpenGLVersion() {
        return PayBridge.getInstance().getOpenGLVersion();
    }

    public void getOrderData(String _pagePos) {
        PayBridge.getInstance().getOrderData(_pagePos);
    }

    public void getOrderDataV3(String _orderId) {
        PayBridge.getInstance().getOrderDataV3(_orderId);
    }

    public String getPkgName() {
        return PayBridge.getInstance().getPkgName();
    }

    public String getPrjid() {
        return PayBridge.getInstance().getPrjid();
    }

    public void getProdouctData() {
        PayBridge.getInstance().getProdouctData();
    }

    public void getProdouctDataV3() {
        PayBridge.getInstance().getProdouctDataV3();
    }

    public int getQuestionResState() {
        return PayBridge.getInstance().getQuestionResState();
    }

    public void getQuestionWinConfig() {
        PayBridge.getInstance().getQuestionWinConfig();
    }

    public String getRedPacketSwitch() {
        return PayBridge.getInstance().getRedPacketSwitch();
    }

    public void getReportUserData() {
        PayBridge.getInstance().getReportUserData();
    }

    public String getSignature() {
        return PayBridge.getInstance().getSignature();
    }

    public int getSurveyResState() {
        return PayBridge.getInstance().getSurveyResState();
    }

    public void getSurveyVerForNet() {
        PayBridge.getInstance().getSurveyVerForNet();
    }

    public void getSurveyWinConfig() {
        PayBridge.getInstance().getSurveyWinConfig();
    }

    public String getTasksActvitys() {
        return PayBridge.getInstance().getTasksActvitys();
    }

    public String getUnshippedOrderList() {
        String unshippedOrderList = PayBridge.getInstance().getUnshippedOrderList();
        return unshippedOrderList;
    }

    public void getUnshippedOrderListInThread() {
        PayBridge.getInstance().getUnshippedOrderListInThread();
    }

    public String getUpdateInfo() {
        return PayBridge.getInstance().getUpdateInfo();
    }

    /**
     * The callback may run on any thread. Posting `Arguments` code 1 to the `EventBus` moves the
     * result onto the main thread, where event() passes it to getUserInfoResultCallUnity.
     */
    public void getUserInfo(int mode) {
        PayBridge.getInstance().getUserInfo(mode, new PayBridge.ResultCallback() {
            @Override
            public void onResult(boolean _result, String _msg) {
                EventBus.getDefault().post(new Arguments(1, Boolean.valueOf(_result), _msg));
            }
        });
    }

    /**
     * Appends one of two fixed suffixes to the message depending on the result, so the game reads
     * success or failure from the end of the string.
     */
    public void getUserInfoResultCallUnity(boolean _result, String _msg) {
        String str = _result ? _msg + StringDecoder.decode(new byte[0], 177) : _msg + StringDecoder2.decode(new byte[0], 225);
        DebugLog.logMessage(StringDecoder.decode(new byte[0], 237), StringDecoder2.decode(new byte[0], 56) + str);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[0], 219), StringDecoder.decode(new byte[0], 198), str);
    }

    public void getUserSysInfo(String arg) {
        PayBridge.getInstance().getUserSysInfo(arg);
    }

    public String getUuid() {
        return PayBridge.getInstance().getUuid();
    }

    public void getVerForNet() {
        PayBridge.getInstance().getVerForNet();
    }

    public String getVerName() {
        return PayBridge.getInstance().getVerName();
    }

    public int getVideoLimitOpenNum() {
        return PayBridge.getInstance().getVideoLimitOpenNum();
    }

    public void getWeChatInfo(int _mode) {
        PayBridge.getInstance().getWeChatInfo(_mode);
    }

    public String getWifiSSID() {
        return PayBridge.getInstance().getWifiSSID();
    }

    public String getXyxConfigString() {
        return PayBridge.getInstance().getXyxConfigString();
    }

    public boolean grantedPermission(String permissions) {
        return PayBridge.getInstance().grantedPermission(permissions);
    }

    public void hideUpdateWin() {
        PayBridge.getInstance().hideUpdateWin();
    }

    public boolean identityCardVerification(String content) {
        return PayBridge.getInstance().identityCardVerification(content);
    }

    /**
     * Must run once, before any key or lifecycle handler touches `gameManager`; onCreate calls it
     * right after registering on the `EventBus`. It gives `ActivityMethodInvoker` this activity
     * for showYXDebugDialog and binds `PayBridge` to this context. Registering `PayBridge` as a
     * lifecycle observer means each later `gameLifecycle` transition reaches it as well.
     */
    public void init() {
        ActivityMethodInvoker.getInstance().setActivity(this);
        this.gameManager = PayBridge.getInstance();
        this.gameManager.initContext(this);
        getLifecycle().addObserver(this.gameManager);
    }

    public void initGameConfig(int value) {
        PayBridge.getInstance().initGameConfig(value);
    }

    public void inviteADReport(int _type) {
        PayBridge.getInstance().inviteADReport(_type);
    }

    public void inviteBindWX(String _key, String _cryptoData, String _signData, String _time) {
        PayBridge.getInstance().inviteBindWX(_key, _cryptoData, _signData, _time);
    }

    public void inviteGetRankInfo() {
        PayBridge.getInstance().inviteGetRankInfo();
    }

    public void inviteLogin() {
        PayBridge.getInstance().inviteLogin();
    }

    public void invitePassReport(int _type) {
        PayBridge.getInstance().invitePassReport(_type);
    }

    public void inviteShare() {
        PayBridge.getInstance().inviteShare();
    }

    public void inviteVisit() {
        PayBridge.getInstance().inviteVisit();
    }

    public void inviteWithDraw(int _index, float _salt) {
        PayBridge.getInstance().inviteWithDraw(_index, _salt);
    }

    public boolean isAdBeOpenInLevel(String pos, int level) {
        return PayBridge.getInstance().isAdBeOpenInLevel(pos, level);
    }

    public boolean isAdReady(String _pos) {
        return PayBridge.getInstance().isAdReady(_pos);
    }

    public boolean isAdTypeExist(String _type) {
        return PayBridge.getInstance().isAdTypeExist(_type);
    }

    public boolean isBillingPointExist(String adPos) {
        boolean isBillingPointExist = PayBridge.getInstance().isBillingPointExist(adPos);
        return isBillingPointExist;
    }

    /**
     * Unlike its neighbours, this uses the cached `gameManager`, so calling it before onCreate's
     * init() throws `NullPointerException`.
     */
    public boolean isExistModule(String moduleName) {
        return this.gameManager.isExistModule(moduleName);
    }

    public boolean isMoreGameBtn() {
        return PayBridge.getInstance().isMoreGameBtn();
    }

    public boolean isPayReady() {
        boolean isPayReady = PayBridge.getInstance().isPayReady();
        return isPayReady;
    }

    public boolean isSupportExit() {
        return PayBridge.getInstance().isSupportExit();
    }

    public boolean isSupportSocialAgent(int type) {
        return PayBridge.getInstance().isSupportSocialAgent(type);
    }

    public void kafkaReport(int _type, String _msg) {
        PayBridge.getInstance().kafkaReport(_type, _msg);
    }

    /**
     * Only the boolean result is posted, as `Arguments` code 0; the callback's message text is
     * dropped.
     */
    public void login(int mode) {
        PayBridge.getInstance().login(mode, new PayBridge.ResultCallback() {
            @Override
            public void onResult(boolean _result, String _msg) {
                EventBus.getDefault().post(new Arguments(0, Boolean.valueOf(_result)));
            }
        });
    }

    /**
     * Posts code 2 with both result and message. event() handles it exactly like getUserInfo's
     * code 1.
     */
    public void loginAndGetUserInfo(int mode) {
        PayBridge.getInstance().loginAndGetUserInfo(mode, new PayBridge.ResultCallback() {
            @Override
            public void onResult(boolean _result, String _msg) {
                EventBus.getDefault().post(new Arguments(2, Boolean.valueOf(_result), _msg));
            }
        });
    }

    /**
     * Sends one of two fixed strings, so the game receives a plain success or failure token with
     * no detail.
     */
    public void loginResultCallUnity(boolean _result) {
        String content = _result ? StringDecoder.decode(new byte[0], 164) : StringDecoder.decode(new byte[0], 149);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[0], 204), StringDecoder.decode(new byte[0], 43), content);
    }

    /**
     * Passes the message through unchanged after logging it. It is reached from event() with code
     * 21.
     */
    public void msgAdResultCall(String _msg) {
        Log.e(StringDecoder.decode(new byte[0], 48), StringDecoder2.decode(new byte[0], 152) + _msg);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[0], 123), StringDecoder.decode(new byte[0], 6), _msg);
    }

    public String nativeGetConfigString() {
        return PayBridge.getInstance().nativeGetConfigString();
    }

    public void netCashAwardCoins(int r) {
        PayBridge.getInstance().netCashAwardCoins(r);
    }

    public void netCashBindAL(String aliPayAccount) {
        PayBridge.getInstance().netCashBindAL(aliPayAccount);
    }

    public void netCashBindWX(String key, String cryptoData, String signData, String _time) {
        PayBridge.getInstance().netCashBindWX(key, cryptoData, signData, _time);
    }

    public void netCashCustomWithDraw(String openId, float requrie) {
        PayBridge.getInstance().netCashCustomWithDraw(openId, requrie);
    }

    public void netCashEnterWallet() {
        PayBridge.getInstance().netCashEnterWallet();
    }

    public void netCashGetCoins() {
        PayBridge.getInstance().netCashGetCoins();
    }

    public void netCashGetNewWithDraw(String _clientWX, String _openId, float requrie) {
        PayBridge.getInstance().netCashGetNewWithDraw(_clientWX, _openId, requrie);
    }

    public void netCashGetPiggly() {
        PayBridge.getInstance().netCashGetPiggly();
    }

    public void netCashGetPigglyInfo() {
        PayBridge.getInstance().netCashGetPigglyInfo();
    }

    public void netCashGetRecordRequire(String id) {
        PayBridge.getInstance().netCashGetRecordRequire(id);
    }

    public void netCashGetRequireWithDraw(String withDrawId, String openId, int requrie) {
        PayBridge.getInstance().netCashGetRequireWithDraw(withDrawId, openId, requrie);
    }

    public void netCashGetUserInfo(String cryptoData, String _time) {
        PayBridge.getInstance().netCashGetUserInfo(cryptoData, _time);
    }

    public void netCashGetWithDrawConfig() {
        PayBridge.getInstance().netCashGetWithDrawConfig();
    }

    /**
     * Supplies a fixed first argument and calls the three-argument `PayBridge` method. The
     * game-facing three-argument overload lets the caller choose that value instead.
     */
    public void netCashLimitWithdraw(int r, float withDrawNum) {
        PayBridge.getInstance().netCashLimitWithdraw(StringDecoder2.decode(new byte[0], 115), r, withDrawNum);
    }

    public void netCashLogin() {
        PayBridge.getInstance().netCashLogin();
    }

    public void netCashQuickAward(int r, String id, int num) {
        PayBridge.getInstance().netCashQuickAward(r, id, num);
    }

    public void netCashWXLogin(String code, String cryptoData, String signData, String _time) {
        PayBridge.getInstance().netCashWXLogin(code, cryptoData, signData, _time);
    }

    public void netCashWithDrawCoins(String _code, int r, float dollar) {
        PayBridge.getInstance().netCashWithDrawCoins(_code, r, dollar);
    }

    /**
     * Same fixed-first-argument pattern as netCashLimitWithdraw(int, float).
     */
    public void netCashWithdraw(int r, float withDrawNum) {
        PayBridge.getInstance().netCashWithdraw(StringDecoder2.decode(new byte[0], 190), r, withDrawNum);
    }

    public void notifyNotification(final int hashId, final String title, final long when, final int channelId, final HashMap<String, String> extMap) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().notifyNotification(hashId, title, when, channelId, extMap);
            }
        });
    }

    /**
     * `super` runs first, then the delegate, so the Unity activity handles the result before the
     * delegate sees it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.gameLifecycle.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Sends "true" or "false", a separator and the ad id. The Unity method name comes from a fixed
     * string held in the local `payParam`.
     */
    public void onAdStart(boolean _isStart, String _adId) {
        String str = Boolean.toString(_isStart) + StringDecoder2.decode(new byte[0], 28) + _adId;
        String payParam = StringDecoder2.decode(new byte[0], 91);
        Log.e(StringDecoder.decode(new byte[0], 124), StringDecoder2.decode(new byte[0], 42) + str);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[0], 36), payParam, str);
    }

    /**
     * `super.onBackPressed()` is not called, so Back does not finish the activity; the press is
     * only reported to the delegate as `onRestart`.
     */
    @Override
    public void onBackPressed() {
        this.gameLifecycle.onRestart();
    }

    /**
     * Steps run in order: apply the configured orientation, reset the tap counters, create the
     * Unity player in `super.onCreate`, register on the `EventBus`, run init(), notify the
     * delegate, then apply config flags. A failure reading orientation or the update flags is
     * swallowed so the activity still starts. The exit callback destroys `mUnityPlayer` when
     * `PayBridge` signals exit.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Set before `super.onCreate`, so the Unity player is created in the configured
            // orientation.
            setRequestedOrientation(ConfigStore.getInstance().getOrientation());
        } catch (Exception e) {
        }
        this.clickStartTime = 0L;
        this.clickTime = 0;
        super.onCreate(savedInstanceState);
        // Registration has to happen before any `PayBridge` callback posts an event. Events posted
        // while no subscriber is registered are not delivered to this activity.
        EventBus.getDefault().register(this);
        init();
        this.gameLifecycle.onCreate(savedInstanceState, this);
        try {
            boolean updateWin = ConfigStore.getInstance().isHideUpdate();
            if (updateWin) {
                hideUpdateWin();
            }
            boolean forceUpdate = ConfigStore.getInstance().isForceUpdate();
            // `setForceUpdate` is called only when the flag is true; a false flag leaves
            // `PayBridge`'s existing setting untouched.
            if (forceUpdate) {
                PayBridge.getInstance().setForceUpdate(forceUpdate);
            }
        } catch (Exception e2) {
        }
        PayBridge.getInstance().setExitCallBack(new PayBridge.ExitCallback() {
            @Override
            public void onExit() {
                DebugLog.logWarning(UnityBridgeActivity.this.TAG, StringDecoder.decode(new byte[0], 53));
                UnityBridgeActivity.this.mUnityPlayer.destroy();
            }
        });
    }

    /**
     * `super.onDestroy` runs first, then the activity leaves the `EventBus`, so no more events are
     * delivered to it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        this.gameLifecycle.onDestroy();
    }

    /**
     * While keys are disabled, returning false leaves the event unhandled and `super` never sees
     * it, so the Unity player gets no key input. onPause disables keys, and onResume or
     * setKeyEnable turns them back on.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!this.gameManager.getKeyEnable()) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!this.gameManager.getKeyEnable()) {
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.gameLifecycle.onNewIntent(this, intent);
    }

    public void onPageEnd(final String page) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().onPageEnd(page);
            }
        });
    }

    public void onPageStart(final String page) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().onPageStart(page);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        this.gameManager.setKeyEnable(false, 0L);
        this.gameLifecycle.onPause(this);
    }

    /**
     * Request code 1 is the only one analysed in detail; any other code is reported with
     * `isAllSuccess` 3 and returns without calling `super`. For code 1 on API 23 and later, the
     * scan stops at the first denied grant. No denial reports 0. After a denial, only
     * `permissions[0]` is checked for a rationale: false gives 1, true gives 2. For example, [A,
     * B] with B denied checks A's rationale. An empty array reports 0. Below API 23, code 1 sends
     * nothing and only calls `super`.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        int denied = 0;
        if (requestCode != 1) {
            requestPermissionsCallUnity(requestCode, permissions, grantResults, 3);
            return;
        }
        if (requestCode == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int i = 0;
            while (true) {
                if (i >= permissions.length) {
                    break;
                }
                if (grantResults[i] != PackageManager.PERMISSION_DENIED) {
                    i++;
                } else {
                    denied = 1;
                    break;
                }
            }
            if (denied == 0) {
                requestPermissionsCallUnity(requestCode, permissions, grantResults, 0);
            } else {
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    requestPermissionsCallUnity(requestCode, permissions, grantResults, 1);
                } else {
                    requestPermissionsCallUnity(requestCode, permissions, grantResults, 2);
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Re-enables keys from `isKey()`, passing 600L as the second argument where onPause passes 0L.
     * It also forces a focus-gained notification to the delegate. Because test() runs on every
     * resume, each resume adds another overlay view to the content.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.gameManager.setKeyEnable(this.gameManager.isKey(), 600L);
        this.gameLifecycle.onResume(this);
        onWindowFocusChanged(true);
        test();
    }

    @Override
    public void onStart() {
        super.onStart();
        this.gameLifecycle.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.gameLifecycle.onStop();
    }

    /**
     * Every focus change, including the one forced by onResume, is passed to the delegate before
     * logging.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.gameLifecycle.onFocusChanged(hasFocus);
        DebugLog.logWarning(this.TAG, StringDecoder.decode(new byte[0], 26));
    }

    public void openActivityNotice() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().openActivityNotice();
            }
        });
    }

    public void openActivityPage() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().openActivityPage();
            }
        });
    }

    public void openActivityWeb(final String _url, final String _title) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().openActivityWeb(_url, _title);
            }
        });
    }

    public void openAd(final String title) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().openAd(title);
            }
        });
    }

    public void openAppraise() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().openAppraise();
            }
        });
    }

    public void openAuth() {
        PayBridge.getInstance().openAuth();
    }

    public void openAutoPos(String _pageId) {
        PayBridge.getInstance().openAutoPos(_pageId);
    }

    public void openClientCenter(String _url, String _pos, boolean z) {
        PayBridge.getInstance().openClientCenter(_url, _pos, z);
    }

    public void openDB() {
        PayBridge.getInstance().openDB();
    }

    public int openDeepLink(String _url) {
        return PayBridge.getInstance().openDeepLink(_url);
    }

    public void openDialogWeb(final String _json, final String _tips) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().openDialogWeb(_json, _tips);
            }
        });
    }

    public void openExitGame() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().openExitGame();
            }
        });
    }

    public void openFeedback() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().openFeedback();
            }
        });
    }

    public void openInnerUrl(final String _url) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().openInnerUrl(_url);
            }
        });
    }

    public void openIntegralActivity() {
        PayBridge.getInstance().openIntegralActivity();
    }

    public void openMarket(final String packageNameOrUrl) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().openMarket(packageNameOrUrl);
            }
        });
    }

    public void openMarketPlus(final String packageNameOrUrl, final String paramString) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().openMarketPlus(packageNameOrUrl, paramString);
            }
        });
    }

    public void openMiniProgram(final String _id, final String _path) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().openMiniProgram(_id, _path);
            }
        });
    }

    public void openMoreGame() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().openMoreGame();
            }
        });
    }

    public void openNewIntegralActivity(String _pcode) {
        PayBridge.getInstance().openNewIntegralActivity(_pcode);
    }

    public void openNewIntegralActivityV3(String _pcode) {
        PayBridge.getInstance().openNewIntegralActivityV3(_pcode);
    }

    public boolean openNotificationSettings() {
        return PayBridge.getInstance().openNotificationSettings();
    }

    public void openPrivacyPolicy() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().openPrivacyPolicy();
            }
        });
    }

    public void openQuestionH5(String param) {
        PayBridge.getInstance().openQuestionH5(param);
    }

    public void openQuestionnaire(String _param) {
        PayBridge.getInstance().openQuestionnaire(_param);
    }

    public void openRank() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().openRank();
            }
        });
    }

    public void openSurveyH5(String param) {
        PayBridge.getInstance().openSurveyH5(param);
    }

    public void openUrl(final String _url) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().openUrl(_url);
            }
        });
    }

    public void openUserAgreement() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().openUserAgreement();
            }
        });
    }

    public void openUserAgreementByWeb() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().openUserAgreementByWeb();
            }
        });
    }

    public void openUserAgreementNoCompany() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().openUserAgreementNoCompany();
            }
        });
    }

    /**
     * The result JSON is parsed for two string fields. If parsing or either read fails, the unread
     * fields stay "" and code 22 is still posted, so the game always gets a reply. event() hands
     * the two values to openWxCustomerResultCallUnity on the main thread.
     */
    public void openWxCustomer(String _id, String _path) {
        PayBridge.getInstance().openWxCustomer(_id, _path, new PayBridge.ResultCallback() {
            @Override
            public void onResult(boolean _result, String _msg) {
                String cid = "";
                String info = "";
                try {
                    JSONObject object = new JSONObject(_msg);
                    cid = object.getString(StringDecoder.decode(new byte[0], 75));
                    info = object.getString(StringDecoder2.decode(new byte[0], 121));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new Arguments(22, cid, info));
            }
        });
    }

    /**
     * Joins the two values with a separator before sending. An empty field still keeps its
     * position in the payload.
     */
    public void openWxCustomerResultCallUnity(String _cid, String _info) {
        StringBuilder sb = new StringBuilder();
        sb.append(_cid);
        sb.append(StringDecoder.decode(new byte[0], 113));
        sb.append(_info);
        String result = sb.toString();
        DebugLog.logDebug(StringDecoder2.decode(new byte[0], 151), StringDecoder.decode(new byte[0], 8) + result);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[0], 184), StringDecoder2.decode(new byte[0], 113), result);
    }

    /**
     * The third argument is not forwarded; only title, `w`, `h` and `type` reach `openYsAd`. The
     * six-argument overload uses `openYsAdLimitSize` instead.
     */
    public void openYsAd(final String title, final int w, int ignored, final int h, final int type) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().openYsAd(title, w, h, type);
            }
        });
    }

    /**
     * Reads a deep-link string from a fixed asset file through getAssetsFileData and opens it. It
     * returns whatever `openDeepLink` returns for that text.
     */
    public int openZfbDp() {
        String deepLink = getAssetsFileData(StringDecoder2.decode(new byte[0], 187));
        return PayBridge.getInstance().openDeepLink(deepLink);
    }

    public void orderPay(final int menu) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().orderPay(menu);
            }
        });
    }

    public void orderPayWithType(final int buttonType, final int type, final int itemId, final String cpOrderId) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().orderPayWithType(buttonType, type, itemId, cpOrderId);
            }
        });
    }

    public void pullLaunchAppList(String _cryptoData) {
        PayBridge.getInstance().pullLaunchAppList(_cryptoData);
    }

    public void pvpAdReport(int r) {
        PayBridge.getInstance().pvpAdReport(r);
    }

    public void pvpBindWX(String signData, String cryptoData, String _time) {
        PayBridge.getInstance().pvpBindWX(signData, cryptoData, _time);
    }

    public void pvpGameStart(String data) {
        PayBridge.getInstance().pvpGameStart(data);
    }

    public void pvpLogin(String cryptoData, String _time, String Civ) {
        PayBridge.getInstance().pvpLogin(cryptoData, _time, Civ);
    }

    public void pvpReceiveAward(String _jump) {
        PayBridge.getInstance().pvpReceiveAward(_jump);
    }

    public void pvpTicketReport(int _now, int _html) {
        PayBridge.getInstance().pvpTicketReport(_now, _html);
    }

    public void pvpWithDraw(String msgId) {
        PayBridge.getInstance().pvpWithDraw(msgId);
    }

    public void pvpWithDrawList(int msgId, int hasNext) {
        PayBridge.getInstance().pvpWithDrawList(msgId, hasNext);
    }

    /**
     * The boolean goes to the game as the text "true" or "false".
     */
    public void questionnaireUnity(boolean success) {
        DebugLog.logMessage(this.TAG, StringDecoder2.decode(new byte[0], 70) + success);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[0], 157), StringDecoder.decode(new byte[0], 120), success + "");
    }

    public boolean redeemEnable() {
        return PayBridge.getInstance().redeemEnable();
    }

    public void replenishmentPayOrder() {
        PayBridge.getInstance().replenishmentPayOrder();
    }

    public void reportAbTestAction(String key) {
        PayBridge.getInstance().reportAbTestAction(key);
    }

    public void reportBalance(int type, int payMoney) {
        PayBridge.getInstance().reportBalance(type, payMoney);
    }

    public void reportIntegral(String id) {
        PayBridge.getInstance().reportIntegral(id);
    }

    public void reportUserData(String arg) {
        PayBridge.getInstance().reportUserData(arg);
    }

    /**
     * Builds id#event#detail with literal '#' separators. The middle field is one of two fixed
     * strings chosen by whether `_code` is 0. For example, id "a" with code 0 gives "a#", the
     * code-0 string, "#", then the event text.
     */
    public void reportUserDataCallUnity(String _id, int _code, String _event) {
        DebugLog.logMessage(this.TAG, _event);
        String event = _code == 0 ? StringDecoder.decode(new byte[0], 34) : StringDecoder2.decode(new byte[0], 22);
        String result = _id + "#" + event + "#" + _event;
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[0], 109), StringDecoder.decode(new byte[0], 194), result);
    }

    public void reportUserGameInfo(String abbr, String monster, int secondNum, String accountName, String _name, String gameSvrDsc, int amount, int r, String roomName) {
        PayBridge.getInstance().reportUserGameInfo(abbr, monster, secondNum, accountName, _name, gameSvrDsc, amount, r, roomName);
    }

    public void requestApkUpdateCallUnity(String isHaveUpdate) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[0], 114), StringDecoder.decode(new byte[0], 134), isHaveUpdate);
    }

    public void requestCDKeyCallUnity(String _isSuccess, String _codeType, String _content) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[0], 88), StringDecoder.decode(new byte[0], 85), _isSuccess + StringDecoder2.decode(new byte[0], 44) + _codeType + StringDecoder2.decode(new byte[0], 100) + _content);
    }

    public void requestCashInfoCallUnity(int _needMoney, int _myMoney, String _msg) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[0], 157), StringDecoder2.decode(new byte[0], 222), _msg + StringDecoder.decode(new byte[0], 175) + _needMoney + StringDecoder.decode(new byte[0], 17) + _myMoney);
    }

    /**
     * Only the code reaches the game, as decimal text; the `param` argument is not sent.
     */
    public void requestGameParamCallUnity(String param, int code) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[0], 138), StringDecoder.decode(new byte[0], 26), code + "");
    }

    /**
     * Sends an empty payload; the call itself signals the game.
     */
    public void requestGetNodeInfoCallUnity() {
        DebugLog.logWarning(StringDecoder.decode(new byte[0], 207), StringDecoder.decode(new byte[0], 8));
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[0], 210), StringDecoder2.decode(new byte[0], 94), "");
    }

    public void requestGetSceneNameCallUnity() {
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[0], 45), StringDecoder.decode(new byte[0], 56), "");
    }

    /**
     * Joins the three values with two separators. The other three-field requestXCallUnity methods
     * below build their payloads the same way.
     */
    public void requestHbGroupInfoCallUnity(int _deviceId, String _openId, String _pair) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[0], 27), StringDecoder2.decode(new byte[0], 14), _deviceId + StringDecoder.decode(new byte[0], 31) + _openId + StringDecoder2.decode(new byte[0], 11) + _pair);
    }

    public void requestIntegralDataCallUnity(String money, String amount) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[0], 65), StringDecoder.decode(new byte[0], 244), money + StringDecoder.decode(new byte[0], 80) + amount);
    }

    public void requestInviteInfoCallUnity(int _deviceId, String _openId, String _pair) {
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[0], 96), StringDecoder.decode(new byte[0], 97), _deviceId + StringDecoder2.decode(new byte[0], 99) + _openId + StringDecoder.decode(new byte[0], 39) + _pair);
    }

    public void requestNetCashInfoCallUnity(int _deviceId, String _openId, String _pair) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[0], 68), StringDecoder.decode(new byte[0], 201), _deviceId + StringDecoder.decode(new byte[0], 254) + _openId + StringDecoder.decode(new byte[0], 50) + _pair);
    }

    public void requestPermissions(String permissions) {
        PayBridge.getInstance().requestPermissions(permissions);
    }

    /**
     * Sends one of two fixed tokens depending on whether push is open.
     */
    public void requestPushInfoCallUnity(boolean isOpen) {
        String content = isOpen ? StringDecoder2.decode(new byte[0], 70) : StringDecoder.decode(new byte[0], 30);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[0], 119), StringDecoder.decode(new byte[0], 48), content);
    }

    public void requestPvpInfoCallUnity(int _mode, String _dnId, String _pid) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[0], 222), StringDecoder.decode(new byte[0], 235), _mode + StringDecoder.decode(new byte[0], 217) + _dnId + StringDecoder.decode(new byte[0], 28) + _pid);
    }

    public void requestQuestionCallUnity(String _isSucc, String _data) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[0], 253), StringDecoder.decode(new byte[0], 149), _isSucc + StringDecoder2.decode(new byte[0], 227) + _data);
    }

    public void requestSurveyCallUnity(String _isSucc, String _data) {
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[0], 55), StringDecoder.decode(new byte[0], 136), _isSucc + StringDecoder2.decode(new byte[0], 146) + _data);
    }

    public void requestXyxConfig(String _pos) {
        PayBridge.getInstance().requestXyxConfig(_pos);
    }

    public void setAccountId(String _acid) {
        PayBridge.getInstance().setAccountId(_acid);
    }

    public void setAuthForceClose(boolean _force) {
        PayBridge.getInstance().setAuthForceClose(_force);
    }

    public void setConsumeOrderSwitch(boolean _switch) {
        PayBridge.getInstance().setConsumeOrderSwitch(_switch);
    }

    public void setDomainType(int r) {
        PayBridge.getInstance().setDomainType(r);
    }

    public void setGameName(String arg) {
        PayBridge.getInstance().setGameName(arg);
    }

    public void setGameSystemUrl(String url) {
        PayBridge.getInstance().setGameSystemUrl(url);
    }

    public void setHideAdFlag(int r) {
        PayBridge.getInstance().setHideAdFlag(r);
    }

    /**
     * Always passes 0L as the second argument, the same value onPause uses when disabling.
     */
    public void setKeyEnable(boolean enable) {
        PayBridge.getInstance().setKeyEnable(enable, 0L);
    }

    public void setLogFlag(boolean enable) {
        PayBridge.getInstance().setLogFlag(enable);
    }

    public void setNodeInfo(String arg) {
        PayBridge.getInstance().setNodeInfo(arg);
    }

    public void setPayWxFirst() {
        PayBridge.getInstance().setPayWxFirst();
    }

    public void setPayZfbFirst() {
        PayBridge.getInstance().setPayZfbFirst();
    }

    public void setSceneName(String arg) {
        PayBridge.getInstance().setSceneName(arg);
    }

    public void setTjParameter(String arg) {
        PayBridge.getInstance().setTjParameter(arg);
    }

    public void setTrackArtifact(String _lsnStr) {
        PayBridge.getInstance().setTrackArtifact(_lsnStr);
    }

    /**
     * Flattens a JSON object into a string map on the caller's thread, then shares it on the main
     * thread. Values are read with `getString`, so numbers and booleans arrive as their text.
     * Invalid JSON is printed and nothing is shared.
     */
    public void share(final String jsonStr) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            Iterator<String> iterator = obj.keys();
            final HashMap<String, String> values = new HashMap<>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = obj.getString(key);
                values.put(key, value);
            }
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    PayBridge.getInstance().share(values);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void share(final HashMap<String, String> values) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().share(values);
            }
        });
    }

    public void shockPhone() {
        PayBridge.getInstance().shockPhone();
    }

    public void shockPhoneTime(long millionSecond) {
        PayBridge.getInstance().shockPhoneTime(millionSecond);
    }

    public void showMsgAD(String _slot, String _data) {
        PayBridge.getInstance().showMsgAD(_slot, _data);
    }

    public void showPayFailDialog() {
        PayBridge.getInstance().showPayFailDialog();
    }

    public void showToast(final String msg) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().showToast(msg);
            }
        });
    }

    /**
     * Runs the method that `ActivityMethodInvoker` targets on the activity that init() gave it, so
     * init() must have run first.
     */
    public void showYXDebugDialog() {
        ActivityMethodInvoker.getInstance().invokeActivityMethod();
    }

    public void startLevel(final String _levelId) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().startLevel(_levelId);
            }
        });
    }

    public void sumbitRankData(final String level, final int type, final int loss, final int gold, final int rateThu) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().sumbitRankData(level, type, loss, gold, rateThu);
            }
        });
    }

    /**
     * Adds a transparent 10 dp by 60 dp view at the top-right corner of the content. Only taps on
     * that strip are counted.
     */
    public void test() {
        FrameLayout overlay = new FrameLayout(this);
        overlay.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // Five taps within two seconds on this corner overlay invoke a method on a class named by the config
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long clickCurrentTime = System.currentTimeMillis();
                // The window is measured from the first tap of a burst, not the previous tap. Taps
                // at 0, 400, 800, 1200 and 1600 ms reach five and fire. A tap at 2100 ms after a
                // burst began at 0 restarts the count at 1.
                if (clickCurrentTime - UnityBridgeActivity.this.clickStartTime < 2000) {
                    UnityBridgeActivity.this.clickTime++;
                    if (UnityBridgeActivity.this.clickTime >= 5) {
                        UnityBridgeActivity.this.clickTime = 0;
                        UnityBridgeActivity.this.clickStartTime = 0L;
                        DebugLog.logWarning(UnityBridgeActivity.this.TAG, StringDecoder.decode(new byte[0], 91));
                        // The class name comes from `CipherGateway.hash` and the method name from
                        // `CipherGateway.encrypt`, falling back to a fixed name when that result
                        // is empty. The class is created with its no-argument constructor and
                        // called with this activity. Any failure to find, build or invoke it is
                        // only logged.
                        String api = CipherGateway.getShared().hash(StringDecoder2.decode(new byte[0], 252));
                        DebugLog.logWarning(UnityBridgeActivity.this.TAG, StringDecoder2.decode(new byte[0], 177) + api);
                        try {
                            Class<?> cls = Class.forName(api);
                            Object appApi = cls.newInstance();
                            Class[] paramTypes = {Activity.class};
                            Object[] params = {UnityBridgeActivity.this};
                            String label = CipherGateway.getShared().encrypt(StringDecoder2.decode(new byte[0], 40), StringDecoder2.decode(new byte[0], 175));
                            Method method = cls.getMethod(TextUtils.isEmpty(label) ? StringDecoder.decode(new byte[0], 247) : label, paramTypes);
                            method.invoke(appApi, params);
                        } catch (Exception e) {
                            DebugLog.logWarning(UnityBridgeActivity.this.TAG, StringDecoder.decode(new byte[0], 101) + e.toString());
                        }
                    }
                } else {
                    UnityBridgeActivity.this.clickTime = 1;
                    UnityBridgeActivity.this.clickStartTime = clickCurrentTime;
                }
                DebugLog.logWarning(UnityBridgeActivity.this.TAG, StringDecoder.decode(new byte[0], 59) + UnityBridgeActivity.this.clickTime);
            }
        });
        FrameLayout.LayoutParams layParam = new FrameLayout.LayoutParams(DensityUtil.dpToPx(this, 10.0f), DensityUtil.dpToPx(this, 60.0f));
        layParam.gravity = Gravity.TOP | Gravity.RIGHT;
        addContentView(overlay, layParam);
    }

    /**
     * Wraps the result and source id in fixed text with a separator between them, and logs the
     * same values first.
     */
    public void unshippedCallUnity(String ret, String logicSourceId) {
        DebugLog.logMessage(this.TAG, StringDecoder.decode(new byte[0], 224) + ret + StringDecoder.decode(new byte[0], 186) + logicSourceId);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[0], 207), StringDecoder2.decode(new byte[0], 151), StringDecoder.decode(new byte[0], 53) + ret + StringDecoder2.decode(new byte[0], 122) + logicSourceId);
    }

    public void updateADCfg() {
        PayBridge.getInstance().updateADCfg();
    }

    public void updateOrderState(String _oid) {
        PayBridge.getInstance().updateOrderState(_oid);
    }

    public void updateOrderStateV3(String _oid) {
        PayBridge.getInstance().updateOrderStateV3(_oid);
    }

    public void useCDKey(String key) {
        PayBridge.getInstance().useCDKey(key);
    }

    public String wordFilter(String arg) {
        return PayBridge.getInstance().wordFilter(arg);
    }

    public void wordFilterUpdate() {
        PayBridge.getInstance().wordFilterUpdate();
    }

    public void xyxAdClickExposure(boolean _isExposure, String _extra) {
        PayBridge.getInstance().xyxAdClickExposure(_isExposure, _extra);
    }

    public void TJBonus(String orderId, int count, double cash, int source) {
        PayBridge.getInstance().bonus(orderId, count, cash, source);
    }

    public void TJCustomEvent(String eventId, String value) {
        PayBridge.getInstance().TJCustomEvent(eventId, value);
    }

    /**
     * An empty pairs string returns before anything is sent. Otherwise the JSON is flattened into
     * a map, skipping entries with empty keys. A `_du` of -1 sends the map as a custom event
     * instead of an event value. Invalid JSON, or any other exception, is printed and nothing is
     * reported.
     */
    public void TJEventValue(String _event, String _pairsString, int _du) {
        try {
            if (TextUtils.isEmpty(_pairsString)) {
                return;
            }
            HashMap<String, String> pairs = new HashMap<>();
            JSONObject jsonObject = new JSONObject(_pairsString);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next().toString();
                String value = jsonObject.getString(key);
                if (!TextUtils.isEmpty(key)) {
                    pairs.put(key, value);
                }
            }
            if (_du == -1) {
                PayBridge.getInstance().TJCustomEvent(_event, pairs);
            } else {
                PayBridge.getInstance().TJEventValue(_event, pairs, _du);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses both amounts with `Double.parseDouble`. Non-numeric text throws
     * `NumberFormatException` and null throws `NullPointerException`; neither is caught here.
     */
    public void TJPay(String cash, String coin, int source) {
        PayBridge.getInstance().TJPay(Double.parseDouble(cash), Double.parseDouble(coin), source);
    }

    public void TJPayAndBuy(String cash, String item, int amount, String price, int source) {
        PayBridge.getInstance().TJPayAndBuy(Double.parseDouble(cash), item, amount, Double.parseDouble(price), source);
    }

    /**
     * Same 1001 login code as the twelve-argument overload, but with an empty mode string in the
     * first text slot.
     */
    public void gameSystemLogin(String _deviceId, String _openId, String _unionId, int _loginType, int _appId, int _vestId, int _isWemini, HashMap<String, String> _extMap, String _dnId, String _sign, String _signType) {
        PayBridge.getInstance().gameSystemLogin(1001, "", _deviceId, _openId, _unionId, _loginType, _appId, _vestId, _isWemini, _extMap, _dnId, _sign, _signType);
    }

    /**
     * Query by user id alone; every other field is sent as "" or 0 under code 1002.
     */
    public void gameSystemQuery(String user_id_1) {
        PayBridge.getInstance().gameSystemLogin(1002, user_id_1, "", "", "", 0, 0, 0, 0, "", "", "", "");
    }

    public void gameSystemReport(String openId, int info_type, int level, int key, String extraMap, String _pkgName, String _sign) {
        PayBridge.getInstance().gameSystemReport(2001, openId, info_type, level, key, extraMap, _pkgName, _sign);
    }

    public void netCashGetRequireWithDraw(String withDrawId, String openId, float requrie) {
        PayBridge.getInstance().netCashGetRequireWithDraw(withDrawId, openId, requrie);
    }

    public void netCashLimitWithdraw(String jump, int r, float withDrawNum) {
        PayBridge.getInstance().netCashLimitWithdraw(jump, r, withDrawNum);
    }

    public void netCashWithdraw(String jump, int r, float withDrawNum) {
        PayBridge.getInstance().netCashWithdraw(jump, r, withDrawNum);
    }

    /**
     * Positioned variant of openAd, forwarded with all five arguments on the main thread.
     */
    public void openAd(final String title, final int iType, final int x, final int y, final int model) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().openAd(title, iType, x, y, model);
            }
        });
    }

    public void openFeedback(final String arg) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().openFeedback(arg);
            }
        });
    }

    /**
     * Passes position and size bounds to `openYsAdLimitSize`, unlike the other overload, which
     * calls `openYsAd`.
     */
    public void openYsAd(final String title, final int x, final int y, final int eWidth, final int eHeight, final int model) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().openYsAdLimitSize(title, x, y, eWidth, eHeight, model);
            }
        });
    }

    public void orderPay(final int menu, final int itemId) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().orderPay(menu, itemId);
            }
        });
    }

    public void orderPay(final int menu, final int itemId, final String cpOrderId) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().orderPay(menu, itemId, cpOrderId);
            }
        });
    }

    public void orderPay(final int menu, final int itemId, final int merchantId, final String privateData) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().orderPay(menu, itemId, merchantId, privateData);
            }
        });
    }

    public void orderPay(final int menu, final int itemId, final String extGoodsName, final String extGoodsDesc, final int extBillCount, final String extBillCountUnit, final String pkgName, final String merchantId) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().orderPay(menu, itemId, extGoodsName, extGoodsDesc, extBillCount, extBillCountUnit, pkgName, merchantId);
            }
        });
    }

    public void orderPay(final int menu, final int itemId, final String extGoodsName, final String extGoodsDesc, final int extBillCount, final String extBillCountUnit, final String pkgName, final String merchantId, final String privateData) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().orderPay(menu, itemId, extGoodsName, extGoodsDesc, extBillCount, extBillCountUnit, pkgName, merchantId, privateData);
            }
        });
    }

    /**
     * Map-based orders are posted to the main thread like the numeric overloads, and the map is
     * passed on as given.
     */
    public void orderPay(final HashMap<String, String> values) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().orderPay(values);
            }
        });
    }

    public void orderPay(final int menu, final HashMap<String, String> values) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().orderPay(menu, values);
            }
        });
    }

    public void orderPay(final String cpOrderId) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().orderPay(cpOrderId);
            }
        });
    }

    public void TJCustomEvent(String eventId, HashMap<String, String> pairs) {
        PayBridge.getInstance().TJCustomEvent(eventId, pairs);
    }

    /**
     * Another 1001 login overload, taking the login type and extra map as strings; an empty mode
     * string fills the first text slot.
     */
    public void gameSystemLogin(String _openId, String _unionId, String _loginType, int _appId, int _vestId, int _isWemini, int _osType, String _extMap, String _dnId, String _sign, String _signType) {
        PayBridge.getInstance().gameSystemLogin(1001, "", _openId, _unionId, _loginType, _appId, _vestId, _isWemini, _osType, _extMap, _dnId, _sign, _signType);
    }

    public void orderPay(final int menu, final String itemId) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayBridge.getInstance().orderPay(menu, itemId);
            }
        });
    }

    /**
     * Handles plain string events on the main thread. Three fixed markers are tested in order, and
     * only the first one found is acted on. The message is split with `String.split`, which treats
     * the separator as a regular expression. Index 1 is the text between the first and second
     * separator. If the split yields fewer than two parts, `[1]` throws `ArrayIndexOutOfBounds`. A
     * message with no marker is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String msg) {
        if (!TextUtils.isEmpty(msg) && msg.contains(StringDecoder.decode(new byte[0], 6))) {
            String data = msg.split(StringDecoder.decode(new byte[0], 121))[1];
            UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[0], 234), StringDecoder.decode(new byte[0], 50), data);
        } else if (!TextUtils.isEmpty(msg) && msg.contains(StringDecoder2.decode(new byte[0], 148))) {
            String data2 = msg.split(StringDecoder.decode(new byte[0], 243))[1];
            // This branch and the next prefix the extracted part with a fixed string before
            // sending it; the first branch sends it bare.
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[0], 237), StringDecoder2.decode(new byte[0], 223), StringDecoder.decode(new byte[0], 206) + data2);
        } else if (!TextUtils.isEmpty(msg) && msg.contains(StringDecoder2.decode(new byte[0], 86))) {
            String json = msg.split(StringDecoder2.decode(new byte[0], 236))[1];
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[0], 201), StringDecoder.decode(new byte[0], 243), StringDecoder2.decode(new byte[0], 173) + json);
        }
    }
}
