/*
 * Tracks a monthly usage total in SharedPreferences and decides whether a requested amount may go
 * ahead, based on a numeric tier read from KvStore. init must run first, because every other
 * method reads or writes prefs. checkAndShowLimit refreshes the total from AdManager.authListener
 * when one is set, checks the request against the tier's caps and shows a centered dialog on the
 * main thread when it refuses. recordResult adds the amount of each successful result to the
 * stored totals and hands it to the listener.
 */
package app.config.xml;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yh.wddwwg.mig.R;

import app.device.info.DeviceInfo;
import app.device.info.DebugLog;
import app.device.info.KvStore;
import app.device.info.MainThreadRunner;

import app.ads.bridge.SdkManager;
import app.ui.sizing.SdkContext;

import app.config2.ConfigStore;

import app.admanager.AdManager;
import app.admanager.listener.AuthListener;

import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import java.util.Calendar;

public class QuotaManager {
    public SharedPreferences prefs = null;

    /**
     * -1 means the tier has not been read yet; once checkAndShowLimit parses a value, it is kept
     * for the life of the object.
     */
    public int tier = -1;

    public int dailyTotal = 0; //已使用的总量
    public int getDailyTotal(){
        return dailyTotal;
    }

    public void resetIfMonthChanged() {

        Calendar today = Calendar.getInstance();
        long now = System.currentTimeMillis();
        today.setTimeInMillis(now);
        int currentMonth = today.get(Calendar.MONTH);
        int currentYear = today.get(Calendar.YEAR);
        // If no timestamp is stored yet, the current time is the default, so a first run never
        // counts as a month change.
        long last = prefs.getLong(StringDecoder.decode(new byte[]{}, 115), now);
        today.setTimeInMillis(last);
        int lastMonth = today.get(Calendar.MONTH);
        // Comparing the year as well keeps the same month in two different years from being
        // treated as unchanged.
        if (currentMonth != lastMonth || currentYear != today.get(Calendar.YEAR)) {
            prefs.edit().putInt(StringDecoder.decode(new byte[]{}, 225), 0).apply();
            dailyTotal = 0;
        }
    }

