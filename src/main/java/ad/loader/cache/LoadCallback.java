/*
 * Receives a URL result, alone or with an integer result code.
 */
package ad.loader.cache;

public interface LoadCallback {
    void onResult(String url);

    void onResultCode(String url, int resultCode);
}
