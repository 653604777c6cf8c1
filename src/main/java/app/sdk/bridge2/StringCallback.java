/*
 * Single-method callback that hands a String result to its caller.
 */
package app.sdk.bridge2;

public interface StringCallback {
    void onResult(String result);
}
