/*
 * Wraps two native string transforms and loads the native library when the class is first
 * initialized. The synchronized wrappers turn a null or empty native result into an empty string,
 * so their callers never get null.
 */
package com.jd.ad.sdk.utils;

import android.text.TextUtils;

public class ANE {
  static {
    System.loadLibrary("");
  }

  public static synchronized String decryptViaB(String value) {
    String result = b(value);
    return TextUtils.isEmpty(result) ? "" : result;
  }

  public static synchronized String decryptViaA(String value) {
    String result = a(value);
    return TextUtils.isEmpty(result) ? "" : result;
  }

  public static native String a(String value);

  public static native String b(String value);

}
