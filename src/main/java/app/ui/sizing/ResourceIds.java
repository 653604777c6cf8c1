/*
 * Resolves resource ids by name at runtime. Each typed getter passes its own fixed resource type
 * to getResourceId, which looks the name up in the package of the context returned by SdkContext.
 */
package app.ui.sizing;

import android.content.Context;

import stringcodec.runtime.support.common.decode.StringDecoder;
import stringcodec.runtime.support.common.decode.StringDecoder2;

public class ResourceIds {
    public static int getLayoutId(String name) {
        return getResourceId(StringDecoder.decode(new byte[0], 95), name);
    }

    public static int getStringId(String name) {
        return getResourceId(StringDecoder.decode(new byte[0], 123), name);
    }

    public static int getDrawableId(String name) {
        return getResourceId(StringDecoder2.decode(new byte[0], 146), name);
    }

    public static int getColorId(String name) {
        return getResourceId(StringDecoder2.decode(new byte[0], 15), name);
    }

    public static int getDimenId(String name) {
        return getResourceId(StringDecoder.decode(new byte[0], 203), name);
    }

    /**
     * getIdentifier returns 0 when no resource matches, so an unknown name gives 0 rather than an
     * exception. SdkContext must already hold a context when this is called.
     */
    public static int getResourceId(String type, String name) {
        Context context = SdkContext.getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getIdId(String name) {
        return getResourceId(StringDecoder.decode(new byte[0], 248), name);
    }
}
