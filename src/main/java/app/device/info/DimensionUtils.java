/*
 * Looks up a dimension resource by decoded name, type and package and returns its pixel size, or 0
 * when getIdentifier finds nothing.
 */
package app.device.info;

import android.content.Context;

import app.strings.StringDecoder;

public class DimensionUtils {

    public static int getDimensionPixelSize2(Context context) {
        int id = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 87), StringDecoder.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 90));
        int size = 0;
        if (id > 0) {
            size = context.getResources().getDimensionPixelSize(id);
        }
        return size;
    }

}
