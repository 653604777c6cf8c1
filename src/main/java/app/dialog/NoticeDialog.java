/*
 * Runs a real-name style form flow. A background poll waits for a value in the config store, then
 * shows a full-screen form on the main thread. The form takes a name and an ID number, validates
 * them and sends them asynchronously. A stored count from the reply is persisted; when it is below
 * 18, a remote duration is fetched and either schedules a WorkManager job or exits the process.
 * One shared instance holds all state in public fields: the dialogs, the input views, sessionCount
 * (mirrored in KvStore), and the XML-derived whitelist and latestVersion. showRemoteDialog must
 * assign the views before setupConfirmButton runs, and loadConfigFromXml fills the whitelist
 * before pollRemoteStatus loops.
 */
package app.dialog;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.talmetec.EventReporter;
import com.device.DeviceHelper;
import com.selvinor.ConfigStore;
import com.yh.wddwwg.mig.R;

import app.device.info.Base642;
import app.device.info.DebugLog;
import app.device.info.UrlJoiner;
import app.device.info.HandlerUtils;
import app.device.info.MainThreadRunner;
import app.device.info.KvStore;
import app.device.info.TextCodec;
import app.ui.sizing.DensityUtil;
import app.ads.bridge.SdkManager;
import app.security.CipherGateway;
import app.dialog.worker.DialogWorker;
import app.dialog.worker.TimeFormatter;
import app.config2.ActivationManager;
import app.ui.realname.RealNameDialog;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Used as one shared instance through getInstance; its fields are read and written both directly
 * and through the static accessors further down, which the anonymous inner classes call with
 * NoticeDialog.this.
 */
public class NoticeDialog {
    // setting (system property or manifest meta-data) with the play-time server's address
    public static final String PLAY_TIME_URL = "playtime.check.url";

    // Decoded once when the class is loaded; the result is not used.
    static {
        StringDecoder2.decode(new byte[]{}, 119);
    }

