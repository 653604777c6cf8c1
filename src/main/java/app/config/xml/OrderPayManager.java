/*
 * Sends game payment orders to PayNotifier and GameSdkManager and keeps a per-order record of each
 * order's parameters. Several orderPay overloads lead to PayNotifier.orderPay or orderPayJson. The
 * two that take the most parameters first rebuild orderTempInfo through buildOrderParams, send an
 * analytics event and register a trade-id listener. That listener later copies orderTempInfo into
 * payMaps under the returned order id, and putPayMap saves the whole map through JsonPrefs.
 * getPayGiftParam reads an entry back and can remove it. Order checks and unshipped-order lists
 * run on new threads, some of which block the caller on a CountDownLatch, and most other methods
 * pass straight through to GameSdkManager.
 */
package app.config.xml;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.talmetec.hub.AnalyticsDispatcher;
import com.paysdk.PayNotifier;
import com.mq.ads.BaseSplashAd;
import com.device.DeviceHelper;

import app.device.info.JsonPrefs;
import app.device.info.DebugLog;
import app.device.info.MainThreadRunner;
import app.device.info.TextCodec;
import app.core.BaseManager;
import app.config2.ConfigStore;
import app.admanager.AdManager;
import app.admanager.view.ApproveHandler;
import app.plugin.model.PluginEntry;
import app.plugin.model.PluginDetail;
import app.ads.bridge.SdkManager;
import app.text.cipher.StringCipher;
import app.text.cipher.AltStringCipher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import http.client.HttpClient;

/**
 * Instances come from getInstance. The fields below are read and written both on the caller's
 * thread and on the worker threads these methods start.
 */
public class OrderPayManager extends BaseManager {
    // setting (system property or manifest meta-data) with the order-check server's address
    public static final String ORDER_CHECK_URL = "pay.order.check.url";

    /**
     * Cache from order id to a snapshot of that order's parameters, mirroring what JsonPrefs
     * stores. When it is null or empty, it is reloaded from JsonPrefs before use.
     */
    private HashMap<String, HashMap<String, String>> payMaps = new HashMap<>();
    /**
     * Parameters of the order most recently started by a map-building orderPay. It is replaced,
     * not merged, on each such call, and emptied by clearOrderTempInfo and getPayGiftParam.
     */
    private HashMap<String, String> orderTempInfo = new HashMap<>();
    /**
     * Receives the result of getUnshippedOrderListInThread. While it is null, that result is only
     * logged.
     */
    private UnshippedCallback unshippedCallback = null;

    /**
     * BaseManager keeps the instance per class, so the cast matches the class passed in.
     */
    public static OrderPayManager getInstance() {
        return (OrderPayManager) BaseManager.getInstance(OrderPayManager.class);
    }

    /**
     * A result of 0 maps to error code 0, and any other value maps to 1; for example, 5 takes the
     * same branch as 1. If RemoteConfigManager holds a legacy item for the id, that item is reused
     * and the method returns early. The log lines therefore run only when a new Settings2 had to
     * be built.
     */
    public void updateOrderState(String orderId, int result) {// 0: verified, 1: not verified
        Settings2 item;
        if (result == 0) {
            item = RemoteConfigManager.getInstance().getLegacyItem(orderId);
            if (item != null) {
                item.setErrorCode(0);
                GameSdkManager.getInstance().startPayment(item);
                return;
            } else {
                // With no stored item, a new Settings2 carries the order id in its description,
                // the same field the trade-id listeners read back as the order id.
                item = new Settings2();
                item.setUrl(AltStringCipher.decode(new byte[]{}, 119));
                item.setDescription(orderId);
                item.setErrorCode(0);
                GameSdkManager.getInstance().startPayment(item);
            }
            DebugLog.logMessage(StringCipher.decode(new byte[]{}, 83), StringCipher.decode(new byte[]{}, 52));
        } else {
            item = RemoteConfigManager.getInstance().getLegacyItem(orderId);
            if (item != null) {
                item.setErrorCode(1);
                GameSdkManager.getInstance().startPayment(item);
                return;
            } else {
                item = new Settings2();
                item.setUrl(AltStringCipher.decode(new byte[]{}, 150));
                item.setDescription(orderId);
                item.setErrorCode(1);
                GameSdkManager.getInstance().startPayment(item);
            }
            DebugLog.logMessage(StringCipher.decode(new byte[]{}, 86), StringCipher.decode(new byte[]{}, 210));
        }
    }

    /**
     * Nothing is initialised here beyond what GameSdkManager.init does with the context.
     */
    public void init(Context context) {
        GameSdkManager.getInstance().init(context);
    }

