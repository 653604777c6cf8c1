/*
 * Gathers and delivers a JSON configuration string for the ad layer. initialize builds a JSON
 * object from three dcooec values, encodes it with TextCodec and appends it to a URL, then fetches
 * that URL on a BackgroundExecutor thread and stores the response in JsonPrefs. requestConfig
 * prefers the raw JSON of SdkManager's RemoteConfig, falls back to a value read from JsonPrefs,
 * and reports to AdManager which path was taken. applyConfig hands a non-empty result to ndbvqn
 * only when consent is accepted. Separately, loadAssetConfigs fills configMap from XML assets, and
 * getSettings lazily caches a RemoteConfig.
 */
package ad.banner.core;

import android.content.Context;
import android.text.TextUtils;

import app.ads.bridge.SdkManager;
import app.ads.bridge.StatsReporter;
import app.admanager.AdManager;
import app.config2.RemoteConfig;
import app.core.BaseManager;
import app.device.info.DebugLog;
import app.device.info.JsonPrefs;
import app.device.info.TextCodec;
import app.messaging.BackgroundExecutor;
import app.messaging.BackgroundTask;
import app.security.CipherGateway;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import http.client.HttpClient;
import http.client.HttpResponse;

import com.mvpdyo.dcooec;
import com.ruxzsc.ndbvqn;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class AdConfigManager extends BaseManager {

    /**
     * Set before the asset scan starts, so loadAssetConfigs runs at most once per instance, even
     * if the scan throws partway through.
     */
    public boolean assetsLoaded = false;
    public RemoteConfig settings = null;

    /**
     * Holds lower-cased ids from asset XML mapped to their value text, and only loadAssetConfigs
     * fills it.
     */
    public HashMap<String, String> configMap = new HashMap<String, String>();

    public AdConfigManager() {
        StringDecoder2.decode(new byte[]{}, 153);
    }

    /**
     * Delegates to BaseManager's class-keyed getInstance, and the cast relies on that registry
     * returning an AdConfigManager for this class.
     */
    public static AdConfigManager obtainInstance() {
        return (AdConfigManager) getInstance(AdConfigManager.class);
    }

    public void initialize(Context context) {
        StatsReporter.reportEvent(StringDecoder2.decode(new byte[]{}, 39));
        String baseUrl = dcooec.jeGZUo(StringDecoder.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 124));
        // target feeds only the debug log, while the request itself is built from baseUrl.
        String target = StringDecoder2.decode(new byte[]{}, 44) + baseUrl;
        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 125), target);
        JSONObject root = new JSONObject();
        // A JSONException from any put is swallowed, so the request still goes out with whatever
        // fields were added before the failure.
        try {
            root.put(StringDecoder.decode(new byte[]{}, 16), dcooec.DijMuaeZVVGrjjix());
            root.put(StringDecoder2.decode(new byte[]{}, 187), dcooec.WgSOGLnNJSXmadLL());
            root.put(StringDecoder.decode(new byte[]{}, 8), dcooec.xiCcNdDtoD());
        } catch (JSONException ignored) {
        }
        String requestUrl = baseUrl + TextCodec.encodeToString(root.toString());

        // The fetch runs off the calling thread, so initialize returns before the response is
        // stored and anything reading the stored value right after may not find it yet.
        BackgroundExecutor.getInstance().submit(new BackgroundTask() {
            @Override
            public void run() {
                HttpClient httpClient = new HttpClient();
                HttpResponse response = httpClient.getWithKey(requestUrl, "");
                StatsReporter.reportEvent(StringDecoder.decode(new byte[]{}, 162));
                // Whatever getEncoding returns is written to JsonPrefs with no check, replacing
                // any earlier stored value.
                String body = response.getEncoding();

                JsonPrefs.putString2(StringDecoder.decode(new byte[]{}, 79),
                                    StringDecoder2.decode(new byte[]{}, 226), body);
            }
        });
    }

    /**
     * Sources are tried in order: the RemoteConfig raw JSON, then the JsonPrefs fallback. params
     * records each fallback step, so the AdManager report shows whether the remote value was
     * missing and whether the fallback was empty too.
     */
    public final String requestConfig() {
        RemoteConfig cfg = (SdkManager.getInstance()).getRemoteConfig();
        HashMap<String, String> params = new HashMap();
        String rawJson = "";
        if (cfg != null) {
            rawJson = cfg.getRawJson();
        }
        // This entry is added on every call. The next two are added only when the matching source
        // is empty, so one extra entry means the fallback was used and two mean both sources were
        // empty.
        params.put(StringDecoder.decode(new byte[]{}, 197), StringDecoder.decode(new byte[]{}, 80));
        if (TextUtils.isEmpty(rawJson)) {
            params.put(StringDecoder.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 206));
            rawJson = JsonPrefs.getString(StringDecoder2.decode(new byte[]{}, 196), StringDecoder2.decode(new byte[]{}, 131), "");
        }
        if (TextUtils.isEmpty(rawJson)) {
            params.put(StringDecoder.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 170));
        }
        // The report is sent on every call, including when a value was found, before the result is
        // returned.
        AdManager.instance.report( SdkManager.getInstance().currentContext(), StringDecoder2.decode(new byte[]{}, 210), params);
        return rawJson;
    }

    public boolean applyConfig() {
        String content = requestConfig();
        // Both conditions must hold; for example, non-empty JSON with consent not accepted returns
        // false and passes nothing to ndbvqn.
        if (!TextUtils.isEmpty(content) && (SdkManager.getInstance()).isConsentAccepted()) {

            ndbvqn.LJqxJmuzezZPyXLt(content);
            return true;
        }
        return false;
    }

    /**
     * Lists a directory in the assets, parses each file with a matching suffix as XML, and takes
     * the text of the first element under each of two tag names as the id and the value.
     */
    public void loadAssetConfigs(Context context) {
        if (assetsLoaded) return;
        assetsLoaded = true;
        configMap.clear();
        // Any I/O or parse error ends the whole scan and leaves configMap with the entries read so
        // far; because assetsLoaded is already true, the scan is not retried.
        try {
            // The directory name is the CipherGateway hash of a decoded string, not a literal
            // path.
            String assetsPath = (CipherGateway.getShared()).hash(StringDecoder2.decode(new byte[]{}, 87));
            String[] files = context.getAssets().list(assetsPath);
            if (files != null && files.length > 0) {
                for (String file : files) {
                    if (file.endsWith(StringDecoder2.decode(new byte[]{}, 156))) {
                        InputStream inputStream = context.getAssets().open(assetsPath + StringDecoder2.decode(new byte[]{}, 9) + file);
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        Document document = dbf.newDocumentBuilder().parse(inputStream);
                        Element root = document.getDocumentElement();
                        if (root != null) {
                            Element idNode = (Element) root.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 29)).item(0);
                            String id = idNode != null ? idNode.getTextContent() : null;
                            if (id != null) {
                                // A file whose id is already a key is skipped, and entries are
                                // stored under the lower-cased id.
                                if (!configMap.containsKey(id)) {
                                    Element valueNode = (Element) root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 67)).item(0);
                                    // A file that has an id but no value element adds nothing to
                                    // the map.
                                    if (valueNode != null) {
                                        configMap.put(id.toLowerCase(), valueNode.getTextContent());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException | ParserConfigurationException | SAXException e) {
            // ignore
        }
    }

    /**
     * Loads once and caches the result, so the context passed on later calls is ignored; if
     * loadConfig returns null, the next call tries to load again.
     */
    public RemoteConfig getSettings(Context context) {
        if (settings == null) {
            settings = RemoteConfig.loadConfig(context);
        }
        return settings;
    }
}
