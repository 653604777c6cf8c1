/*
 * Converts between dp and pixels at the context's display density; the three dp-to-px methods give
 * the same result.
 */
package app.ui.sizing;

import android.content.Context;

/**
 * dp / px conversion at the screen density (rounded as app.identifier.DeviceInfo.dp2px / px2dp do).
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds half up for non-negative values: density 2.75 and
        // 10 dp give 27.5 + 0.5 = 28.
        return (int) ((context.getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int toPixels(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int pxToDp(Context context, int px) {
        return (int) ((px / context.getResources().getDisplayMetrics().density) + 0.5f);
    }
}
