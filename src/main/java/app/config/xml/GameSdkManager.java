package app.config.xml;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import com.mq.ads.BaseSplashAd;
import com.paysdk.PayNotifier;
import com.rg.payment.PayDialogHandler;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import app.ads.bridge.SdkManager;
import app.device.info.DebugLog;
import app.dialog.NoticeDialog;
import app.plugin.model.PluginDetail;
import app.plugin.model.PluginEntry;

/**
 * The pay core. It creates the pay channels (the chooser, channel 13, and the two billing channels
 * 10 and 11), keeps them by id, takes the orders the pay SDK hands over, checks each against the
 * minors' spending limit (QuotaManager) before the channel takes the money, and hands every result
 * to the game's pay-result callback. It also passes the activity lifecycle on to the channels.
 */
public class GameSdkManager implements PayNotifier.Core {
    private static final String TAG = "GameSdkManager";
    private static final String QUOTA_PREFS = "pay_quota";
    // error code of an order that has no answer yet (Settings2's default)
    private static final int NO_ANSWER = -4;

    private static GameSdkManager instance;

    private final SparseArray<BaseSplashAd> channels = new SparseArray<>();
    private final QuotaManager quotaManager = new QuotaManager();
    private Context context;
    private Activity activity;
    private boolean inited = false;
    private ExtraListener tradeIdListener;
    private ItemListener itemListener;
    private CertificationListener certificationListener;
    private Runnable exitGameCallback;
    private Runnable exitGameFallback;
    private Runnable privilegeGameCallback;

    /** Told the trade (order) id once an order is made. */
    public interface ExtraListener {
        void onNoTradeId();

        void onTradeId(Settings2 settings);
    }

    /** The game's pay-result callback. */
    public interface ItemListener {
        void onResult(Settings2 settings);
    }

    /** Told whether the player's real name is certified. */
    public interface CertificationListener {
        void onResult(boolean certified);
    }

    public static synchronized GameSdkManager getInstance() {
        if (instance == null) {
            instance = new GameSdkManager();
        }
        return instance;
    }

    public synchronized void init(Context ctx) {
        if (inited || ctx == null) {
            return;
        }
        inited = true;
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        PayNotifier.setCore(this);
        quotaManager.init(QUOTA_PREFS);
        addChannel(new PayDialogHandler());
        addChannel(new BillingChannel(PayNotifier.CHANNEL_PRIMARY));
        addChannel(new BillingChannel(PayNotifier.CHANNEL_SECONDARY));
    }

    private void addChannel(BaseSplashAd channel) {
        channel.resultHandler = quotaManager;
        if (!channel.canLoad(context)) {
            DebugLog.logWarning(TAG, "pay channel " + channel.getPriority() + " is not available");
        }
    }

    // A channel that is loaded and ready joins the registry under its id.
    public void notifyChannelPay(BaseSplashAd channel) {
        synchronized (channels) {
            channels.put(channel.getPriority(), channel);
        }
    }

    public BaseSplashAd findChannelById(int id) {
        synchronized (channels) {
            return channels.get(id);
        }
    }

    public QuotaManager getQuotaManager() {
        return quotaManager;
    }

    // ------------------- orders -------------------

    @Override
    public void orderPay(int id, int price, int channel, String tag, String extra) {
        Settings2 settings = new Settings2();
        settings.setIndex(id);
        settings.setState(price);
        settings.setOffset(channel);
        settings.setTag(tag);
        settings.setHint(extra);
        startPayment(settings);
    }

