/*
 * Gets the OUID through a service client instead of the provider path. init must be called first:
 * it records whether the service is installed in AuthFlags and marks the SDK enabled. Until then
 * both other methods throw.
 */
package com.draletec.sdk;

import android.content.Context;

import app.ipc.aidl.AuthFlags;
import app.ipc.aidl.ServiceClient;

public class OaidManager {

    public static void init(Context context) {
        // Installation is checked only here, so isSupported reports the state as of init.
        AuthFlags.verified = ServiceClient.Holder.instance.isInstalled(context.getApplicationContext());
        AuthFlags.enabled = true;
    }

    public static String getOUID(Context context) {
        if (!AuthFlags.enabled)
            throw new RuntimeException("SDK Need Init First!");

        return ServiceClient.Holder.instance.fetchToken(context.getApplicationContext(), "OUID");
    }

    public static boolean isSupported() {
        if (!AuthFlags.enabled)
            throw new RuntimeException("SDK Need Init First!");
        return AuthFlags.verified;
    }
}
