/*
 * Reacts to a package-added broadcast by reading the package name from the intent's data URI and
 * taking the ad waiting on that package from PopupManager. It queues that ad's popup with the
 * current time only if the install came within maxDelayMillis of the download start.
 */
package app.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ui.sizing.Logger;
import app.ui.sizing.TimeUtil;

import app.strings.StringDecoder2;

/**
 * 监听应用安装的广播
 */
public class PackageAddedReceiver extends BroadcastReceiver {
    public static final long maxDelayMillis = TimeUtil.MILLIS_PER_HOUR;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent==null) return;
        Uri data = intent.getData();
        if (data ==null) return;
        // For a URI such as package:com.example.app, the scheme-specific part is the bare package
        // name.
        String packageName = data.getSchemeSpecificPart();
        if (TextUtils.isEmpty(packageName)) return;

        Logger.info(StringDecoder2.decode(new byte[]{}, 95), packageName);
        BaseAdInfo adInfo = PopupManager.getInstance().removeAdInfo(packageName);
        if (adInfo ==null) return;

        long now = System.currentTimeMillis();
        // 距离开始下载超过时限则忽略
        if (now - adInfo.getDownloadStartTime() > maxDelayMillis) {
            return;
        }

        PopupManager.getInstance().addPopup(adInfo, now);
    }
}
