/*
 * Wraps an identifier provider class that is loaded and instantiated once by reflection, when this
 * class is initialised. Three of the provider's Context-taking getters are exposed as getId,
 * getOaid and getVaid. The static block fills the shared static fields. Each getter passes its
 * cached Method to invokeIdMethod, which returns null instead of throwing when the provider, the
 * method or the call is unavailable.
 */
package app.identifier;

import android.content.Context;

import app.ui.sizing.Logger;

import text.codec.StringDecoder;
import text.codec.StringDecoder2;

import java.lang.reflect.Method;

public class IdentifierService {
    /**
     * These stay null if the static block fails at or before the step that sets them.
     */
    public static Method oaidMethod;
    public static Method vaidMethod;
    public static Method idMethod;
    public static Class<?> serviceClass;
    public static Object serviceInstance;

    // Resolves the identifier provider class and its Context-based getters by reflection.
    static {
        String className = StringDecoder.decode((new byte[]{}), 42);
        try {
            // The instance is created with the no-argument constructor and stored before any
            // method lookup. A later failed lookup therefore leaves serviceInstance set with only
            // the earlier methods available; for example, if the id getter is missing, oaidMethod
            // and vaidMethod stay null as well.
            IdentifierService.serviceInstance = (IdentifierService.serviceClass = Class.forName(className)).newInstance();
            IdentifierService.idMethod = IdentifierService.serviceClass.getMethod(StringDecoder2.decode((new byte[]{}), 16), Context.class);
            IdentifierService.oaidMethod = IdentifierService.serviceClass.getMethod(StringDecoder2.decode((new byte[]{}), 41), Context.class);
            IdentifierService.vaidMethod = IdentifierService.serviceClass.getMethod(StringDecoder.decode((new byte[]{}), 121), Context.class);
            // A fourth getter is looked up only so that its absence is caught and logged; its
            // Method is not kept, and the three fields above are already assigned by then.
            IdentifierService.serviceClass.getMethod(StringDecoder2.decode((new byte[]{}), 237), Context.class);
        }
        catch(Exception e) {
            Logger.errorWithThrowable(StringDecoder.decode((new byte[]{}), 21), StringDecoder.decode((new byte[]{}), 198), e);
        }
    }

    public IdentifierService() {
        super();
    }

    public static String getVaid(Context context) {
        return IdentifierService.invokeIdMethod(context, IdentifierService.vaidMethod);
    }

    public static String getOaid(Context context) {
        return IdentifierService.invokeIdMethod(context, IdentifierService.oaidMethod);
    }

    public static String getId(Context context) {
        return IdentifierService.invokeIdMethod(context, IdentifierService.idMethod);
    }

    /**
     * Returns the getter's String result. Returns null when serviceInstance or method is null,
     * when the call returns null, or when invoke or the String cast throws; that exception is
     * logged.
     */
    public static String invokeIdMethod(Context context, Method method) {
        String ret = null;
        try {
            if (IdentifierService.serviceInstance == null || method == null) {

                return ret;
            }

            Object result = method.invoke(IdentifierService.serviceInstance, context);
            if (result != null) {
                ret = (String) result;
            }
        }
        catch(Exception e) {

            Logger.errorWithThrowable(StringDecoder2.decode((new byte[]{}), 233), StringDecoder.decode((new byte[]{}), 68), e);
        }

        return ret;
    }
}
