// Stand-in for the native library com.wnsimw.NativeBridge (JNI risk/attribution SDK): no native
// code is loaded. Calls do nothing, listeners are only kept, and queries answer null.
package com.wnsimw;

import java.util.Map;

/**
 * Callers must cope with null from every query here. Listeners passed to the setters are stored in
 * static fields, and nothing in this stub ever calls them back.
 */
public final class NativeBridge {
    public interface ErrorListener {
    }

    public interface ResponseListener {
    }

    public interface EventListener {
    }

    public interface StatusListener {
    }

    private static ErrorListener errorListener;
    private static ResponseListener responseListener;
    private static EventListener logListener;
    private static StatusListener statusListener;

    private NativeBridge() {
    }

    public static void init() {
    }

    public static void initNative() {
    }

    public static void startNative() {
    }

    public static void pauseSdk() {
    }

    public static void setLogEnabled(int enabled) {
    }

    public static void setForeground(int foreground) {
    }

    public static void postPayload(Map<String, String> params) {
    }

    public static void showToast(String content) {
    }

    public static void showError(String content) {
    }

    public static String queryString(String key) {
        return null;
    }

    public static String decryptString(String key) {
        return null;
    }

    public static String getChannelFromNative() {
        return null;
    }

    public static String getStatus() {
        return null;
    }

    public static String getHostName() {
        return null;
    }

    public static String getDeviceValue(String deviceId) {
        return null;
    }

    public static void setUserAgent(String ua) {
    }

    public static void setChannel(String id) {
    }

    public static void setAppKey(String key) {
    }

    public static void setDeviceId(String deviceId) {
    }

    public static void setRequestTimeout(int timeout) {
    }

    public static void clearSession() {
    }

    public static void clearSessionState() {
    }

    public static void clearLogs() {
    }

    public static void trimLogs() {
    }

    public static void reportNative(String errMsg, String fileName, String cls, String method, String ext, int line) {
    }

    public static void reportDetail(int a, String b, int c, int d, int e, String f, String g, String h) {
    }

    public static void reportImpressionNative(int code, String placement, String channel, String fallbackKey,
                                              String fallbackAlt, int showCount, int clickType, int clickWidth,
                                              int clickHeight, String clickPos, String cryptType, String cryptData,
                                              String pkgSign) {
    }

    public static void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    public static void setResponseListener(ResponseListener listener) {
        responseListener = listener;
    }

    public static void setLogListener(EventListener listener) {
        logListener = listener;
    }

    public static void setStatusListener(StatusListener listener) {
        statusListener = listener;
    }
}
