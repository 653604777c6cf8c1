/*
 * Starts a system activity to install an APK file, or does nothing when the file is null. From
 * Android N it passes a FileProvider content URI with a read grant; older releases get a plain
 * file URI. The intent action and MIME type are decoded strings that differ by branch.
 */
package app.device.info;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ApkInstaller {

    public static void install(Context context, File apkFile) {
        if (apkFile != null) {
            Intent intent;
            Uri data;
            String type;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent = new Intent(StringDecoder2.decode(new byte[]{}, 168));
                // setFlags replaces all flags, so NEW_TASK is added after it with addFlags;
                // swapping the two calls would drop the read grant.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // 生成 content:// 格式的 URI
                data = FileProvider.getUriForFile(
                        context,
                        context.getPackageName() + StringDecoder2.decode(new byte[]{}, 181),
                        apkFile
                );
                type = StringDecoder.decode(new byte[]{}, 124);
            } else {
                intent = new Intent(StringDecoder2.decode(new byte[]{}, 10));
                data = Uri.fromFile(apkFile);
                type = StringDecoder.decode(new byte[]{}, 255);
            }

            intent.setDataAndType(data, type);
            // NEW_TASK lets a non-Activity context start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
