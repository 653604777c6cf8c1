/*
 * Static entry points that get the StringDecoder singleton for the context, which sets it up on
 * first use, and pass the support check and the OUID lookup on to it.
 */
package com.draletec.provider;

import android.content.Context;

public class RequestBuilder2 {

    public static boolean isSupported(Context context) {
        return StringDecoder.getInstance(context).isSupported();
    }
    
    public static String getOuid(Context context) {
        return StringDecoder.getInstance(context).getOuid();
    }
}
