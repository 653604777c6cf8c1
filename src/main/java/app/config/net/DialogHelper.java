/*
 * Builds and shows two dark-themed alert dialogs, and converts dp to pixels. The update dialog's
 * positive button opens the exit dialog, so the two run as a chain: an update prompt, then an exit
 * confirmation. The exit dialog reads an extra value from RemoteConfig, wraps it between two
 * decoded strings, puts it into a resource message and renders the result as HTML. Confirming the
 * exit dialog clears caches through CacheCleaner, finishes the activity and ends the process. Both
 * dialog methods need an Activity because they use its resources and window manager.
 */
package app.config.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;

import com.yh.app.mig.R;

import app.device.info.CacheCleaner;
import app.text.codec.strings.decoder.StringDecoder;

/**
 * 对话框工具类
 */
public class DialogHelper {
    /**
     * Multiplies dp by the display density and adds 0.5 before the int cast, which rounds positive
     * results to the nearest pixel; for example, 10 dp at density 2.75 gives 27.5 + 0.5, which
     * becomes 28 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }


    public static void showExitDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity,  AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setTitle(activity.getResources().getString(R.string.exit_dialog_title));
        // The resource string is a format pattern, and its first placeholder receives the wrapped
        // extra value.
        String messageFormat = activity.getResources().getString(R.string.exit_dialog_message);
        RemoteConfig config = RemoteConfig.obtain();
        String extraValue = config.getExtraValue();
        String start = StringDecoder.decode(new byte[]{}, 47);
        String end = StringDecoder.decode(new byte[]{}, 237);

        // The start and end strings enclose the remote extra value, and the combined text is then
        // parsed as HTML, so any markup in these pieces affects how the message renders.
        String wrappedExtra = start + extraValue + end;
        Spanned message = Html.fromHtml(String.format(messageFormat, wrappedExtra));
        builder.setMessage(message);

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The screen height in pixels is captured here so the dialog's window height can be set to
        // a quarter of it once the dialog is shown.
        float deviceDisplayHeight = dm.heightPixels;

        android.content.DialogInterface.OnClickListener positiveListener = new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cache cleanup and finish() come before System.exit(0), because the process ends
                // at that call and nothing after it would run.
                CacheCleaner.cleanAll(activity.getApplicationContext());
                activity.finish();
                System.exit(0);
            }
        };
        builder.setPositiveButton(StringDecoder.decode(new byte[]{}, 129), positiveListener);

        android.content.DialogInterface.OnClickListener negativeListener = new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        builder.setNegativeButton(StringDecoder.decode(new byte[]{}, 154), negativeListener);

        AlertDialog dialog = builder.create();
        // The window layout is applied after show(), using the full parent width and a quarter of
        // the screen height; for example, a 1600 px screen gives a 400 px tall dialog.
        dialog.show();
        Window window = dialog.getWindow();
        window.setLayout( ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (deviceDisplayHeight / 4.0F) );
    }

    public static void showUpdateDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setTitle(activity.getResources().getString(R.string.update_dialog_title));
        builder.setMessage(activity.getResources().getString(R.string.update_dialog_message));
        android.content.DialogInterface.OnClickListener positiveListener = new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming the update performs no update action here; it opens the exit
                // confirmation, and accepting that dialog clears caches and ends the process.
                DialogHelper.showExitDialog(activity);
            }
        };
        builder.setPositiveButton(StringDecoder.decode(new byte[]{}, 11), positiveListener);

        android.content.DialogInterface.OnClickListener negativeListener = new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        builder.setNegativeButton(StringDecoder.decode(new byte[]{}, 197), negativeListener);
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
