/*
 * Requests location data from a decoded URL through HttpClientManager.enqueue. The callback parses
 * the reply as JSON, takes city from a nested object and country from the top level, and logs a
 * warning or debug message on failure. The two fields change only when the callback runs, and they
 * start as empty strings. The getters return whatever the callback last stored.
 */
package app.device.info;

import android.text.TextUtils;

import http.client.HttpClient;
import http.client.HttpClientManager;
import http.client.HttpResponse;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import org.json.JSONObject;

public class IpCityUtils {

    public static String TAG = "NetIpCityUtils";
    public static IpCityUtils instance;

    public static IpCityUtils getInstance() {
        if (instance == null) {
            instance = new IpCityUtils();
        }
        return instance;
    }

    /**
     * 查询地区
     */
    public String city = "";
    public String country = "";

    public void fetchCityInfo() {

        HttpClientManager httpClientManager = HttpClientManager.getInstance();
        HttpClient.Callback callback = new HttpClient.Callback() {
            @Override
            public void onResponse(HttpResponse response) {
                // 处理服务器响应
                if (!TextUtils.isEmpty(response.getEncoding())) {
                    try {
                        JSONObject dataRes = new JSONObject(response.getEncoding());
                        // getJSONObject throws when the nested object is missing, and the
                        // exception is caught below, leaving both fields unchanged. optString
                        // returns an empty string for a missing key.
                        JSONObject datas = dataRes.getJSONObject(StringDecoder.decode(new byte[]{}, 21));
                        city = datas.optString(StringDecoder2.decode(new byte[]{}, 242));
                        country = dataRes.optString(StringDecoder.decode(new byte[]{}, 157));
                    } catch (Exception e) {
                        e.printStackTrace();
                        DebugLog.logWarning(TAG, StringDecoder.decode(new byte[]{}, 105) + e.getMessage());
                    }
                } else {
                    DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, 143));
                }
            }
        };
        String requestUrl = StringDecoder.decode(new byte[]{}, 254);
        String postData = null;
        String cacheId = StringDecoder2.decode(new byte[]{}, 244);
        httpClientManager.enqueue(requestUrl, postData, callback, cacheId);
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

}
