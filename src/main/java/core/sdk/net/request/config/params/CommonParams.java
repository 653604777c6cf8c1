package core.sdk.net.request.config.params;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/** The parameters every signed request can carry: the app's package and the device's OS and model. */
public final class CommonParams {
    private CommonParams() {
    }

    public static Map<String, String> getBaseParams(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("package", context.getPackageName());
        params.put("os", String.valueOf(Build.VERSION.SDK_INT));
        params.put("model", Build.MODEL);
        return params;
    }

    public static Map<String, String> getParams(Context context, String name, String extraName) {
        return new HashMap<>();
    }
}
