/*
 * Small display helpers: a dp-to-pixel conversion based on screen density, and one lazily built
 * BitmapFactory.Options object shared by every caller of getBitmapOptions.
 */
package app.ui.sizing.units;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

public class ImageUtils {

    public static BitmapFactory.Options bitmapOptions;

    public ImageUtils() {
        super();
    }

    /**
     * Rounds density times dp to the nearest pixel; at density 1.5, 3 dp gives 4.5, which rounds
     * to 5 px.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(context.getResources().getDisplayMetrics().density * dp);
    }

    /**
     * The options are built on the first call, and that same instance is returned afterwards, so a
     * field changed by one caller is seen by every later caller. RGB_565 uses two bytes per pixel
     * and has no alpha channel.
     */
    public static BitmapFactory.Options getBitmapOptions() {
        if (ImageUtils.bitmapOptions == null) {
            ImageUtils.bitmapOptions = new BitmapFactory.Options();
            BitmapFactory.Options options = ImageUtils.bitmapOptions;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // Decode at half size on API 19 and below
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                options = ImageUtils.bitmapOptions;
                options.inSampleSize = 2;
            }
        }

        return ImageUtils.bitmapOptions;
    }
}
