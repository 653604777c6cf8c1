/*
 * Holds two reference hashes for matching keys, plus a layout width. The width starts at 320 and
 * is replaced once by the measured width of a watched view after its first layout pass; that width
 * is also written to JsonPrefs.
 */
package app.bridge.config;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import ad.banner.core.AdBannerManager;
import app.ui.sizing.DensityUtil;
import app.device.info.HashUtils;
import app.device.info.JsonPrefs;
import app.text.codec.strings.decode.StringDecoder;

public class LayoutWidthHelper {
    public static String primaryKey = "";
    public static String secondaryKey = "";
    public static int layoutWidth = 320;

    public static boolean isKnownKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        } else {
            // The key's HashUtils hex hash, not its raw text, is compared against both public
            // fields.
            String hash = HashUtils.hashToHex(key);
            return primaryKey.equals(hash) || secondaryKey.equals(hash);
        }
    }

    public static void watchLayoutWidth(final View view) {

        ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // One-shot: record the converted width once the view has been laid out.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Runs after the listener is removed, so the stored width reflects only the first
                // layout pass. Without the removal, every later pass would overwrite it.
                layoutWidth = DensityUtil.pxToDp(AdBannerManager.getInstance().getCurrentActivity(), view.getWidth());
                JsonPrefs.putInt2(StringDecoder.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 219), layoutWidth);
            }
        });
    }
}
