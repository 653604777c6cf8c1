// Stand-in for the ad SDK's internal error reporter com.qq.e.comm.plugin.i0.v: `a(code, extra)`
// reports an error code. Here it only logs it; nothing is sent.
package com.qq.e.comm.plugin.i0;

import android.util.Log;

public final class v {
    private v() {
    }

    public static void a(int code, Object extra) {
        Log.w("v", "error code " + code + " " + extra);
    }
}