    @Override
    public void orderPayJson(String json) {
        HashMap<String, String> params = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String key = it.next();
                params.put(key, object.optString(key));
            }
        } catch (Exception e) {
            DebugLog.logWarning(TAG, "order not readable: " + json);
        }
        startPayment(new Settings2(params));
    }

    @Override
    public void setTradeIdListener(Object listener) {
        tradeIdListener = (ExtraListener) listener;
    }

    @Override
    public void setPayResultCallback(Object listener) {
        itemListener = (ItemListener) listener;
    }

    // Starts the payment of a new order; an order that already has its answer (e.g. from the
    // server's order check) is finished instead.
    public void startPayment(Settings2 settings) {
        BaseSplashAd channel = findChannelById(settings.getOffset());
        if (settings.getErrorCode() != NO_ANSWER) {
            if (channel != null) {
                channel.dispatchResult(settings);
            } else {
                dispatchOrder(settings);
            }
            return;
        }
        if (channel == null || !channel.isReady()) {
            DebugLog.logWarning(TAG, "no ready pay channel " + settings.getOffset());
            settings.setErrorCode(-2);
            dispatchOrder(settings);
            return;
        }
        boolean refused;
        try {
            refused = quotaManager.checkAndShowLimit(settings.getState());
        } catch (RuntimeException e) {
            // the player's age is unknown (no real-name answer): the limit refuses the order
            DebugLog.logWarning(TAG, "spending limit not readable, order refused: " + e);
            refused = true;
        }
        if (refused) {
            settings.setErrorCode(1);
            dispatchOrder(settings);
            return;
        }
        if (TextUtils.isEmpty(settings.getDescription())) {
            settings.setDescription(UUID.randomUUID().toString().replace("-", ""));
        }
        // the chooser takes no money: the order goes on as a new order on the chosen channel
        if (!(channel instanceof PayDialogHandler)) {
            RemoteConfigManager.getInstance().putLegacyItem(settings);
        }
        ExtraListener listener = tradeIdListener;
        if (listener != null) {
            listener.onTradeId(settings);
        }
        Activity current = activity != null ? activity : SdkManager.getInstance().getFallbackActivity();
        channel.showAd(current, settings);
    }

    // Hands a result to the game; a paid order stays in the book until the game ships it.
    public void dispatchOrder(Settings2 settings) {
        if (!TextUtils.isEmpty(settings.getDescription())) {
            if (settings.getErrorCode() == 0) {
                RemoteConfigManager.getInstance().putLegacyItem(settings);
            } else {
                RemoteConfigManager.getInstance().removeLegacyItem(settings.getDescription());
            }
        }
        ItemListener listener = itemListener;
        if (listener != null) {
            listener.onResult(settings);
        }
    }

    public void onPluginResult(PluginEntry entry, PluginDetail detail) {
        DebugLog.logDebug(TAG, "order fetched: " + entry);
    }

    // ------------------- channel extras -------------------

    public boolean openAppraise() {
        return openMarket(context == null ? null : context.getPackageName());
    }

    public boolean openMarket(String packageName) {
        Context ctx = activity != null ? activity : context;
        if (ctx == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        Uri uri = packageName.contains("://") ? Uri.parse(packageName) : Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ctx.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // No channel brings a more-games page.
    public boolean isMoreGame() {
        return false;
    }

    public void openMoreGame() {
    }

    // True when a channel brings its own exit dialog.
    public boolean isExitGame() {
        return exitGameCallback != null;
    }

    public void openExitGame() {
        Runnable callback = exitGameCallback != null ? exitGameCallback : exitGameFallback;
        if (callback != null) {
            callback.run();
        }
    }

    public void setOpenExitGameCallback(Runnable runnable) {
        exitGameCallback = runnable;
    }

    public void setExitGameFallback(Runnable runnable) {
        exitGameFallback = runnable;
    }

    public void setvivoPrivilegeGame(Runnable runnable) {
        privilegeGameCallback = runnable;
    }

    // Certified once the real-name check has stored the player's age.
    public boolean isCertificationed() {
        return NoticeDialog.getSessionCount(NoticeDialog.getInstance()) > 0;
    }

    public void openCertification(CertificationListener listener) {
        certificationListener = listener;
        if (listener != null) {
            listener.onResult(isCertificationed());
        }
    }

    public void setCCertificationListener(CertificationListener listener) {
        certificationListener = listener;
    }

    // ------------------- lifecycle -------------------

    public void applicationAttachBaseContext(Application application, Context base) {
    }

    public void applicationOnCreate(Application application) {
        init(application);
    }

    public void activityOnCreate(Activity act) {
        activity = act;
        init(act);
        for (BaseSplashAd channel : channelList()) {
            channel.onActivityCreate(act);
        }
    }

    public void activityOnStart(Activity act) {
        for (BaseSplashAd channel : channelList()) {
            channel.onActivityStart(act);
        }
    }

    public void activityOnResume(Activity act) {
        activity = act;
    }

    public void activityOnPause(Activity act) {
    }

    public void activityOnDestroy(Activity act) {
        for (BaseSplashAd channel : channelList()) {
            channel.onActivityDestroy(act);
        }
        if (activity == act) {
            activity = null;
        }
    }

    public void activityOnNewIntent(Intent intent) {
        for (BaseSplashAd channel : channelList()) {
            channel.onNewIntent(intent);
        }
    }

    public void activityOnActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        for (BaseSplashAd channel : channelList()) {
            channel.onActivityResult(act, requestCode, resultCode, data);
        }
    }

    private BaseSplashAd[] channelList() {
        synchronized (channels) {
            BaseSplashAd[] list = new BaseSplashAd[channels.size()];
            for (int i = 0; i < channels.size(); i++) {
                list[i] = channels.valueAt(i);
            }
            return list;
        }
    }
}
