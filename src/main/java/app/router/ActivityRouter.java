/*
 * Starts app screens from any caller. The popup dialog and the browser activity are posted through
 * HandlerUtils.post2, while the web-view screen starts directly on the calling thread. The browser
 * receives its URL and extra packed in a MessageParcel extra; the web view receives url, title and
 * extra as separate string extras. The shared instance comes from BaseManager.getInstance.
 */
package app.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.browser.WebBrowserActivity;
import com.braratra.WebViewActivity2;

import app.core.BaseManager;
import app.device.info.DebugLog;
import app.device.info.HandlerUtils;
import app.text.core.codec.impl.StringDecoder;
import app.text.core.codec.impl.StringDecoder2;

public class ActivityRouter extends BaseManager {
	public static ActivityRouter instance() {
		return getInstance(ActivityRouter.class);
	}

	public static ActivityRouter getInstance() {
		return instance();
	}

	// A plain popup showing the text (SdkManager.saveUserId).
	public void showDialog(final Activity activity, final String text) {
		HandlerUtils.post2(new Runnable() {
			@Override
			public void run() {
				// A finishing activity is skipped so that no dialog is shown on a window that is
				// going away.
				if (!activity.isFinishing()) {
					new PopupDialog(activity, "", text).show();
				}
			}
		});
	}

	public void openDetail(final Context context, String detailUrl, String extra) {
		HandlerUtils.post2(new Runnable() {
			@Override
			public void run() {
				final Intent intent = new Intent(context, WebBrowserActivity.class);
				final MessageParcel option = new MessageParcel();
				option.url = detailUrl;
				option.extra = extra;
				intent.putExtra(StringDecoder.decode(new byte[]{}, 48), option);
				context.startActivity(intent);
			}
		});
	}

	public void openPage(Context context, String pageUrl) {
		openDetail(context, pageUrl, null);
	}

	public void openWebView(Context context, String url, String title, String extra) {
		// Only an Activity context is used, since starting an activity from a non-Activity context
		// without FLAG_ACTIVITY_NEW_TASK fails. Any other context only logs a warning with the
		// URL.
		if (context instanceof Activity) {
			final Intent intent = new Intent(context, WebViewActivity2.class);
			intent.putExtra(StringDecoder2.decode(new byte[]{}, 179), url);
			intent.putExtra(StringDecoder2.decode(new byte[]{}, 28), title);
			intent.putExtra(StringDecoder.decode(new byte[]{}, 173), extra);
			context.startActivity(intent);
		} else {
			DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 42) + url);
		}
	}

}
