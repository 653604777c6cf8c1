/*
 * Opens an ad's target by building an intent from a deep link, an installed package's launch
 * entry, or both, and then starting it. launch builds the intent. startIntent first tries a copy
 * pinned to a package chosen by IntentUtils and then falls back to the intent as given.
 * tryStartActivity turns any start failure into false.
 */
package ads.launch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.identifier.DeviceInfo;

import app.ui.sizing.Logger;

import strings.StringDecoder;

import strings.StringDecoder2;

import java.net.URISyntaxException;

public class DefaultUrlLauncher implements UrlLauncher {

    @Override
    public boolean launch(Context context, String deepLink, String pkgName) {
        Intent intentDeeplink = null;
        if (!TextUtils.isEmpty(deepLink)) {
            try {
                // A URI that fails to parse is logged and leaves the intent null, so only the
                // package path can still produce an intent.
                intentDeeplink = Intent.parseUri(deepLink, 0);
                // The browsable category and the cleared component and selector limit the parsed
                // intent to activities that accept browser-style links. Clearing the grant flags
                // stops it from passing URI read or write permissions to the target.
                intentDeeplink.addCategory(Intent.CATEGORY_BROWSABLE);
                intentDeeplink.setComponent(null);
                intentDeeplink.setSelector(null);
                intentDeeplink.setFlags(intentDeeplink.getFlags()
                        & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            } catch (URISyntaxException e) {
                Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 94),
                        StringDecoder.decode(new byte[]{}, 142), e);
            }
        }

        // If the package is installed, a deep link is pinned to that package. With no deep link,
        // the package's launch intent is used instead; that may be null, and then launch returns
        // false.
        if (!TextUtils.isEmpty(pkgName) && DeviceInfo.isAppInstalled(context, pkgName)) {
            if (intentDeeplink == null) {
                intentDeeplink = context.getPackageManager().getLaunchIntentForPackage(pkgName);
            } else {
                intentDeeplink.setPackage(pkgName);
            }
        }

        if (intentDeeplink != null) {
            // Starting an activity from a context that is not an Activity requires a new task.
            intentDeeplink.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return startIntent(context, intentDeeplink);
        }
        return false;
    }

    public boolean startIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            Logger.error(StringDecoder.decode(new byte[]{}, 81), StringDecoder.decode(new byte[]{}, 205));
            return false;
        }
        boolean success = false;
        if (TextUtils.isEmpty(intent.getPackage())) {
            // The copy keeps the original free of the resolved package, so the retry below still
            // lets the system pick the handler.
            Intent intent2 = new Intent(intent);
            IntentUtils.fixExplicitPackage(intent2, context);
            success = tryStartActivity(intent2, context);
        }
        if (!success) {
            success = tryStartActivity(intent, context);
        }
        return success;
    }

    /**
     * Catches every exception, such as no matching activity or a security refusal, and reports it
     * only as false.
     */
    public final boolean tryStartActivity(Intent intent, Context context) {
        boolean result = false;
        try {
            context.startActivity(intent);
            result = true;
        } catch (Exception ignored) {

        }
        return result;
    }
}
