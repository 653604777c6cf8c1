package app.activation;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import app.identifier.DeviceInfo;
import app.ui.sizing.DigestUtil;

/**
 * Checks an "open installed app" popup before its deeplink is launched (PopupManager): the app must
 * be installed, the deeplink given, and the ad's validation info, when it has one, must be the
 * digest of the installed app's signature.
 */
public class ActivationLauncher {
    private final Context context;

    public ActivationLauncher(Context context) {
        this.context = context;
    }

    public boolean isValid(String signature, String packageName, String deeplink) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(deeplink)) {
            return false;
        }
        if (!DeviceInfo.isAppInstalled(context, packageName)) {
            return false;
        }
        if (TextUtils.isEmpty(signature)) {
            return true;
        }
        return signature.equalsIgnoreCase(getSignatureDigest(packageName));
    }

    private String getSignatureDigest(String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            return DigestUtil.digestBytes(signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
