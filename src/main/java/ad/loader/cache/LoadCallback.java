package ad.loader.cache;

public interface LoadCallback {
    void onResult(String path);

    void onResultCode(String path, int resultCode);
}
