// Stand-in for the Xiaomi ad mediation SDK's entry MiMoNewSdk. init reports its result to the
// listener at once: it fails (ERROR_INIT) without a context or an app id, else it succeeds; the
// ad loaders of this package then hand each request to the MiMo SDK classes
// (com.miui.zeus.mimo.sdk). No network is used here.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public final class MiMoNewSdk {
    static final int ERROR_INIT = -100;

    private MiMoNewSdk() {
    }

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        if (listener == null) {
            return;
        }
        if (context == null || TextUtils.isEmpty(appId)) {
            listener.onFailed(ERROR_INIT);
        } else {
            listener.onSuccess();
        }
    }
}
