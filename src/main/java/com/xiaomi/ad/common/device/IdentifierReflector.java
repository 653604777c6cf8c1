/*
 * Loads a provider class by reflection once, creates a single instance of it and keeps a handle to
 * one of its Context-taking methods; getId then invokes that method on the shared instance and
 * returns its String result. All of this shared static state is filled in the static initializer,
 * so a failure there leaves providerInstance or idMethod null, and every later getId call then
 * returns null.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;

import app.ui.sizing.Logger;

import textdecode.lib.runtime.codec.impl.StringDecoder;
import textdecode.lib.runtime.codec.impl.StringDecoder2;

import java.lang.reflect.Method;

public class IdentifierReflector {

    public static Class<?> providerClass;
    public static Object providerInstance;

    public static Method idMethod;

    static {
        // Loads the provider class by reflection and checks that its methods exist
        try {
            String className = StringDecoder2.decode(new byte[]{}, 90);
            providerClass = Class.forName(className);
            providerInstance = providerClass.newInstance();

            String firstProbeName = StringDecoder2.decode(new byte[]{}, 244);
            providerClass.getMethod(firstProbeName, Context.class);

            String idMethodName = StringDecoder.decode(new byte[]{}, 199);
            idMethod = providerClass.getMethod(idMethodName, Context.class);

            // If this or a later probe throws, the rest of the block is skipped, but idMethod
            // keeps the value assigned above.
            String secondProbeName = StringDecoder2.decode(new byte[]{}, 81);
            providerClass.getMethod(secondProbeName, Context.class);

            String thirdProbeName = StringDecoder2.decode(new byte[]{}, 26);
            providerClass.getMethod(thirdProbeName, Context.class);
        } catch(Exception e) {
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 105), StringDecoder2.decode(new byte[]{}, 156), e);
        }
    }

    public static String getId(Context context) {
        return getId(context, idMethod);
    }

    public static String getId(Context context, Method m) {
        String id = null;

        // With no instance or no method there is nothing to invoke, so null is returned instead of
        // throwing.
        if(providerInstance==null || m==null) {
            return id;
        }

        try {
            Object o = m.invoke(providerInstance, context);
            if(o != null) {
                // A non-String result throws ClassCastException, which is caught and logged below,
                // leaving id null.
                id = (String) o;
            }
        } catch(Exception e) {
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 110), e);
        }
        return id;
    }

}
