// Stand-in for the MiMo ad SDK's utils.GsonHolder: holds the one Gson instance that parses and
// writes ad infos (b() returns it).
package com.miui.zeus.mimo.sdk.utils;

import com.google.gson.Gson;

public final class GsonHolder {
    private static final Gson GSON = new Gson();

    private GsonHolder() {
    }

    public static Gson b() {
        return GSON;
    }
}
