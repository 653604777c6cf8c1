/*
 * Single-method callback that hands a Payload result to its caller.
 */
package app.sdk.bridge2;

public interface ApplicationCallback {
    void onResult(Payload payload);
}
