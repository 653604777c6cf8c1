/*
 * Supplies a device identifier by delegating to IdentifierReflector, and offers a static check of
 * two values fetched through ReflectCaller with decoded names.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import app.identifier.ReflectCaller;

import textdecode.lib.runtime.codec.impl.StringDecoder;
import textdecode.lib.runtime.codec.impl.StringDecoder2;

public class DeviceIdProvider extends DeviceIdSource {

    // True only when both properties are present and non-empty
    public static boolean hasDeviceIds() {
        return !TextUtils.isEmpty(ReflectCaller.callStatic(StringDecoder2.decode(new byte[]{}, 243)))
                && !TextUtils.isEmpty(ReflectCaller.callStatic(StringDecoder.decode(new byte[]{}, 100)));
    }

    @Override
    public String getId(Context context) {
        // Returns null whenever the reflected provider failed to load or its call fails, because
        // IdentifierReflector logs those errors instead of throwing.
        return IdentifierReflector.getId(context);
    }

}