    public boolean checkAndShowLimit(int requested) {
        // With a null or matching mode and disabled settings, the check is skipped and the request
        // is allowed, with no dialog.
        String mode = com.selvinor.ConfigStore.getConfig(StringDecoder.decode(new byte[]{}, 237));
        if ((mode == null || mode.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 235))) && !ConfigStore.getSettings().isEnabled()) {
            return false;
        }
        boolean tooBig = false;
        try {
            // When a listener is present, its daily count replaces the locally loaded total; any
            // exception from it is swallowed and the local total stays.
            AuthListener listener = AdManager.authListener;
            if (listener != null) {
                dailyTotal = listener.getDailyCount();
            }
        }
        catch (final Throwable ex) {}
        if (tier == -1) {
            // The tier comes from one of two KvStore keys, depending on whether the first key
            // holds an empty string. Integer.parseInt throws NumberFormatException if the stored
            // text is not numeric.
            if (TextUtils.isEmpty(KvStore.getString(StringDecoder2.decode(new byte[]{}, 81), ""))) {
                tier = Integer.parseInt(KvStore.getString(StringDecoder2.decode(new byte[]{}, 2), StringDecoder2.decode(new byte[]{}, 88)));
            }
            else {
                tier = Integer.parseInt(KvStore.getString(StringDecoder.decode(new byte[]{}, 7), StringDecoder2.decode(new byte[]{}, 103)));
            }
        }

        DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 168) + dailyTotal + StringDecoder.decode(new byte[]{}, 200) + tier);
        String msg = null;
        // Tiers below 8 are always refused; tiers 8..17 are capped per request and in total
        if (tier < 0) {
            tooBig = true;
            msg = StringDecoder2.decode(new byte[]{}, 18);
        }
        else if (tier < 8) {
            tooBig = true;
            msg = StringDecoder2.decode(new byte[]{}, 166);
        }
        else if (tier < 16) {
            // Example: tier 10, dailyTotal 19000, requested 2000 gives 21000, which is over 20000,
            // so left is 1000 and the message shows 10.0. The division by 100.0f turns the count
            // into a float.
            if (requested > 5000 || dailyTotal + requested > 20000) {
                tooBig = true;
                int left = 20000 - dailyTotal;
                // Clamping stops a negative remainder from being shown when the total already
                // exceeds the cap.
                if (left < 0) {
                    left = 0;
                }
                msg = StringDecoder2.decode(new byte[]{}, 40) + left / 100.0f + StringDecoder2.decode(new byte[]{}, 51);
            }
        }
        else if (tier < 18) {
            // Tiers 18 and above fall through every branch, so they have no cap and no dialog.
            if (requested > 10000 || dailyTotal + requested > 40000) {
                tooBig = true;
                int left = 40000 - dailyTotal;
                if (left < 0) {
                    left = 0;
                }
                msg = StringDecoder.decode(new byte[]{}, 132) + left / 100.0f + StringDecoder.decode(new byte[]{}, 4);
            }
        }
        if (msg != null) {
            showLimitDialog(msg);
        }
        return tooBig;
    }

    public void init(String id) {
        // The preference file name comes from the caller, so different ids keep separate totals.
        prefs = SdkContext.getApplication().getApplicationContext().getSharedPreferences(id, Context.MODE_PRIVATE);
        dailyTotal = prefs.getInt(StringDecoder.decode(new byte[]{}, 101), 0);
        resetIfMonthChanged();
    }

    public int getStoredTotal() {
        return prefs.getInt(StringDecoder2.decode(new byte[]{}, 238), 0);
    }

    /**
     * Posting to the main thread lets callers on any thread request the dialog.
     */
    public final void showLimitDialog(final String msg) {
        MainThreadRunner.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                final Dialog dialog = new Dialog(SdkManager.getInstance().currentContext(), R.style.v65);
                dialog.setCancelable(true);
                // Only the OK button or the back key closes the dialog, because touches outside it
                // are ignored.
                dialog.setCanceledOnTouchOutside(false);
                Window dialogWindow = dialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setBackgroundDrawable(null);
                    WindowManager.LayoutParams p = dialogWindow.getAttributes();
                    if (p != null) {
                        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        p.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        p.gravity = Gravity.CENTER;
                    }
                    dialogWindow.setAttributes(p);
                }
                LinearLayout contentView = (LinearLayout) LayoutInflater.from(SdkManager.getInstance().currentContext()).inflate(2131493305, null);
                TextView textView = (TextView) contentView.findViewById(R.id.tv_content);
                TextView queding = (TextView) contentView.findViewById(R.id.tv_OK);
                int width = DeviceInfo.getScreenSize(SdkManager.getInstance().currentContext()).getWidth();
                // The multiplication runs before the integer division, so a 1080-pixel screen
                // gives a content width of 864.
                dialog.setContentView(contentView, new LinearLayout.LayoutParams(width * 4/5, LinearLayout.LayoutParams.WRAP_CONTENT));
                queding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                textView.setText(msg);
                dialog.show();
            }
        });
    }

    public void recordResult(Settings2 state) {
        // The month check runs first, so a result recorded in a new month is added to a reset
        // total.
        resetIfMonthChanged();
        // Only results with error code 0 are counted. All other results leave the totals and the
        // listener untouched.
        if (state.getErrorCode() == 0) {
            addUsage(state.getState());
            prefs.edit().putLong(StringDecoder.decode(new byte[]{}, 148), System.currentTimeMillis()).apply();
            try {
                AuthListener listener = AdManager.authListener;
                if (listener != null) {
                    listener.recordAmount(state.getState());
                    dailyTotal = AdManager.authListener.getDailyCount();
                }
            }
            catch (final Throwable ex) {}
        }
    }

    public void addUsage(int usage) {
        dailyTotal += usage;
        prefs.edit().putInt(StringDecoder2.decode(new byte[]{}, 103), getDailyTotal()).apply();
        // The running sum is read back from prefs and increased by the same usage, so it keeps
        // growing across calls, separately from dailyTotal.
        prefs.edit().putInt(StringDecoder2.decode(new byte[]{}, 83), getStoredTotal() + usage).apply();
    }
}
