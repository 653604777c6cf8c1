/*
 * Lazily creates one shared instance and, for each fetch, builds a new LocationReportTask bound to
 * the server URL found at that moment, returning that task's ApiResult for the given Entry.
 */
package ad.loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import app.cache.journal.Entry;
import app.cache.journal.Metadata;
import net.ellazo.request.ApiResult;

/**
 * Fetches the ads of an ad request from the ad server. The server's address is a setting: the system
 * property {@link #SERVER_URL_KEY}, else the application's manifest meta-data of the same name.
 */
public class RequestBuilder2 {
    public static final String SERVER_URL_KEY = "mimo.ad.server.url";

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile RequestBuilder2 instance;

    public static RequestBuilder2 getInstance() {
        if (instance == null) {
            synchronized (RequestBuilder2.class) {
                if (instance == null) {
                    instance = new RequestBuilder2();
                }
            }
        }
        return instance;
    }

    public ApiResult<Metadata> fetchAds(Context context, Entry entry) {
        // The URL is looked up on every call, so a changed system property takes effect on the
        // next fetch; it may be null.
        return new LocationReportTask(getServerUrl(context)).start(context, entry);
    }

    public String getServerUrl(Context context) {
        String url = System.getProperty(SERVER_URL_KEY);
        // A non-empty property wins; with a null context the property value is returned as is,
        // which may be null or empty.
        if (!TextUtils.isEmpty(url) || context == null) {
            return url;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData != null ? metaData.getString(SERVER_URL_KEY) : null;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found, like missing meta-data or a missing key, yields
            // null.
            return null;
        }
    }
}
