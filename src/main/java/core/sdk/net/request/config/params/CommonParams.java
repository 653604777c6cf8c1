package core.sdk.net.request.config.params;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** The parameters signed requests carry; their names come with the signing config, which this source lacks. */
public final class CommonParams {
    private CommonParams() {
    }

    public static Map<String, String> getBaseParams(Context context) {
        return new HashMap<>();
    }

    public static Map<String, String> getParams(Context context, String name, String extraName) {
        return new HashMap<>();
    }
}
