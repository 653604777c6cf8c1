package app.ui.sizing;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

/**
 * Reports whether a file path decodes to a bitmap whose detected MIME type is listed in
 * imageMimeTypes; an empty or null path returns false at once.
 */
public class ImageUtils {
    public static final String[] imageMimeTypes = {

    };

    public static boolean isImageFile(String imageFilePath) {
        if (TextUtils.isEmpty(imageFilePath)) {
            return false;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read: decodeFile allocates no pixels and leaves the detected type in
        // options.outMimeType.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFilePath, options);
        for (String singleMimeType : imageMimeTypes) {
            if (TextUtils.equals(options.outMimeType, singleMimeType)) {
                return true;
            }
        }

        return false;
    }

}