    /**
     * Attaches the submit handler to confirmButton, so it must run after showRemoteDialog has
     * inflated the layout and assigned confirmButton, nameInput, codeInput and loadingLayout;
     * showRemoteDialog calls it just after showing the dialog. Each call replaces the previous
     * listener.
     */
    public final void setupConfirmButton() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so input made only of spaces counts as empty and is
                // rejected by the checks below with a toast before any request is made.
                String name = nameInput.getText().toString().trim();
                String idType = NoticeDialog.getCodeInput(NoticeDialog.this).getText().toString().trim();
                if (name.length() == 0) {
                    showToast(StringDecoder.decode(new byte[]{}, 116));
                    return;
                }
                if (idType.length() == 0) {
                    showToast(StringDecoder2.decode(new byte[]{}, 152));
                    return;
                }
                // validateIdNumber returns a message string rather than a boolean: only a result
                // equal to the decoded success text lets submission go on, otherwise that same
                // message is shown as the toast and an event is reported. The validator is called
                // a second time to get the message.
                if (!IdCardValidator.validateIdNumber(idType).equals(StringDecoder.decode(new byte[]{}, 47))) {
                    showToast(IdCardValidator.validateIdNumber(idType));
                    EventReporter.report(StringDecoder2.decode(new byte[]{}, 222));
                    return;
                }
                // The loading overlay is shown at once and hidden after 6000 ms even if no reply
                // arrives; the finally block below hides it as soon as the callback finishes,
                // whichever comes first.
                getLoadingLayout(NoticeDialog.this).setVisibility(View.VISIBLE);
                getLoadingLayout(NoticeDialog.this).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getLoadingLayout(NoticeDialog.this).setVisibility(View.GONE);
                    }
                }, 6000);
                // queryAsync sends the name and the code. The callback gets the response body and
                // a status code. UI work inside it is routed through MainThreadRunner,
                // HandlerUtils.post2 and View.post rather than done on the calling thread.
                StatsReporter.getInstance2().queryAsync(name, idType, new StatsReporter.StringCallback() {
                    @Override
                    public void onResult(String result, int code) {
                        try {
                            // A non-empty body is parsed as JSON. An empty one falls through to
                            // the else branch, which tells a missing connection apart from a
                            // non-200 code and a 200 with no body.
                            if (!TextUtils.isEmpty(result)) {
                                JSONObject jsonObject = new JSONObject(result);
                                DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 253) + result);
                                // Without the status key the reply is treated as malformed and
                                // reported. With it, state 0 plus the payload key means success.
                                // Any other state is reported with its number, but only when the
                                // message key is present; otherwise nothing is shown.
                                if (jsonObject.has(StringDecoder.decode(new byte[]{}, 3))) {
                                    int stateCode = jsonObject.getInt(StringDecoder2.decode(new byte[]{}, 90));
                                    if (stateCode == 0 && jsonObject.has(StringDecoder2.decode(new byte[]{}, 187))) {
                                        // The payload is itself a string that TextCodec decodes
                                        // into a second JSON document, which carries the count.
                                        String outstr = TextCodec.decodeToString(jsonObject.getString(StringDecoder2.decode(new byte[]{}, 68)));
                                        JSONObject j2 = new JSONObject(outstr);
                                        if (j2.has(StringDecoder.decode(new byte[]{}, 215))) {
                                            // The count is written twice: setSessionCount updates
                                            // only the in-memory field, then saveSessionCount
                                            // writes it again and persists it to KvStore as text,
                                            // so checkVersion reads it on the next start.
                                            setSessionCount(NoticeDialog.this, j2.getInt(StringDecoder.decode(new byte[]{}, 30)));
                                            saveSessionCount(j2.getInt(StringDecoder2.decode(new byte[]{}, 198)));
                                            // A count below 18 triggers fetchRemoteConfig, which
                                            // may open the retry dialog. For example, a returned
                                            // 16 fetches and 18 does not. The success toast and
                                            // dialog below follow either way.
                                            if (getSessionCount(NoticeDialog.this) < 18) {
                                                fetchRemoteConfig();
                                            }
                                        }
                                        // On success the form dialog is cancelled. A new
                                        // RealNameDialog is opened on the fallback activity only
                                        // if one exists and is not finishing.
                                        MainThreadRunner.runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                getProgressDialog(NoticeDialog.this).cancel();
                                                EventReporter.report(StringDecoder2.decode(new byte[]{}, 65));
                                                showToast(StringDecoder.decode(new byte[]{}, 124));
                                                Activity host = SdkManager.getInstance().getFallbackActivity();
                                                if (host != null && !host.isFinishing()) {
                                                    new RealNameDialog(host, R.style.tq7).show();
                                                }
                                            }
                                        });
                                    } else if (jsonObject.has(StringDecoder2.decode(new byte[]{}, 1))) {
                                        // stateCode is never reassigned, which lets the posted
                                        // Runnable below capture it as the report parameter.
                                        final String msg = jsonObject.getString(StringDecoder.decode(new byte[]{}, 127));
                                        DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 201), msg);
                                        showToast(StringDecoder2.decode(new byte[]{}, 54));
                                        // Event reports are posted through HandlerUtils.post2
                                        // instead of being sent inline from the callback.
                                        HandlerUtils.post2(new Runnable(){
                                            public void run(){
                                                HashMap<String,String> hs = new HashMap<String,String>();
                                                hs.put(StringDecoder.decode(new byte[]{}, 129), ""+stateCode);
                                                EventReporter.reportWithParams(StringDecoder2.decode(new byte[]{}, 201), hs);
                                            }
                                        });

                                    }
                                } else {
                                    DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 29));
                                    showToast(StringDecoder.decode(new byte[]{}, 122));
                                    HandlerUtils.post2(new Runnable(){
                                        public void run(){
                                            HashMap<String,String> hs = new HashMap<String,String>();
                                            hs.put(StringDecoder2.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 59));
                                            EventReporter.reportWithParams(StringDecoder.decode(new byte[]{}, 255), hs);
                                        }
                                    });
                                }
                            } else {
                                // Empty body: connected with a non-200 code, connected with code
                                // 200, and not connected each get their own toast and event.
                                if (isNetworkConnected()) {
                                    if (code != HttpURLConnection.HTTP_OK) {
                                        DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 234), StringDecoder2.decode(new byte[]{}, 24));
                                        getInstance().showToast(StringDecoder2.decode(new byte[]{}, 56));
                                        HandlerUtils.post2(new Runnable(){
                                            public void run(){
                                                HashMap<String,String> hs = new HashMap<String,String>();
                                                hs.put(StringDecoder2.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 70));
                                                EventReporter.reportWithParams(StringDecoder2.decode(new byte[]{}, 96), hs);
                                            }
                                        });

                                    } else {
                                        DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 219), StringDecoder2.decode(new byte[]{}, 184));
                                        showToast(StringDecoder.decode(new byte[]{}, 214));
                                        HandlerUtils.post2(new Runnable(){
                                            public void run(){
                                                HashMap<String,String> hs = new HashMap<String,String>();
                                                hs.put(StringDecoder.decode(new byte[]{}, 215), StringDecoder2.decode(new byte[]{}, 125));
                                                EventReporter.reportWithParams(StringDecoder2.decode(new byte[]{}, 235), hs);
                                            }
                                        });

                                    }
                                } else {
                                    DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 184));
                                    showToast(StringDecoder.decode(new byte[]{}, 122));
                                    HandlerUtils.post2(new Runnable(){
                                        public void run(){
                                            HashMap<String,String> hs = new HashMap<String,String>();
                                            hs.put(StringDecoder2.decode(new byte[]{}, 101), StringDecoder2.decode(new byte[]{}, 192));
                                            EventReporter.reportWithParams(StringDecoder2.decode(new byte[]{}, 115), hs);
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {

                            // A JSONException from either the outer reply or the decoded payload
                            // lands here. The connectivity check only picks which toast and event
                            // are used; nothing is retried, and a count set before the failure
                            // stays set.
                            if (!isNetworkConnected()) {
                                DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 32));
                                showToast(StringDecoder.decode(new byte[]{}, 99));
                                HandlerUtils.post2(new Runnable(){
                                    public void run(){
                                        HashMap<String,String> hs = new HashMap<String,String>();
                                        hs.put(StringDecoder2.decode(new byte[]{}, 72), StringDecoder2.decode(new byte[]{}, 119));
                                        EventReporter.reportWithParams(StringDecoder2.decode(new byte[]{}, 190), hs);
                                    }
                                });
                            } else {
                                DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 83));
                                showToast(StringDecoder.decode(new byte[]{}, 161));
                                HandlerUtils.post2(new Runnable(){
                                    public void run(){
                                        HashMap<String,String> hs = new HashMap<String,String>();
                                        hs.put(StringDecoder.decode(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 217));
                                        EventReporter.reportWithParams(StringDecoder2.decode(new byte[]{}, 38), hs);
                                    }
                                });                    }
                    } finally {
                        // Runs after every outcome, including the JSONException path, and posts
                        // the hide to the overlay's own queue so it happens on the UI thread.
                        getLoadingLayout(NoticeDialog.this).post(new Runnable() {
                            @Override
                            public void run() {
                                getLoadingLayout(NoticeDialog.this).setVisibility(View.GONE);
                            }
                        });
                    }
                    }
                });
            }
        });
    }

    /**
     * Shows a one-button message dialog at 80% of the screen width, dismissing the form dialog
     * first. With isFinish true the button ends the whole process with System.exit(0); otherwise
     * it only closes this dialog.
     */
    public final void displayExitDialog(Context context, String msg, boolean isFinish) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // 显示对话框
        final Dialog msgDialog = new Dialog(context, R.style.tq7);
        // The same layout, with the ids cag, hfo and qht, is reused by buildRetryDialog; here the
        // headline gets a fixed string resource and the body gets msg.
        View exitDialogView = LayoutInflater.from(context).inflate(R.layout.pva, null);
        TextView tvHeadline = exitDialogView.findViewById(R.id.cag);
        tvHeadline.setText(context.getResources().getString(R.string.ls_));
        ((TextView) exitDialogView.findViewById(R.id.hfo)).setText(msg);
        exitDialogView.findViewById(R.id.qht).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(300).start();
                if (isFinish) {
                    msgDialog.dismiss();
                    System.exit(0);
                } else {
                    msgDialog.dismiss();
                }
            }
        });
        msgDialog.setContentView(exitDialogView);
        // Back presses and outside taps are disabled, so the button is the only way to close it.
        msgDialog.setCancelable(false);
        msgDialog.setCanceledOnTouchOutside(false);
        msgDialog.show();

        // 设置窗口大小
        Window window = msgDialog.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        lp.width = (int) (screenWidth * 0.8); // 设置宽度为屏幕宽度的80%
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Can be called from any thread: the toast is built and shown on the main thread, using the
     * context SdkManager reports as current when the Runnable runs.
     */
    public void showToast(final String message) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(SdkManager.getInstance().currentContext(), message, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    // 是否在白名单
    public boolean isInWhitelist(String channelId) {
        // Exact, case-sensitive match against each entry. whitelist must already be filled by
        // loadConfigFromXml, and channelId must be non-null; pollRemoteStatus checks both before
        // calling.
        for (int i = 0; i < whitelist.length; i++) {
            if (channelId.equals(whitelist[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Entry point. It parses the stored count with Integer.parseInt, so the stored text must be
     * numeric or NumberFormatException leaves this method. It returns at once when the count is 18
     * or more.
     */
    public void checkVersion(final Context context) throws InterruptedException {

        sessionCount = Integer.parseInt(KvStore.getString(StringDecoder2.decode(new byte[]{}, 106), StringDecoder2.decode(new byte[]{}, 39)));
        DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 149) + sessionCount);
        Log.v(StringDecoder2.decode(new byte[]{}, 106), StringDecoder2.decode(new byte[]{}, 134));

        if (sessionCount >= 18) {
            return;
        }

        if (sessionCount < 18) {
            // All waiting runs on one new thread, so the blocking poll loops never run on the
            // caller's thread.
            Thread t = new Thread() {
                @Override
                public void run() {
                    // A count of zero or less means no result has been stored. The thread
                    // schedules a Timer that checks ActivationManager after 1 s and then every 2
                    // s, and starts pollRemoteStatus once either the activated flag or the enabled
                    // flag is true. A positive count goes straight to waitForRemoteUrl.
                    if (getSessionCount(NoticeDialog.this) <= 0) {
                        // Check the activation state every 2 seconds until polling can start
                        Timer timer = new Timer();
                        timer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                Log.v(StringDecoder2.decode(new byte[]{}, 117), StringDecoder2.decode(new byte[]{}, 20));

                                boolean isActivation = ActivationManager.getInstance().isActivated();
                                boolean enabled = ActivationManager.getInstance().isEnabled();
                                if (!isActivation) {
                                        if (enabled) {
                                            // Timer runs its tasks on one thread, so while
                                            // pollRemoteStatus blocks, no other tick runs; cancel
                                            // right after it returns stops the later ones.
                                            pollRemoteStatus();
                                            timer.cancel();
                                        }
                                } else {
                                    pollRemoteStatus();
                                    timer.cancel();
                                }
                            }
                        }, 1000, 2000);
                    } else {
                        waitForRemoteUrl();
                    }
                }
            };
            t.start();
        }
    }

    /**
     * Builds and shows the full-screen form on the fallback activity and stores the dialog and its
     * input views in fields for setupConfirmButton. It shows nothing when there is no activity,
     * when the activity is finishing or destroyed, or on API levels below 17.
     */
    public void showRemoteDialog(String msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Activity activity = SdkManager.getInstance().getFallbackActivity();
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity != null) {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        } else {
            return;
        }

        ActivationManager.getInstance().bindActivity(activity);

        // Replaces the field, so the confirm handler and buildRetryDialog always act on the most
        // recently shown form.
        progressDialog = new Dialog(activity, R.style.b33);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // 获取布局对象和子控件
        RelativeLayout layout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.ny3, null);
        nameInput = layout.findViewById(R.id.pch);
        codeInput = layout.findViewById(R.id.je_);
        confirmButton = layout.findViewById(R.id.vd4);
        loadingLayout = layout.findViewById(R.id.bq_);
        // 设置全屏布局
        progressDialog.setContentView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // The inner ScrollView panel is sized here, separately from the dialog window, which is
        // stretched to the full screen further down.
        ScrollView bg = layout.findViewById(R.id.fxh);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        int panelWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        int screenWidth = panelWidth;
        // The base is the smaller screen side, then 90% of it; if that exceeds 750 converted by
        // DensityUtil, the width becomes 90% of that cap. Example: a 1080x2340 portrait screen
        // gives 1080 * 0.9 = 972 px, which stays if the cap converts to 2250 px.
        if (screenHeight > screenWidth) {
            screenWidth = (int) (double) screenWidth;
        } else {
            screenWidth = (int) (double) screenHeight;
        }

        screenWidth = (int) (screenWidth * 0.9);

        int maxWidth = DensityUtil.toPixels(activity, 750.0F);
        if (screenWidth > maxWidth) {
            screenWidth = (int) (((double) maxWidth) * 0.9);
        }

        DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 14) + screenWidth);

        params.width = screenWidth;
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        bg.setLayoutParams(params);

        // 支持关闭
        ImageView tvClose = layout.findViewById(R.id.tv_colse);
        // The close icon starts hidden, and msg selects one of three modes. One decoded value
        // shows it and exits the process on tap, a second keeps it hidden, and a third shows it
        // and opens the exit dialog. Any other msg leaves it hidden with no listener.
        tvClose.setVisibility(View.GONE);
        if (msg.equals(StringDecoder.decode(new byte[]{}, 174))) {
            tvClose.setVisibility(View.VISIBLE);
            tvClose.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    HandlerUtils.post2(new Runnable(){
                        public void run(){
                            EventReporter.report(StringDecoder2.decode(new byte[]{}, 128));
                        }
                    });

                    ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f);
                    animator.setDuration(300);
                    animator.start();

                    // Ends the process right after starting the fade, so the close icon never
                    // leaves the dialog by dismissing it.
                    System.exit(0);
                }
            });
        } else if (msg.equals(StringDecoder2.decode(new byte[]{}, 44))) {
            tvClose.setVisibility(View.GONE);
        } else if (msg.equals(StringDecoder2.decode(new byte[]{}, 235))) {
            tvClose.setVisibility(View.VISIBLE);
            tvClose.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    HandlerUtils.post2(new Runnable(){
                        public void run(){
                            EventReporter.report(StringDecoder.decode(new byte[]{}, 207));
                        }
                    });

                    ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f);
                    animator.setDuration(300);
                    animator.start();

                    String channelid = DeviceHelper.getChannelId();
                    // The channel check picks both the message resource and whether the exit
                    // dialog's button ends the process: a matching channel gets isFinish true, any
                    // other or empty channel gets false.
                    if (!TextUtils.isEmpty(channelid) && channelid.contains(StringDecoder2.decode(new byte[]{}, 31))) {
                        showExitDialog(NoticeDialog.this, activity, activity.getResources().getString(R.string.rrq), true);

                    } else {
                        showExitDialog(NoticeDialog.this, activity, activity.getResources().getString(R.string.e7x), false);
                    }
                }
            });
        }

        // 设置对话框显示
        progressDialog.show();

        // 上报统计结果
        EventReporter.report(StringDecoder2.decode(new byte[]{}, 30));
        // Wired only after the views above are assigned, since the listener reads them through the
        // static accessors.
        setupConfirmButton();

        // 设置窗口大小
        Window window = progressDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window is set to the full display size, matching the MATCH_PARENT content set
        // earlier.
        lp.width = activity.getResources().getDisplayMetrics().widthPixels;
        lp.height = activity.getResources().getDisplayMetrics().heightPixels;
        window.setAttributes(lp);

        // With true, startRetryCountdown only logs; the 30-second retry is armed only by a call
        // with false, as pollRemoteStatus makes.
        if (progressDialog.isShowing()) {
            startRetryCountdown(true);
        }
    }

    /**
     * Shows the result dialog for fetchRemoteConfig, replacing both the form and any earlier
     * message dialog. If delaySeconds is above zero, its button schedules a unique WorkManager job
     * named by tag after that many seconds and closes both dialogs; if zero or less, it closes
     * them and exits the process.
     */
    public final void buildRetryDialog(Context context, String msg, final String tag, final int delaySeconds) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (messageDialog != null) {
            messageDialog.dismiss();
        }

        // 显示对话框
        messageDialog = new Dialog(context, R.style.tq7);
        View exitDialogView = LayoutInflater.from(context).inflate(R.layout.pva, null);
        ((TextView) exitDialogView.findViewById(R.id.hfo)).setText(msg);// 设置提示的消息
        ((TextView) exitDialogView.findViewById(R.id.cag)).setText(context.getResources().getString(R.string.eou));
        TextView buttonNext = exitDialogView.findViewById(R.id.qht);
        // Which branch applies is reported as a 1 or 0 value as soon as the dialog is built,
        // before the user taps anything.
        if (delaySeconds > 0) {
            DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 221));
            Map<String, Object> outMap = new HashMap<String, Object>();
            outMap.put(StringDecoder.decode(new byte[]{}, 253), 1);
            EventReporter.reportWithValues(StringDecoder.decode(new byte[]{}, 171), outMap);

        } else {
            DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 234), StringDecoder2.decode(new byte[]{}, 28));
            Map<String, Object> outMap = new HashMap<String, Object>();
            outMap.put(StringDecoder.decode(new byte[]{}, 189), 0);
            EventReporter.reportWithValues(StringDecoder.decode(new byte[]{}, 222), outMap);
        }
        buttonNext.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f);
                animator.setDuration(300);
                animator.start();

                if (delaySeconds > 0) {
                    // The tag doubles as the unique work name. With ExistingWorkPolicy.KEEP, a
                    // request is dropped while work with the same name is still pending or
                    // running, so reopening the dialog and tapping again does not stack jobs.
                    OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(DialogWorker.class).addTag(tag).setInitialDelay(delaySeconds, TimeUnit.SECONDS).build();
                    WorkManager.getInstance().enqueueUniqueWork(tag, ExistingWorkPolicy.KEEP, workRequest);

                    // The dialogs are re-read through the accessors at tap time, so a newer form
                    // or message dialog created since then is the one closed.
                    if (getMessageDialog(NoticeDialog.this) != null)
                        getMessageDialog(NoticeDialog.this).dismiss();
                    if (getProgressDialog(NoticeDialog.this) != null)
                        getProgressDialog(NoticeDialog.this).cancel();

                    showToast(StringDecoder.decode(new byte[]{}, 207));
                } else {
                    if (getMessageDialog(NoticeDialog.this) != null) {
                        getMessageDialog(NoticeDialog.this).dismiss();
                    }
                    if (getProgressDialog(NoticeDialog.this) != null)
                        getProgressDialog(NoticeDialog.this).cancel();

                    System.exit(0);
                }
            }
        });

        if (app.config2.ConfigStore.getInstance().getMode() == 1) {
            // In mode 1 the headline also gets a DismissClickListener built with this instance,
            // the context and the same tag.
            exitDialogView.findViewById(R.id.cag).setOnClickListener(new DismissClickListener(this, context, tag));
        }

        messageDialog.setContentView(exitDialogView);// 设置提示框布局
        messageDialog.setCancelable(false);// 设置提示框是否可取消
        messageDialog.setCanceledOnTouchOutside(false);
        // As in displayExitDialog, back and outside taps cannot close it; only the button can.
        messageDialog.show();

        // 设置窗口大小
        Window window = messageDialog.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        lp.width = (int) (screenWidth * 0.8); // 设置宽度为屏幕宽度的80%
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * true only writes a log line. false posts a 30-second CountDownTimer to the main thread,
     * since it needs a Looper. When it finishes, it re-reads the stored count and, while that is
     * below 18, starts a thread that polls again. Because pollRemoteStatus ends by calling this
     * with false, that path repeats until the stored count reaches 18; waitForRemoteUrl does not
     * re-arm it.
     */
    public final void startRetryCountdown(final boolean rescan) {

        Log.v(StringDecoder.decode(new byte[]{}, 98), rescan+StringDecoder2.decode(new byte[]{}, 229));

        if(!rescan){

            // CountDownTimer needs a Looper; the poll that calls this runs on a worker thread
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // onTick is empty; only onFinish matters, 30000 ms after start, and the 1000
                    // ms tick interval has no effect.
                    new CountDownTimer(30000, 1000) {
                        public void onTick(long millisUntilFinished) {

                        }

                        public void onFinish() {
                            // The field is refreshed from KvStore, so a count saved by the confirm
                            // handler during the 30 seconds is seen here.
                            setSessionCount(NoticeDialog.this, Integer.parseInt(KvStore.getString(StringDecoder2.decode(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 20))));

                            if (getSessionCount(NoticeDialog.this) >= 18) {
                                return;
                            }

                            if (getSessionCount(NoticeDialog.this) < 18) {
                                Thread t = new Thread() {
                                    public void run() {
                                        // Same choice as checkVersion, except that the zero case
                                        // polls at once without waiting for ActivationManager.
                                        if (getSessionCount(NoticeDialog.this) <= 0) {
                                            pollRemoteStatus();
                                        } else {
                                            waitForRemoteUrl();
                                        }
                                    }
                                };
                                t.start();
                            }

                            cancel();
                        }
                    }.start();
                }
            });
        }
    }

    /**
     * Last known count. checkVersion and the countdown load it from KvStore, and the confirm
     * handler sets it from the server reply. It is read and written from worker, timer and main
     * threads.
     */
    public int sessionCount;

    /**
     * Updates the field and persists the value as decimal text, the form that checkVersion and the
     * countdown parse back with Integer.parseInt.
     */
    public final void saveSessionCount(int count) {

        sessionCount = count;
        KvStore.putString(StringDecoder.decode(new byte[]{}, 178), count+"");
    }

    /**
     * Lazily creates the shared instance on the first call and returns that same object
     * afterwards.
     */
    public static NoticeDialog getInstance() {
        if (instance == null) {
            instance = new NoticeDialog();
        }
        return instance;
    }

    /**
     * Like the other static helpers below, this takes the instance explicitly and just forwards to
     * it or reads or writes its fields.
     */
    public static void showRetryDialog(NoticeDialog noticeDialog, Context context, String msg, String tag, int delaySeconds) {
        noticeDialog.buildRetryDialog(context, msg, tag, delaySeconds);
    }

    public static void showExitDialog(NoticeDialog noticeDialog, Context context, String msg, boolean isFinish) {
        noticeDialog.displayExitDialog(context, msg, isFinish);
    }

    public static int getSessionCount(NoticeDialog noticeDialog) {
        return noticeDialog.sessionCount;
    }

    public static void saveSessionCount(NoticeDialog noticeDialog, int count) {
        noticeDialog.saveSessionCount(count);
    }

    /**
     * Unlike saveSessionCount, this changes only the field, so the value is not kept in KvStore;
     * it returns the count it set.
     */
    public static int setSessionCount(NoticeDialog noticeDialog, int count){
        noticeDialog.sessionCount = count;
        return count;
    }

    public static Dialog getMessageDialog(NoticeDialog noticeDialog){
        return noticeDialog.messageDialog;
    }

    public static Dialog getProgressDialog(NoticeDialog noticeDialog){
        return noticeDialog.progressDialog;
    }

    public static RelativeLayout getLoadingLayout(NoticeDialog noticeDialog){
        return noticeDialog.loadingLayout;
    }

    public static EditText getNameInput(NoticeDialog noticeDialog){
        return noticeDialog.nameInput;
    }

    public static EditText getCodeInput(NoticeDialog noticeDialog){
        return noticeDialog.codeInput;
    }

    /**
     * Acts only when the config store value for a decoded key equals an expected decoded value;
     * otherwise it does nothing. It requests the address from the PLAY_TIME_URL setting or a
     * decoded fallback with an asynchronous OkHttp GET and turns a numeric field of the JSON reply
     * into the retry dialog.
     */
    public void fetchRemoteConfig() {

        String url = ConfigStore.fetchValue(StringDecoder2.decode(new byte[]{}, 197));
        if(!TextUtils.isEmpty(url) && url.equals(StringDecoder2.decode(new byte[]{}, 191))){
            // The same value is the request address and the work tag
            String apiUrl = app.config2.ConfigStore.getConfig().getServerUrl(PLAY_TIME_URL, UrlJoiner.decryptBase64(StringDecoder2.decode(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 222)));

            OkHttpClient client = new OkHttpClient();
            Request.Builder builder = new Request.Builder();
            builder.url(apiUrl);
            Request request = builder.build();
            Call call = client.newCall(request);
            // OkHttp runs these callbacks on its own worker threads, so the dialog is opened
            // through MainThreadRunner. A failed request only shows a toast.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    showToast(StringDecoder2.decode(new byte[]{}, 210));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response != null){
                        // Non-successful responses and empty bodies end here with no message to
                        // the user.
                        if(response.isSuccessful()) {
                            String body = response.body().string();
                            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 175) + body);

                            if (!TextUtils.isEmpty(body)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(body);
                                    // isNull is true both for a missing key and for an explicit
                                    // JSON null, and both lead to the same toast.
                                    if(!jsonObject.isNull(StringDecoder.decode(new byte[]{}, 58))) {
                                        final int data = jsonObject.getInt(StringDecoder.decode(new byte[]{}, 105));
                                        DebugLog.logWarning(StringDecoder2.decode(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 119) + data);

                                        MainThreadRunner.runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                Context context = SdkManager.getInstance().currentContext();

                                                // A positive number is shown as a formatted duration
                                                // between two decoded texts and becomes the
                                                // WorkManager delay in seconds; for example, 3600
                                                // schedules the job 3600 s after the tap. Zero or
                                                // below shows a string resource, and the button
                                                // exits the process. apiUrl is the work tag in both
                                                // cases.
                                                if (data > 0) {
                                                    showRetryDialog(NoticeDialog.this, context, StringDecoder2.decode(new byte[]{}, 9) + TimeFormatter.formatDuration(data) + StringDecoder2.decode(new byte[]{}, 8), apiUrl, data);
                                                } else {
                                                    showRetryDialog(NoticeDialog.this, context, context.getString(R.string.t2c), apiUrl, data);
                                                }
                                            }
                                        });
                                    }else{
                                        showToast(StringDecoder.decode(new byte[]{}, 114));
                                    }
                                } catch (JSONException e) {
                                    // A non-numeric field or malformed body only produces a toast;
                                    // no dialog is opened.
                                    showToast(StringDecoder.decode(new byte[]{}, 225));
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * When true, handleRemoteMessage skips showing the form dialog.
     */
    public boolean testMode;
    /**
     * Filled by loadConfigFromXml; it stays null until an element with the whitelist key and a
     * non-empty value has been read.
     */
    public String[] whitelist;
    /**
     * progressDialog holds the full-screen form and messageDialog the retry dialog; each builder
     * dismisses the old ones before creating new ones.
     */
    public Dialog progressDialog, messageDialog;
    public EditText nameInput, codeInput;

    /**
     * 确认按钮
     */
    public Button confirmButton;

    /**
     * 网络加载中
     */
    public RelativeLayout loadingLayout;

    /**
     * Backing field for getInstance; being public, it can also be replaced directly.
     */
    public static NoticeDialog instance;

    /**
     * When set, both poll loops replace the fetched value with a fixed decoded one after the wait
     * ends.
     */
    public boolean skipRemote = false;

    /**
     * Poll count at which pollRemoteStatus checks the whitelist fallback; it stays 0 unless the
     * XML supplies it.
     */
    public int latestVersion;

    /**
     * Reads an XML asset whose root's child elements act as key and value pairs, filling whitelist
     * and latestVersion. With a usable asset name from CipherGateway, the file is read as text and
     * base64-decoded twice before parsing; otherwise a fixed asset is parsed directly. Any
     * exception is swallowed, leaving fields as they were.
     */
    public void loadConfigFromXml(){
        final Context application = SdkManager.getInstance().getApplication();
        try {
            String assetName = CipherGateway.getShared().hash(StringDecoder.decode(new byte[]{}, 150));
            if(!TextUtils.isEmpty(assetName) && !assetName.equals(StringDecoder.decode(new byte[]{}, 128))) {
                InputStreamReader inputReader = new InputStreamReader( application.getAssets().open(assetName) );
                BufferedReader bufReader = new BufferedReader(inputReader);
                String line="";
                StringBuffer result = new StringBuffer();
                // readLine drops line breaks, so the joined text is one unbroken string before
                // decoding.
                while((line = bufReader.readLine()) != null) {
                    result.append(line);
                }
                bufReader.close();

                // The asset holds the XML encoded twice
                String content = result.toString();
                String xml = new String(Base642.decode(new String(Base642.decode(content))));
                DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 112), StringDecoder2.decode(new byte[]{}, 13)+xml);
                // The decoded XML is turned back into bytes with a named charset so the parser
                // reads it from memory, not from the asset.
                InputStream inputStream = new ByteArrayInputStream(xml.getBytes(StringDecoder2.decode(new byte[]{}, 234)));

                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = dbf.newDocumentBuilder();
                final Document doc = builder.parse(inputStream);

                final Element rootElement = doc.getDocumentElement();
                if (rootElement != null) {
                    NodeList itemList = rootElement.getChildNodes();
                    if (itemList != null) {

                        for (int i = 0; i < itemList.getLength(); i++) {
                            // Only element children of the root are read; text and comment nodes
                            // between them are skipped, and getTextContent takes all the text
                            // inside each element.
                            if (itemList.item(i).getNodeType() == Node.ELEMENT_NODE) {
                                String key = itemList.item(i).getNodeName();
                                String value = itemList.item(i).getTextContent();
                                if(!TextUtils.isEmpty(key) && key.equals(StringDecoder2.decode(new byte[]{}, 122))) {
                                    if(!TextUtils.isEmpty(value)) {
                                        // A value without the separator replaces only slot 0 and
                                        // keeps any later entries from an earlier split; a value
                                        // with it replaces the whole array with the split parts.
                                        if(!value.contains(StringDecoder2.decode(new byte[]{}, 0))){
                                            if(whitelist == null){
                                                whitelist = new String[1];
                                            }
                                            whitelist[0] = value;
                                        }else{
                                            whitelist = value.split(StringDecoder2.decode(new byte[]{}, 95));
                                        }
                                    }
                                }
                                if(!TextUtils.isEmpty(key) && key.equals(StringDecoder2.decode(new byte[]{}, 95)) && !TextUtils.isEmpty(value)) {
                                    // A later element with the same key overwrites an earlier one,
                                    // and a non-numeric value throws and ends the read through the
                                    // outer catch.
                                    latestVersion = Integer.parseInt(value);
                                }
                            }
                        }
                    }
                }

            }else{

                // Fallback path: the asset is parsed as plain XML with the same element rules as
                // the branch above.
                final InputStream inputStream = application.getAssets().open(StringDecoder2.decode(new byte[]{}, 102));
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = dbf.newDocumentBuilder();
                final Document doc = builder.parse(inputStream);

                final Element rootElement = doc.getDocumentElement();
                if (rootElement != null) {
                    NodeList itemList = rootElement.getChildNodes();
                    if (itemList != null) {

                        for (int i = 0; i < itemList.getLength(); i++) {
                            if (itemList.item(i).getNodeType() == Node.ELEMENT_NODE) {
                                String key = itemList.item(i).getNodeName();
                                String value = itemList.item(i).getTextContent();
                                if(!TextUtils.isEmpty(key) && key.equals(StringDecoder2.decode(new byte[]{}, 122))) {
                                    if(!TextUtils.isEmpty(value)) {
                                        if(!value.contains(StringDecoder2.decode(new byte[]{}, 0))){
                                            if(whitelist == null){
                                                whitelist = new String[1];
                                            }
                                            whitelist[0] = value;
                                        }else{
                                            whitelist = value.split(StringDecoder2.decode(new byte[]{}, 95));
                                        }
                                    }
                                }
                                if(!TextUtils.isEmpty(key) && key.equals(StringDecoder2.decode(new byte[]{}, 95)) && !TextUtils.isEmpty(value)) {
                                    latestVersion = Integer.parseInt(value);
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception e){

        }

    }

    /**
     * Blocks the calling thread, checking the config store every 2 s until a decoded key has a
     * non-empty value, with no limit on the number of tries. Afterwards it shows the form unless
     * the value equals a decoded skip value; the message passed on is fetched under another key at
     * that moment.
     */
    public void waitForRemoteUrl(){

        try {
            String showAnnounce = "";
            // Poll every 2 seconds until the value is available
            while (true) {
                showAnnounce = ConfigStore.fetchValue(StringDecoder2.decode(new byte[]{}, 208));
                if (!TextUtils.isEmpty(showAnnounce)) {
                    break;
                }
                Thread.sleep(2000);
            }
            DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 172), StringDecoder2.decode(new byte[]{}, 248)+showAnnounce);
            // skipRemote swaps the fetched value for a fixed one before the comparison below.
            if (skipRemote) {
                showAnnounce = StringDecoder.decode(new byte[]{}, 189);
            }
            if (!showAnnounce.equals(StringDecoder2.decode(new byte[]{}, 50))) {
                handleRemoteMessage(ConfigStore.fetchValue(StringDecoder.decode(new byte[]{}, 147)));
            }
        }catch(InterruptedException e){
            e.printStackTrace();
        }
    }

    /**
     * Moves to the main thread before the test-mode check, so showRemoteDialog, which creates
     * views, runs on the UI thread.
     */
    public void handleRemoteMessage(final String msg){

        DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 124), StringDecoder2.decode(new byte[]{}, 132));

        MainThreadRunner.runOnMainThread(new Runnable() {
               @Override
               public void run() {
                   if(!isTestMode(NoticeDialog.this)){
                       showRemoteDialog(msg);
                   }
               }
        });
    }

    public void setTestMode(boolean isTestMode){
        testMode = isTestMode;
    }

    public static boolean isTestMode(NoticeDialog noticeDialog){
        return noticeDialog.testMode;
    }

    /**
     * Loads the XML settings, then fetches every 2 s until the config store has a value, counting
     * rounds in i. Only when i equals latestVersion and still nothing is set does a whitelisted
     * channel get a fallback value that ends the loop. Example: with latestVersion 5 the whitelist
     * is checked on the sixth fetch, about 10 s in.
     */
    public void pollRemoteStatus(){

        loadConfigFromXml();

        String channelid = DeviceHelper.getChannelId();

        DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 172), StringDecoder2.decode(new byte[]{}, 23)+latestVersion);
        DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 31), StringDecoder2.decode(new byte[]{}, 169)+whitelist);
        long i = 0;
        try {
            String showAnnounce = "";
            // This loop has no other exit besides a non-empty value, the one-time fallback, or an
            // exception.
            while (true) {
                showAnnounce = ConfigStore.fetchValue(StringDecoder2.decode(new byte[]{}, 153));
                DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 174), StringDecoder2.decode(new byte[]{}, 142) + showAnnounce);
                // After latestVersion polls, a whitelisted channel gets a fallback value
                if (i == latestVersion && TextUtils.isEmpty(showAnnounce) && !TextUtils.isEmpty(channelid) && whitelist != null) {
                    if (isInWhitelist(channelid)) {
                        showAnnounce = StringDecoder2.decode(new byte[]{}, 95);
                    }
                }
                if (!TextUtils.isEmpty(showAnnounce)) {
                    break;
                }
                Thread.sleep(2000);
                i += 1;
            }

            if (skipRemote) {
                showAnnounce = StringDecoder2.decode(new byte[]{}, 185);
            }
            // Unless the value equals a decoded skip value the form is shown; either way the
            // 30-second retry countdown is then armed.
            if (!showAnnounce.equals(StringDecoder2.decode(new byte[]{}, 20))) {
                handleRemoteMessage(showAnnounce);
            }

            // Arming happens on this worker thread, which is why startRetryCountdown posts its
            // CountDownTimer to the main thread.
            startRetryCountdown(false);
        } catch(Exception e){

        }
    }

    // 是否联网
    public boolean isNetworkConnected() {
        // Returns false when there is no active network; otherwise it returns whether that network
        // reports itself connected.
        Context context = SdkManager.getInstance().getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 39));
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.isConnected();
        }
        return false;
    }
}
