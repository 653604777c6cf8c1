/*
 * Calls a static method that takes two Strings, on a class located by name at run time, passing a
 * key and a fallback and returning the String result. Any error while finding or calling it is
 * logged and replaced by the fallback.
 */
package app.identifier;

import app.ui.sizing.Logger;

import text.codec.StringDecoder;
import text.codec.StringDecoder2;

public final class ReflectCaller {
    /**
     * Uses an empty fallback, so a failed call returns "".
     */
    public static String callStatic(String name) {
        return ReflectCaller.callStaticWithArg(name, "");
    }

    // Invokes a static (String, String) -> String method looked up by reflection; falls back to defaultValue on failure.
    public static String callStaticWithArg(String name, String defaultValue) {
        // The class and method are resolved again on every call; nothing is cached.
        String className = StringDecoder2.decode((new byte[]{}), 170);
        try {
            Class<?> targetClass = Class.forName(className);
            String methodName = StringDecoder2.decode((new byte[]{}), 170);
            Class<?>[] paramTypes = new Class<?>[2];
            paramTypes[0] = String.class;
            paramTypes[1] = String.class;
            Object[] args = new Object[2];
            args[0] = name;
            args[1] = defaultValue;
            // The target's return value is passed through as is, null included. A non-String
            // result throws ClassCastException, which the catch turns into defaultValue.
            return (String) targetClass.getMethod(methodName, paramTypes).invoke(null, args);
        }
        catch(Exception e) {
            Logger.errorWithThrowable(StringDecoder2.decode((new byte[]{}), 29), StringDecoder.decode((new byte[]{}), 117), e);
            return defaultValue;
        }
    }
}
