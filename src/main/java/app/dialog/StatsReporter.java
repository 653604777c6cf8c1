package app.dialog;

import org.json.JSONException;
import org.json.JSONObject;

import app.config2.ConfigStore;
import app.messaging.BackgroundExecutor;
import http.client.HttpClient;
import http.client.HttpResponse;

/**
 * The real-name check: posts the player's name and ID number to the real-name server (its address
 * is the setting {@value #REAL_NAME_URL}) off the main thread and hands back the answer's body and
 * HTTP status.
 */
public class StatsReporter {
    // setting (system property or manifest meta-data) with the real-name server's address
    public static final String REAL_NAME_URL = "realname.check.url";

    private static StatsReporter instance;

    public interface StringCallback {
        void onResult(String body, int code);
    }

    public static synchronized StatsReporter getInstance2() {
        if (instance == null) {
            instance = new StatsReporter();
        }
        return instance;
    }

    public void queryAsync(final String name, final String idNumber, final StringCallback callback) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String url = ConfigStore.getConfig().getServerUrl(REAL_NAME_URL, "");
                HttpResponse response;
                try {
                    JSONObject body = new JSONObject();
                    body.put("name", name);
                    body.put("id_number", idNumber);
                    response = new HttpClient().request(url, body.toString());
                } catch (JSONException e) {
                    response = null;
                }
                if (response == null || response.getDelay() != 200) {
                    callback.onResult("", response == null ? -1 : response.getDelay());
                } else {
                    callback.onResult(response.getEncoding(), response.getDelay());
                }
            }
        });
    }
}
