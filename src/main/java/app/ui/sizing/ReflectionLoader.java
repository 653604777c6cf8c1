/*
 * Looks up a class and a static method by decoded names, calls the method with a Context and
 * returns its string result. The value is logged under a decoded tag.
 */
package app.ui.sizing;

import android.content.Context;

import java.lang.reflect.Method;

import textcodec.runtime.core.internal.decode.StringDecoder;
import textcodec.runtime.core.internal.decode.StringDecoder2;

public class ReflectionLoader {

    public static String loadReflectedString(Context context) {
        String className = StringDecoder.decode(new byte[]{}, 210);
        String methodName = StringDecoder2.decode(new byte[]{}, 23);
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getMethod(methodName, Context.class);
            // The null receiver works only because the method is static; a non-String result fails
            // the cast and reaches the outer catch.
            String result = (String) method.invoke(null, context);
            String tag = StringDecoder.decode(new byte[]{}, 158);
            // Logging errors are caught on their own, so they cannot discard a result already
            // obtained.
            try {
                Logger.debug(tag, StringDecoder2.decode(new byte[]{}, 134) + result);
            } catch (Exception e) {
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