    /**
     * An empty id is ignored; a null id would fail on length(). Each call starts its own thread. A
     * verified response leads to updateOrderState(orderId, 0), and a response that fails either
     * check leads to state 1. An empty body or malformed JSON reports nothing.
     */
    public void checkOrderId(final String orderId) {
        if (orderId.length() > 0) {
            new Thread() {
                @Override
                public void run() {
                    // The URL prefix comes from ConfigStore for the ORDER_CHECK_URL setting. The
                    // encoded parameters are appended with no separator, so the prefix must
                    // already end where the parameter text begins.
                    String urlPre = ConfigStore.getConfig().getServerUrl(ORDER_CHECK_URL, StringCipher.decode(new byte[]{}, 246));
                    JSONObject parmObj = new JSONObject();
                    try {
                        parmObj.put(StringCipher.decode(new byte[]{}, 181), orderId);
                        String requestUrl = urlPre + TextCodec.encodeToString(parmObj.toString());
                        // TextUtils.isEmpty covers both null and "". In that case the thread ends
                        // without calling updateOrderState.
                        String jsonResult = new HttpClient().getWithKey(requestUrl, "").getEncoding();
                        if (!TextUtils.isEmpty(jsonResult)) {
                            JSONObject result = new JSONObject(jsonResult);
                            // The response passes the outer check only if it has a status field
                            // matching the expected value and a nested field. Otherwise the raw
                            // response is logged before falling through to state 1.
                            if (result.has(AltStringCipher.decode(new byte[]{}, 81)) && result.getString(StringCipher.decode(new byte[]{}, 42)).equalsIgnoreCase(StringCipher.decode(new byte[]{}, 104)) && result.has(AltStringCipher.decode(new byte[]{}, 127))) {
                                // The nested field holds JSON as a string, so it is parsed a
                                // second time into its own object.
                                JSONObject signObj = new JSONObject(result.getString(AltStringCipher.decode(new byte[]{}, 238)));
                                if (signObj.has(AltStringCipher.decode(new byte[]{}, 33)) && signObj.getString(StringCipher.decode(new byte[]{}, 238)).equalsIgnoreCase(StringCipher.decode(new byte[]{}, 176))) {
                                    // The order counts as verified only when both the outer and
                                    // the inner check pass. The return skips the state 1 report
                                    // below.
                                    updateOrderState(orderId, 0);
                                    return;
                                }
                            } else {
                                DebugLog.logMessage(AltStringCipher.decode(new byte[]{}, 4), jsonResult);
                            }
                            // Reached both when the outer check fails and when the inner check
                            // fails, so both cases report the order as not verified.
                            updateOrderState(orderId, 1);
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }.start();
        }
    }


    /**
     * Returns the live map rather than a copy, so writes through it change orderTempInfo itself;
     * the trade-id listeners rely on this.
     */
    public static HashMap getTempInfoOf(OrderPayManager instance) {
        return instance.orderTempInfo;
    }

    /**
     * May return null if no callback has been set.
     */
    public static UnshippedCallback getUnshippedCallbackOf(OrderPayManager instance) {
        return instance.unshippedCallback;
    }

    public boolean openAppraise() {
        return GameSdkManager.getInstance().openAppraise();
    }

    /**
     * Replaces any earlier callback; passing null stops delivery of unshipped-order results.
     */
    public void setUnshippedCallback(UnshippedCallback cb) {
        unshippedCallback = cb;
    }

    /**
     * Offers retry paths through channels 11 and 10, each counted only if GameSdkManager returns
     * it and it reports isReady. The neutral button logs the current order and dispatches the
     * settings with error code 2. With both channels ready, the dialog is shown. With exactly one,
     * the dialog is skipped and PayNotifier.orderPay is called directly. With neither, nothing is
     * shown or sent.
     */
    public void showPayFailDialog(Context context, final Settings2 settings) {
        final ActionDialog dialog = new ActionDialog(context);
        final BaseSplashAd splashAd = GameSdkManager.getInstance().findChannelById(11);
        final BaseSplashAd adSplashAd = GameSdkManager.getInstance().findChannelById(10);
        // The URL of the failed settings is captured so that either button's retry payload can
        // carry it.
        final String advert = settings.getUrl();
        // Each button builds its own Settings2 from this map, rather than changing settings, so
        // the quality and offset set for one channel stay apart from the other.
        final HashMap<String, String> homework = Settings2.toMap(settings);
        dialog.setNeutralListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order params come from orderTempInfo at click time. A null or empty map
                // skips the analytics event, but the dispatch below still happens.
                HashMap<String, String> orderInfoMap = OrderPayManager.this.getOrderTempInfo();
                if (orderInfoMap != null && !orderInfoMap.isEmpty()) {
                    HashMap<String, String> eventMap = new HashMap<>();
                    eventMap.put(StringCipher.decode(new byte[]{}, 185), DeviceHelper.getLibraryDeviceId());
                    eventMap.put(AltStringCipher.decode(new byte[]{}, 86), DeviceHelper.getPackageSignature());
                    eventMap.put(StringCipher.decode(new byte[]{}, 232), orderInfoMap.get(AltStringCipher.decode(new byte[]{}, 247)));
                    eventMap.put(StringCipher.decode(new byte[]{}, 211), orderInfoMap.get(AltStringCipher.decode(new byte[]{}, 162)));
                    eventMap.put(AltStringCipher.decode(new byte[]{}, 117), orderInfoMap.get(AltStringCipher.decode(new byte[]{}, 87)));
                    eventMap.put(StringCipher.decode(new byte[]{}, 194), orderInfoMap.get(StringCipher.decode(new byte[]{}, 189)));
                    eventMap.put(AltStringCipher.decode(new byte[]{}, 30), orderInfoMap.get(StringCipher.decode(new byte[]{}, 38)));
                    eventMap.put(AltStringCipher.decode(new byte[]{}, 103), orderInfoMap.get(StringCipher.decode(new byte[]{}, 91)));
                    // The extra order JSON, if present, is merged into the event. If parsing
                    // fails, the failure is logged and the event is sent without those entries.
                    String cardOrders = orderInfoMap.get(AltStringCipher.decode(new byte[]{}, 205));
                    if (cardOrders != null && cardOrders.length() > 0) {
                        try {
                            HashMap<String, String> cardMap = JsonPrefs.parseJsonToMap(cardOrders);
                            eventMap.putAll(cardMap);
                        } catch (Exception ex) {
                            String dcc = AltStringCipher.decode(new byte[]{}, 2) + ex.toString();
                            DebugLog.logDebug(StringCipher.decode(new byte[]{}, 68), dcc);
                        }
                    }
                    AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().currentContext(), StringCipher.decode(new byte[]{}, 86), eventMap);
                }
                // Error code 2 marks this path, separate from the 0 and 1 that updateOrderState
                // sets.
                settings.setErrorCode(2);
                GameSdkManager.getInstance().dispatchOrder(settings);
                dialog.dismiss();
            }
        });
        // paramRand counts ready channels, from 0 to 2. market starts at 11 and becomes 10
        // whenever channel 10 is ready. For example, if only channel 11 is ready, paramRand is 1
        // and market is 11, so the direct PayNotifier call uses 11. If both are ready, paramRand
        // is 2 and the dialog is shown.
        int paramRand = 0;
        int market = 11;
        if (splashAd != null && splashAd.isReady()) {
            paramRand++;
            final Settings2 paySettings = new Settings2(homework);
            paySettings.setQuality(2);
            // The offset equals the channel id, 11, so the retry payload names the channel it was
            // built for.
            paySettings.setOffset(11);
            dialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Map<String, Object> items = new HashMap<>();
                    Integer index = paySettings.getIndex();
                    items.put(StringCipher.decode(new byte[]{}, 22), index);
                    Integer indentaMode = paySettings.getState();
                    items.put(AltStringCipher.decode(new byte[]{}, 29), indentaMode);
                    items.put(StringCipher.decode(new byte[]{}, 30), advert);
                    Integer offset = paySettings.getOffset();
                    items.put(AltStringCipher.decode(new byte[]{}, 103), offset);
                    String tag = paySettings.getTag();
                    items.put(AltStringCipher.decode(new byte[]{}, 118), tag);
                    orderPay(items);
                }
            });
        }
        if (adSplashAd != null && adSplashAd.isReady()) {
            paramRand++;
            market = 10;
            final Settings2 paySettings = new Settings2(homework);
            paySettings.setQuality(2);
            // The same construction as the channel 11 button, but for channel 10 and wired to the
            // negative button.
            paySettings.setOffset(10);
            dialog.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Map<String, Object> items = new HashMap<>();
                    Integer index = paySettings.getIndex();
                    items.put(AltStringCipher.decode(new byte[]{}, 46), index);
                    Integer indentaMode = paySettings.getState();
                    items.put(AltStringCipher.decode(new byte[]{}, 142), indentaMode);
                    items.put(StringCipher.decode(new byte[]{}, 91), advert);
                    Integer offset = paySettings.getOffset();
                    items.put(StringCipher.decode(new byte[]{}, 34), offset);
                    String tag = paySettings.getTag();
                    items.put(StringCipher.decode(new byte[]{}, 8), tag);
                    orderPay(items);
                }
            });
        }
        // The dialog appears only when both buttons exist; a single ready channel pays without
        // asking.
        if (paramRand > 1) {
            dialog.show();
        } else if (paramRand == 1) {
            // This direct path uses the original settings' index, state, tag and hint with the
            // chosen market. It sends no analytics event and sets no error code.
            PayNotifier.orderPay(settings.getIndex(), settings.getState(), market, settings.getTag(), settings.getHint());
        }
    }

    /**
     * These activity hooks add nothing of their own; each forwards its arguments unchanged to the
     * matching GameSdkManager method.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        GameSdkManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    public void activityOnCreate(Activity activity) {
        GameSdkManager.getInstance().activityOnCreate(activity);
    }

    public void activityOnDestroy(Activity activity) {
        GameSdkManager.getInstance().activityOnDestroy(activity);
    }

    public void activityOnNewIntent(Intent intent) {
        GameSdkManager.getInstance().activityOnNewIntent(intent);
    }

    public void activityOnPause(Activity activity) {
        GameSdkManager.getInstance().activityOnPause(activity);
    }

    public void activityOnResume(Activity activity) {
        GameSdkManager.getInstance().activityOnResume(activity);
    }

    public void activityOnStart(Activity activity) {
        GameSdkManager.getInstance().activityOnStart(activity);
    }


    /**
     * Does nothing when AdManager has no approveHandler set.
     */
    public void showApproveCommonDialog() {
        ApproveHandler approveHandler = AdManager.approveHandler;
        if (approveHandler != null) {
            approveHandler.showDialog();
        }
    }

    public boolean isCertificationed() {
        return GameSdkManager.getInstance().isCertificationed();
    }

    public void openCertification(GameSdkManager.CertificationListener certificationListener) {
        GameSdkManager.getInstance().openCertification(certificationListener);
    }

    /**
     * Both application hooks forward unchanged to GameSdkManager.
     */
    public void applicationAttachBaseContext(Application application, Context base) {
        GameSdkManager.getInstance().applicationAttachBaseContext(application, base);
    }

    public void applicationOnCreate(Application application) {
        GameSdkManager.getInstance().applicationOnCreate(application);
    }


    /**
     * Blocks the calling thread until a worker thread has looked up the PluginEntry for the id. It
     * returns that entry's name, label, enabled flag, path and priority as a JSON string, or ""
     * when no entry exists. If building the JSON throws, the result slot is never written and null
     * is returned. Calling it on the main thread stalls that thread for the length of the lookup.
     */
    public String consumeOrderLocked(final String orderId) {
        final CountDownLatch cdl = new CountDownLatch(1);
        // The one-element array lets the anonymous thread hand back its result. The latch's
        // countDown and await make that write visible to this thread once await returns.
        final String[] timeds = new String[1];

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    PluginEntry pluginEntry = RemoteConfigManager.getInstance().getPluginEntry(orderId);
                    if (pluginEntry != null) {
                        JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put(AltStringCipher.decode(new byte[]{}, 245), pluginEntry.getName());
                            jsonObj.put(AltStringCipher.decode(new byte[]{}, 177), pluginEntry.getLabel());
                            jsonObj.put(StringCipher.decode(new byte[]{}, 73), pluginEntry.isEnabled());
                            jsonObj.put(StringCipher.decode(new byte[]{}, 154), pluginEntry.getPath());
                            jsonObj.put(AltStringCipher.decode(new byte[]{}, 11), pluginEntry.getPriority());
                            timeds[0] = jsonObj.toString();
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        timeds[0] = "";
                    }
                } finally {
                    // Counting down in finally releases the waiting caller even if the lookup
                    // throws a runtime exception.
                    cdl.countDown();
                }
            }
        }).start();
        try {
            // If interrupted while waiting, the stack trace is printed and whatever the slot holds
            // at that moment is returned, possibly null.
            cdl.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String dcc = AltStringCipher.decode(new byte[]{}, 200) + timeds[0];
        DebugLog.logDebug(StringCipher.decode(new byte[]{}, 81), dcc);
        return timeds[0];
    }


    public void clearOrderTempInfo() {
        DebugLog.logDebug(AltStringCipher.decode(new byte[]{}, 177), StringCipher.decode(new byte[]{}, 241));
        orderTempInfo.clear();
    }

    public void openExitGame() {
        GameSdkManager.getInstance().openExitGame();
    }

    public void setOpenExitGameCallback(Runnable runnable) {
        GameSdkManager.getInstance().setOpenExitGameCallback(runnable);
    }


    public void setCCertificationListener(GameSdkManager.CertificationListener certificationListener) {
        GameSdkManager.getInstance().setCCertificationListener(certificationListener);
    }

    public boolean isExitGame() {
        return GameSdkManager.getInstance().isExitGame();
    }

    /**
     * The runnable reaches GameSdkManager only when the posted task runs on the main thread, so
     * this call returns before that happens.
     */
    public void setvivoPrivilegeGame(final Runnable runnable) {
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().setvivoPrivilegeGame(runnable);
            }
        });
    }

    /**
     * Builds the unshipped-order list on a new thread and delivers it to unshippedCallback on that
     * same thread, not the main thread. With no items, the JSON holds status -1 and an empty
     * array. Otherwise it holds status 200 and one seven-field object per item. A JSONException
     * delivers code -1 with a freshly built empty result.
     */
    public void getUnshippedOrderListInThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject resultObj = new JSONObject();
                List<PluginDetail> pluginDetailList = RemoteConfigManager.getInstance().getLegacyItemList();
                try {
                    // the callback gets 0 for an empty list and 1 otherwise
                    int code = 1;
                    if (pluginDetailList == null || pluginDetailList.size() == 0) {
                        code = 0;
                        resultObj.put(AltStringCipher.decode(new byte[]{}, 123), -1);
                        resultObj.put(StringCipher.decode(new byte[]{}, 100), new JSONArray());
                    } else {
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < pluginDetailList.size(); i++) {
                            JSONObject j = new JSONObject();
                            j.put(StringCipher.decode(new byte[]{}, 132), pluginDetailList.get(i).getDescription());
                            j.put(StringCipher.decode(new byte[]{}, 36), pluginDetailList.get(i).getChecksum());
                            j.put(AltStringCipher.decode(new byte[]{}, 235), pluginDetailList.get(i).getPackageName());
                            j.put(StringCipher.decode(new byte[]{}, 29), pluginDetailList.get(i).getVersionName());
                            j.put(StringCipher.decode(new byte[]{}, 152), pluginDetailList.get(i).getFileName());
                            j.put(StringCipher.decode(new byte[]{}, 214), pluginDetailList.get(i).getAuthor());
                            j.put(AltStringCipher.decode(new byte[]{}, 119), pluginDetailList.get(i).getSignature());
                            // Putting at index i keeps the array in the same order as the list
                            // from RemoteConfigManager.
                            jsonArray.put(i, j);
                        }
                        resultObj.put(AltStringCipher.decode(new byte[]{}, 58), 200);
                        resultObj.put(StringCipher.decode(new byte[]{}, 77), jsonArray);
                    }
                    String dcc = StringCipher.decode(new byte[]{}, 234) + resultObj.toString();
                    DebugLog.logDebug(StringCipher.decode(new byte[]{}, 70), dcc);
                    // The callback is read at this moment; one set after this point does not
                    // receive this result.
                    if (unshippedCallback != null) {
                        unshippedCallback.onUnshippedResult(code, resultObj.toString());
                    }
                } catch (JSONException ex) {
                    try {
                        // A new object replaces the partly filled one, so no half-built content
                        // reaches the callback.
                        resultObj = new JSONObject();
                        resultObj.put(StringCipher.decode(new byte[]{}, 195), -1);
                        resultObj.put(StringCipher.decode(new byte[]{}, 175), new JSONArray());
                        if (unshippedCallback != null) {
                            unshippedCallback.onUnshippedResult(-1, resultObj.toString());
                        }
                    } catch (JSONException extex) {
                        // ignored, no result is delivered
                    }
                }
            }
        }).start();
    }

    /**
     * The blocking form of getUnshippedOrderListInThread. It builds the same JSON but returns it
     * instead of calling back, and has no separate result code. If a JSONException occurs, the
     * slot is never set and null is returned.
     */
    public String getUnshippedOrderList() {
        final CountDownLatch cdl = new CountDownLatch(1);
        final String[] timeds = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject resultObj = new JSONObject();
                    List<PluginDetail> pluginDetailList = RemoteConfigManager.getInstance().getLegacyItemList();

                    if (pluginDetailList == null || pluginDetailList.size() == 0) {
                        resultObj.put(AltStringCipher.decode(new byte[]{}, 212), -1);
                        resultObj.put(StringCipher.decode(new byte[]{}, 104), new JSONArray());
                    } else {
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < pluginDetailList.size(); i++) {
                            JSONObject j = new JSONObject();
                            j.put(StringCipher.decode(new byte[]{}, 5), pluginDetailList.get(i).getDescription());
                            j.put(StringCipher.decode(new byte[]{}, 161), pluginDetailList.get(i).getChecksum());
                            j.put(AltStringCipher.decode(new byte[]{}, 49), pluginDetailList.get(i).getPackageName());
                            j.put(AltStringCipher.decode(new byte[]{}, 98), pluginDetailList.get(i).getVersionName());
                            j.put(StringCipher.decode(new byte[]{}, 150), pluginDetailList.get(i).getFileName());
                            j.put(StringCipher.decode(new byte[]{}, 223), pluginDetailList.get(i).getAuthor());
                            j.put(AltStringCipher.decode(new byte[]{}, 197), pluginDetailList.get(i).getSignature());
                            jsonArray.put(i, j);
                        }
                        resultObj.put(AltStringCipher.decode(new byte[]{}, 232), 200);
                        resultObj.put(AltStringCipher.decode(new byte[]{}, 83), jsonArray);
                    }
                    // Written only after the whole object is built, so a failure part way leaves
                    // the result null.
                    timeds[0] = resultObj.toString();
                } catch (JSONException ex) {
                    String dcc = StringCipher.decode(new byte[]{}, 207);
                    DebugLog.logDebug(dcc, StringCipher.decode(new byte[]{}, 23) + ex.toString());
                } finally {
                    cdl.countDown();
                }
            }
        }).start();
        // The finally block's countDown guarantees this wait ends. An interrupt returns early with
        // the slot possibly still null.
        try {
            cdl.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String dcc = AltStringCipher.decode(new byte[]{}, 76) + timeds[0];
        DebugLog.logDebug(StringCipher.decode(new byte[]{}, 4), dcc);
        return timeds[0];
    }


    /**
     * Returns the live map, not a copy.
     */
    public HashMap<String, String> getOrderTempInfo() {
        DebugLog.logDebug(AltStringCipher.decode(new byte[]{}, 232), AltStringCipher.decode(new byte[]{}, 229));
        return orderTempInfo;
    }

    /**
     * The price is the value of the fee config item whose id is paytype, taken from the loader of
     * the default pay-type channel. If there is no loader or no matching item, the method returns
     * without sending anything.
     */
    public void orderPay(int paytype, String orderId) {
        XmlConfigLoader payInfo = getDefaultFeeInfo();
        if (payInfo != null) {
            XmlConfigLoader.ConfigItem config = payInfo.findItemById(paytype);
            if (config != null) {
                int pay = getDefaultPayType();
                orderPay(paytype, config.getValue(), pay, orderId);
            }
        }
    }

    /**
     * Uses the default pay type and an empty order id.
     */
    public void orderPay(int paytype, int price) {
        orderPay(paytype, price, getDefaultPayType(), "");
    }

    /**
     * Forwards to PayNotifier with an empty extra string.
     */
    public void orderPay(int paytype, int price, int paySwitch, String orderId) {
        PayNotifier.orderPay(paytype, price, paySwitch, orderId, "");
    }

    public void orderPay(int paytype, int price, int paySwitch, String orderId, String extra) {
        PayNotifier.orderPay(paytype, price, paySwitch, orderId, extra);
    }

    /**
     * The two map-building orderPay overloads also call this, each with its own listener.
     */
    public void setTradeIdListener(GameSdkManager.ExtraListener itemListener) {
        PayNotifier.setTradeIdListener(itemListener);
    }

    public void setPayResultCallback(GameSdkManager.ItemListener itemListener) {
        PayNotifier.setPayResultCallback(itemListener);
    }

    public void setGameExitCallback(Runnable runnable) {
        GameSdkManager.getInstance().setExitGameFallback(runnable);
    }

    public boolean isMoreGame() {
        return GameSdkManager.getInstance().isMoreGame();
    }

    public void openMoreGame() {
        GameSdkManager.getInstance().openMoreGame();
    }

    public boolean openMarket(String packageName) {
        return GameSdkManager.getInstance().openMarket(packageName);
    }


    /**
     * Returns a new map with nine puts, numbers turned into strings. The derived entry is price /
     * gratuity in integer division when gratuity is non-zero, and otherwise the price itself,
     * which avoids dividing by zero. For example, price 600 and gratuity 100 give "6", 599 and 100
     * give "5", and 600 and 0 give "600". "" + roleName stores a null name as "null", while a null
     * roleLevel is stored as null.
     */
    private HashMap<String, String> buildOrderParams(int paytype, int price, int paySwitch, String orderId, String roleId, int gratuity, String roleLevel, String roleName) {
        DebugLog.logDebug(StringCipher.decode(new byte[]{}, 205), AltStringCipher.decode(new byte[]{}, 56));
        HashMap<String, String> orderMap = new HashMap<>();

        orderMap.put(StringCipher.decode(new byte[]{}, 223), "" + paytype);
        orderMap.put(AltStringCipher.decode(new byte[]{}, 27), "" + price);
        orderMap.put(StringCipher.decode(new byte[]{}, 14), roleLevel);
        orderMap.put(AltStringCipher.decode(new byte[]{}, 1), "" + paySwitch);
        orderMap.put(AltStringCipher.decode(new byte[]{}, 128), orderId);
        orderMap.put(AltStringCipher.decode(new byte[]{}, 140), roleId);
        if (gratuity != 0) {
            orderMap.put(StringCipher.decode(new byte[]{}, 153), "" + price / gratuity);
        } else {
            orderMap.put(AltStringCipher.decode(new byte[]{}, 253), "" + price);
        }
        orderMap.put(AltStringCipher.decode(new byte[]{}, 85), "" + gratuity);
        orderMap.put(StringCipher.decode(new byte[]{}, 178), "" + roleName);
        DebugLog.logDebug(AltStringCipher.decode(new byte[]{}, 31), AltStringCipher.decode(new byte[]{}, 207));
        return orderMap;

    }

    /**
     * amount goes in the paytype position of both buildOrderParams and the final orderPay, and
     * orderInfo becomes the order id. The steps run in order: rebuild orderTempInfo, send the
     * analytics event, register the trade-id listener, then send the order. The listener is
     * therefore registered before PayNotifier is called.
     */
    public void orderPay(int amount, int price, int paySwitch, String roleId, String roleName, int gratuity, String strPly, String roleLevel, String orderInfo, String callBackUrl) {
        Log.d(AltStringCipher.decode(new byte[]{}, 120), AltStringCipher.decode(new byte[]{}, 56));
        orderTempInfo = buildOrderParams(amount, price, paySwitch, orderInfo, roleId, gratuity, roleLevel, roleName);
        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put(StringCipher.decode(new byte[]{}, 250), DeviceHelper.getLibraryDeviceId());
        eventParams.put(StringCipher.decode(new byte[]{}, 171), DeviceHelper.getPackageSignature());
        eventParams.put(AltStringCipher.decode(new byte[]{}, 174), roleId);
        eventParams.put(AltStringCipher.decode(new byte[]{}, 23), roleName);
        eventParams.put(AltStringCipher.decode(new byte[]{}, 232), "" + price);
        eventParams.put(StringCipher.decode(new byte[]{}, 15), "" + gratuity);
        eventParams.put(StringCipher.decode(new byte[]{}, 33), roleLevel);
        eventParams.put(StringCipher.decode(new byte[]{}, 103), "" + paySwitch);
        eventParams.put(AltStringCipher.decode(new byte[]{}, 69), strPly);
        eventParams.put(AltStringCipher.decode(new byte[]{}, 222), callBackUrl);

        // The timestamp, in milliseconds since the epoch, is added after the build so it becomes
        // part of the snapshot that putPayMap later stores.
        String timestamp = String.valueOf(System.currentTimeMillis());
        orderTempInfo.put(StringCipher.decode(new byte[]{}, 47), timestamp);
        AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().currentContext(), AltStringCipher.decode(new byte[]{}, 244), eventParams);
        setTradeIdListener(new GameSdkManager.ExtraListener() {
            @Override
            public void onNoTradeId() {

            }

            @Override
            public void onTradeId(Settings2 returns) {
                String orderId = returns.getDescription();
                DebugLog.logDebug(AltStringCipher.decode(new byte[]{}, 48), StringCipher.decode(new byte[]{}, 9) + orderId);
                // An id of null, "" or a single character is ignored, and no record is stored.
                if (orderId != null && orderId.length() > 1) {
                    DebugLog.logDebug(AltStringCipher.decode(new byte[]{}, 68), StringCipher.decode(new byte[]{}, 184));
                    // The listener reads orderTempInfo when the callback fires, not the map built
                    // above. If another order has rebuilt it by then, that order's params are what
                    // get stored under this id.
                    if (getTempInfoOf(OrderPayManager.this) != null && !getTempInfoOf(OrderPayManager.this).isEmpty()) {
                        getTempInfoOf(OrderPayManager.this).put(AltStringCipher.decode(new byte[]{}, 107), orderId);
                        DebugLog.logDebug(StringCipher.decode(new byte[]{}, 122), AltStringCipher.decode(new byte[]{}, 63) + orderId);
                        // putPayMap stores a clone, so later changes to orderTempInfo do not alter
                        // the saved record.
                        putPayMap(orderId, getTempInfoOf(OrderPayManager.this));
                    }
                }
            }
        });
        DebugLog.logDebug(StringCipher.decode(new byte[]{}, 250), StringCipher.decode(new byte[]{}, 22));
        orderPay(amount, price, paySwitch, orderInfo);
    }

    /**
     * Sends with the default pay type and no analytics or stored record.
     */
    public void orderPay(int amount, int price, String orderInfo) {
        int paySwitch = getDefaultPayType();
        orderPay(amount, price, paySwitch, orderInfo);
    }

    /**
     * Each field is read from params with a fallback when its key is absent. Integer.parseInt
     * throws NumberFormatException to the caller when a present value is not numeric. That happens
     * before orderTempInfo or any event is touched.
     */
    public void orderPay(int payMode, HashMap<String, String> params) {
        DebugLog.logDebug(StringCipher.decode(new byte[]{}, 76), StringCipher.decode(new byte[]{}, 151));
        int paytype = Integer.parseInt(params.get(StringCipher.decode(new byte[]{}, 195)) == null ? AltStringCipher.decode(new byte[]{}, 56) : params.get(StringCipher.decode(new byte[]{}, 210)));
        DebugLog.logDebug(StringCipher.decode(new byte[]{}, 124), StringCipher.decode(new byte[]{}, 255) + paytype);
        int gratuity = Integer.parseInt(params.get(AltStringCipher.decode(new byte[]{}, 158)) == null ? AltStringCipher.decode(new byte[]{}, 72) : params.get(StringCipher.decode(new byte[]{}, 187)));
        DebugLog.logDebug(AltStringCipher.decode(new byte[]{}, 17), StringCipher.decode(new byte[]{}, 92) + gratuity);
        int paySwitch = Integer.parseInt(params.get(StringCipher.decode(new byte[]{}, 154)) == null ? String.valueOf(getDefaultPayType()) : params.get(StringCipher.decode(new byte[]{}, 224)));
        DebugLog.logDebug(AltStringCipher.decode(new byte[]{}, 97), StringCipher.decode(new byte[]{}, 187) + paySwitch);
        String orderInfo = params.get(AltStringCipher.decode(new byte[]{}, 32)) == null ? "" : params.get(StringCipher.decode(new byte[]{}, 181));
        DebugLog.logDebug(StringCipher.decode(new byte[]{}, 50), StringCipher.decode(new byte[]{}, 247) + orderInfo);
        String callBackUrl = params.get(StringCipher.decode(new byte[]{}, 37)) == null ? "" : params.get(AltStringCipher.decode(new byte[]{}, 211));
        int errorCode = Integer.parseInt(params.get(AltStringCipher.decode(new byte[]{}, 169)) == null ? StringCipher.decode(new byte[]{}, 70) : params.get(StringCipher.decode(new byte[]{}, 2)));
        DebugLog.logDebug(AltStringCipher.decode(new byte[]{}, 166), AltStringCipher.decode(new byte[]{}, 2) + errorCode);
        String roleId = params.get(StringCipher.decode(new byte[]{}, 24)) == null ? "" : params.get(StringCipher.decode(new byte[]{}, 8));
        DebugLog.logDebug(AltStringCipher.decode(new byte[]{}, 84), StringCipher.decode(new byte[]{}, 23) + roleId);
        String roleName = params.get(AltStringCipher.decode(new byte[]{}, 72)) == null ? "" : params.get(AltStringCipher.decode(new byte[]{}, 102));
        DebugLog.logDebug(StringCipher.decode(new byte[]{}, 186), AltStringCipher.decode(new byte[]{}, 116) + roleName);
        String roleLevel = params.get(AltStringCipher.decode(new byte[]{}, 139)) == null ? "" : params.get(StringCipher.decode(new byte[]{}, 177));
        DebugLog.logDebug(StringCipher.decode(new byte[]{}, 187), AltStringCipher.decode(new byte[]{}, 126) + roleLevel);
        String gratuityLdt = params.get(StringCipher.decode(new byte[]{}, 232)) == null ? "" : params.get(AltStringCipher.decode(new byte[]{}, 75));
        DebugLog.logDebug(AltStringCipher.decode(new byte[]{}, 46), StringCipher.decode(new byte[]{}, 93) + gratuityLdt);
        String strPly = params.get(StringCipher.decode(new byte[]{}, 158)) == null ? "" : params.get(StringCipher.decode(new byte[]{}, 218));
        DebugLog.logDebug(AltStringCipher.decode(new byte[]{}, 106), StringCipher.decode(new byte[]{}, 232) + strPly);
        String strPolicyLdt = params.get(StringCipher.decode(new byte[]{}, 30)) == null ? "" : params.get(StringCipher.decode(new byte[]{}, 218));
        DebugLog.logDebug(AltStringCipher.decode(new byte[]{}, 221), AltStringCipher.decode(new byte[]{}, 216) + strPolicyLdt);
        String otherBusiness = params.get(StringCipher.decode(new byte[]{}, 169)) == null ? StringCipher.decode(new byte[]{}, 116) : params.get(AltStringCipher.decode(new byte[]{}, 142));
        DebugLog.logDebug(StringCipher.decode(new byte[]{}, 41), StringCipher.decode(new byte[]{}, 23) + otherBusiness);
        String extraInfo = params.get(StringCipher.decode(new byte[]{}, 127)) == null ? "" : params.get(StringCipher.decode(new byte[]{}, 36));
        DebugLog.logDebug(StringCipher.decode(new byte[]{}, 63), AltStringCipher.decode(new byte[]{}, 122) + extraInfo);
        // With payMode 0, the parsed values are used as given. Otherwise the fee config item for
        // paytype overrides gratuity and writes its value, its name and, when gratuityLdt is
        // empty, its id into params. A missing item ends the call with nothing sent. A missing
        // loader leaves the parsed values in place.
        if (payMode == 0) {
            DebugLog.logDebug(StringCipher.decode(new byte[]{}, 191), StringCipher.decode(new byte[]{}, 105) + payMode);
        } else {
            DebugLog.logDebug(AltStringCipher.decode(new byte[]{}, 174), AltStringCipher.decode(new byte[]{}, 64) + payMode);
            XmlConfigLoader payInfo = getDefaultFeeInfo();
            if (payInfo != null) {
                XmlConfigLoader.ConfigItem config = payInfo.findItemById(paytype);
                if (config != null) {
                    gratuity = config.getValue();
                    String fee = config.getName();
                    String grade = Integer.toString(gratuity);
                    params.put(AltStringCipher.decode(new byte[]{}, 31), grade);
                    params.put(AltStringCipher.decode(new byte[]{}, 72), fee);
                    if (gratuityLdt == null || gratuityLdt.length() <= 0) {
                        String level = config.getId();
                        params.put(AltStringCipher.decode(new byte[]{}, 25), level);
                    }
                } else {
                    DebugLog.logDebug(StringCipher.decode(new byte[]{}, 240), AltStringCipher.decode(new byte[]{}, 232));
                    return;
                }
            }
        }
        // gratuity fills the price slot and errorCode fills the gratuity slot. The derived entry
        // is therefore gratuity / errorCode, or gratuity alone when errorCode is 0; for example,
        // 600 and 0 store "600".
        orderTempInfo = buildOrderParams(paytype, gratuity, paySwitch, orderInfo, roleId, errorCode, roleLevel, roleName);
        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put(AltStringCipher.decode(new byte[]{}, 72), DeviceHelper.getLibraryDeviceId());
        eventParams.put(StringCipher.decode(new byte[]{}, 97), DeviceHelper.getPackageSignature());
        eventParams.put(StringCipher.decode(new byte[]{}, 181), orderInfo);
        eventParams.put(StringCipher.decode(new byte[]{}, 113), callBackUrl);
        eventParams.put(StringCipher.decode(new byte[]{}, 52), "" + gratuity);
        eventParams.put(StringCipher.decode(new byte[]{}, 168), "" + errorCode);
        eventParams.put(AltStringCipher.decode(new byte[]{}, 216), roleName);
        eventParams.put(AltStringCipher.decode(new byte[]{},
                17), "" + paySwitch);
        eventParams.put(StringCipher.decode(new byte[]{}, 125), roleId);
        eventParams.put(AltStringCipher.decode(new byte[]{}, 212), otherBusiness);

        // The extra JSON is merged into the event, and the raw string is kept in orderTempInfo.
        // Because that put comes after parsing, a parse failure leaves out both and only logs.
        if (extraInfo != null && extraInfo.length() > 0) {
            try {
                HashMap<String, String> extraMap = JsonPrefs.parseJsonToMap(extraInfo);
                eventParams.putAll(extraMap);
                orderTempInfo.put(AltStringCipher.decode(new byte[]{}, 234), extraInfo);
            } catch (Exception ex) {
                String dcc = AltStringCipher.decode(new byte[]{}, 49) + ex.toString();
                DebugLog.logDebug(StringCipher.decode(new byte[]{}, 81), dcc);
            }
        }

        String timestamp = String.valueOf(System.currentTimeMillis());
        orderTempInfo.put(StringCipher.decode(new byte[]{}, 76), timestamp);

        AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().currentContext(), AltStringCipher.decode(new byte[]{}, 74), eventParams);
        // Same listener logic as the ten-argument overload: the record is stored under the
        // returned id only when the id has more than one character and orderTempInfo is not empty.
        setTradeIdListener(new GameSdkManager.ExtraListener() {
            @Override
            public void onNoTradeId() {
            }

            @Override
            public void onTradeId(Settings2 returns) {
                String orderId = returns.getDescription();
                if (orderId != null && orderId.length() > 1) {
                    if (getTempInfoOf(OrderPayManager.this) != null && !getTempInfoOf(OrderPayManager.this).isEmpty()) {
                        getTempInfoOf(OrderPayManager.this).put(StringCipher.decode(new byte[]{}, 15), orderId);
                        putPayMap(orderId, getTempInfoOf(OrderPayManager.this));
                    }
                }
            }
        });
        // A copy of params is passed, so the default pay-type entry that orderPay(Map) may add
        // goes into the copy and not the caller's map. The values written at the fee lookup above
        // do reach it.
        orderPay(new HashMap(params));
    }

    /**
     * A null map is ignored. When the pay-type key is missing, the default pay type is put into
     * the given map itself before the whole map is turned into a JSON string.
     */
    public void orderPay(Map<String, Object> payment) {
        if (payment != null) {
            if (!payment.containsKey(StringCipher.decode(new byte[]{}, 195))) {
                Integer payOperator = getDefaultPayType();
                payment.put(AltStringCipher.decode(new byte[]{}, 159), payOperator);
            }
            JSONObject obj = new JSONObject(payment);
            PayNotifier.orderPayJson(obj.toString());
        }
    }


    /**
     * Resolves to orderPay(int, String), so the price comes from the fee config lookup, with an
     * empty order id.
     */
    public void orderPay(int amount) {
        String orderInfo = "";
        orderPay(amount, orderInfo);
    }

    /**
     * Loads the cache from JsonPrefs when it is null or empty, falling back to a new map. It then
     * stores a clone of orderInfo under orderId, replacing any earlier record for that id. Finally
     * it writes every entry back as JSON objects, so each call rewrites all stored orders.
     */
    public void putPayMap(String orderId, HashMap<String, String> orderInfo) {
        DebugLog.logDebug(StringCipher.decode(new byte[]{}, 109), AltStringCipher.decode(new byte[]{}, 63));
        if (payMaps == null || payMaps != null && payMaps.isEmpty()) {
            DebugLog.logDebug(StringCipher.decode(new byte[]{}, 153), AltStringCipher.decode(new byte[]{}, 154));
            payMaps = JsonPrefs.getJsonMap(AltStringCipher.decode(new byte[]{}, 41));
            if (payMaps == null) {
                DebugLog.logDebug(StringCipher.decode(new byte[]{}, 215), StringCipher.decode(new byte[]{}, 54));
                payMaps = new HashMap<>();
            } else {
                DebugLog.logDebug(StringCipher.decode(new byte[]{}, 230), StringCipher.decode(new byte[]{}, 121));
            }
        }
        DebugLog.logDebug(StringCipher.decode(new byte[]{}, 44), AltStringCipher.decode(new byte[]{}, 201));
        // A shallow clone is enough, because the values are immutable strings.
        HashMap<String, String> curMap = (HashMap<String, String>) orderInfo.clone();
        payMaps.put(orderId, curMap);
        HashMap<String, JSONObject> jsonMap = new HashMap<>();
        for (String key : payMaps.keySet()) {
            HashMap<String, String> infoMap = payMaps.get(key);
            JSONObject jsonObj = new JSONObject(infoMap);
            jsonMap.put(key, jsonObj);
        }

        // payMaps now holds at least the entry just put, so this write happens on every call.
        if (!jsonMap.isEmpty()) {
            JsonPrefs.putMap(AltStringCipher.decode(new byte[]{}, 158), jsonMap);
        }
    }

    /**
     * Empties orderTempInfo first, whatever the outcome. It returns null when nothing is stored or
     * the id is unknown, and otherwise the stored map for that id. With isRemove, the entry is
     * dropped and all remaining entries are rewritten, even when the id was absent or nothing
     * remains.
     */
    public HashMap<String, String> getPayGiftParam(String orderId, boolean isRemove) {
        String dcc = AltStringCipher.decode(new byte[]{}, 74) + orderId;
        DebugLog.logDebug(StringCipher.decode(new byte[]{}, 35), dcc);
        orderTempInfo.clear();
        // An empty but non-null map from JsonPrefs passes this check, and the lookup below then
        // returns null.
        if (payMaps == null || payMaps != null && payMaps.isEmpty()) {
            payMaps = JsonPrefs.getJsonMap(StringCipher.decode(new byte[]{}, 25));
            DebugLog.logDebug(StringCipher.decode(new byte[]{}, 119), AltStringCipher.decode(new byte[]{}, 72));
            if (payMaps == null) {
                return null;
            }
        }
        // The cached map object itself is returned; changes the caller makes to it reach the cache
        // but are saved only by a later write.
        HashMap<String, String> info = payMaps.get(orderId);
        if (isRemove) {
            String pkc = StringCipher.decode(new byte[]{}, 205) + orderId;
            DebugLog.logDebug(AltStringCipher.decode(new byte[]{}, 166), pkc);
            payMaps.remove(orderId);
            HashMap<String, JSONObject> jsonMap = new HashMap<>();
            for (String key : payMaps.keySet()) {
                HashMap<String, String> infoMap = payMaps.get(key);
                JSONObject jsonObj = new JSONObject(infoMap);
                jsonMap.put(key, jsonObj);
            }
            JsonPrefs.putMap(StringCipher.decode(new byte[]{}, 78), jsonMap);
        }
        String dcc2 = StringCipher.decode(new byte[]{}, 81) + payMaps.size();
        DebugLog.logDebug(AltStringCipher.decode(new byte[]{}, 76), dcc2);
        return info;
    }


    public int getMarketType() {
        return PayNotifier.getMarketType();
    }

    public int getDefaultPayType() {
        return PayNotifier.getDefaultPayType();
    }

    /**
     * Returns the loader of the channel whose id equals the default pay type, or null when that
     * channel does not exist.
     */
    public XmlConfigLoader getDefaultFeeInfo() {
        int paySwitch = getDefaultPayType();
        XmlConfigLoader defaultPayInfo = getFeeInfo(paySwitch);
        return defaultPayInfo;
    }

    public int getPayOperator() {
        int payOperator = PayNotifier.getPayOperator();
        return payOperator;
    }

    /**
     * paySwitch serves directly as the channel id, the same kind of lookup showPayFailDialog makes
     * for ids 10 and 11.
     */
    public XmlConfigLoader getFeeInfo(int paySwitch) {
        XmlConfigLoader configLoader = null;
        BaseSplashAd splashAd = GameSdkManager.getInstance().findChannelById(paySwitch);
        if (splashAd != null) {
            configLoader = splashAd.getLoader();
        }
        return configLoader;
    }

    /**
     * result is -1, 0 or 1 as set by getUnshippedOrderListInThread. dcc is the JSON string holding
     * a status and the item array.
     */
    public static interface UnshippedCallback {
        void onUnshippedResult(int result, String dcc);
    }
}
