/*
 * Tracks ad requests, routes each one to a matching plugin, and builds the per-activity view
 * containers that ad views are placed into. Registered AdRequest objects live in `ads`, keyed by
 * id. Each request is sent to the AdAdapter whose name matches its placement. Loaded native views
 * are cached in NativeAdProxy under the same id, so later open and close calls can find them.
 * Plugins are discovered in applicationAttachBaseContext: loadPluginConfig fills the static
 * class-name list from XML asset entries, and loadPlugins keeps only the adapters whose init
 * returns true. JSON callbacks look a request up by its id key and move plugin and view work onto
 * the main thread. Banner visibility depends on layoutState and orientation, and savedLayoutWidth
 * holds the width taken away when the banner is shrunk to 1x1.
 */
package ad.banner.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.qq.e.base.IInApp;
import com.adbridge.AdBridge;

import ad.sdk.banner.config.ConfigLoader;
import app.ads.view.BaseAdView;
import app.core.BaseManager;
import app.admanager.AdManager;
import app.admanager.policy.AdPolicy;
import app.admanager.policy.AdReportListener;
import app.admanager.util.DigestUtil;
import app.device.info.AssetConfigLoader;
import app.device.info.DebugLog;
import app.device.info.HandlerUtils;
import app.device.info.MainThreadRunner;
import app.ads.bridge.SdkManager;
import app.config.loader.QueryBuilder;
import app.security.CipherGateway;
import app.config2.ConfigStore;
import ad.text.codec.strings.decode.StringDecoder;
import ad.text.codec.strings.decode.StringDecoder2;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Obtained through getInstance, which delegates to the BaseManager lookup keyed by this class. The
 * public fields below are read and written both by callers and by runnables posted to the main
 * thread.
 */
public final class AdBannerManager extends BaseManager {
    public Application application;
    /**
     * Holds only adapters whose init returned true. findPluginByName searches it in insertion
     * order, so the first adapter with a matching name wins.
     */
    public List<AdAdapter> adPlugins;
    /**
     * Registered requests keyed by request id. openAd and preloadAd prune it through
     * clearExpiredAds once it holds more than 30 entries, and handleAdClose prunes it after every
     * close.
     */
    public ConcurrentHashMap<Integer, AdRequest> ads;
    /**
     * The outer key is the activity's hashCode as a decimal string. The inner map goes from
     * container id to FrameLayout, and several ids may share one layout. activityOnDestroy drops
     * the outer entry.
     */
    public ConcurrentHashMap<String, HashMap<String, FrameLayout>> containerViews;
    /**
     * The value 1 selects the shrink-to-1x1 and match-parent paths. The value 2 shrinks the
     * container and also hides it. Any other value only toggles visibility.
     */
    public int orientation;
    /**
     * -3 is the sentinel for "nothing saved". collapseBanner stores the width only while the
     * sentinel is set, and showAds restores it and then resets the field to -3. For example, a
     * width of 1152 survives repeated collapses until the next showAds.
     */
    public int savedLayoutWidth;
    /**
     * Static and shared by all instances. loadPluginConfig clears and refills it without
     * duplicates, and loadPlugins instantiates its entries in list order.
     */
    public static final List<String> pluginClassNames = new ArrayList<String>();
    public boolean enabled;
    /**
     * 1 means shown and 0 means collapsed. collapseBanner and showAds return at once when the
     * state already matches, so repeated calls post only one runnable.
     */
    public int layoutState;
    /**
     * Used as the pixel width of the banner container. It stays -1 (the MATCH_PARENT value) until
     * getAdContainer builds the containers and recomputes it.
     */
    public int bannerHeight;

    public static AdBannerManager getInstance() {
        return (AdBannerManager) getInstance(AdBannerManager.class);
    }

    /**
     * Starts with no application, empty plugin and request maps, the banner marked shown
     * (layoutState 1), the width sentinel at -3 and bannerHeight at -1.
     */
    public AdBannerManager() {
        new Handler(Looper.getMainLooper());
        this.containerViews = new ConcurrentHashMap<String, HashMap<String, FrameLayout>>();
        this.application = null;
        this.adPlugins = new ArrayList<AdAdapter>();
        this.ads = new ConcurrentHashMap<Integer, AdRequest>();
        this.bannerHeight = -1;
        this.enabled = true;
        this.layoutState = 1;
        this.orientation = 0;
        this.savedLayoutWidth = -3;
    }

    /**
     * Same as requestAd with all four numeric arguments set to zero.
     */
    public BaseAdView fetchAd(final String s) {
        return this.requestAd(s, 0, 0, 0, 0);
    }

    /**
     * Parses the description into a new request; if parse returns false, nothing is stored or
     * loaded. The request is stored under the lock, while the plugin lookup and the load happen
     * later on the main thread, outside the lock.
     */
    public void registerAd(final String s) {
        final AdRequest adRequest = new AdRequest();
        if (adRequest.parse(s)) {
            synchronized (this) {
                this.ads.put(adRequest.getId(), adRequest);
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        final String placement = adRequest.getPlacement();
                        final AdAdapter plugin = AdBannerManager.this.findPluginByName(placement);
                        if (plugin != null) {
                            // Only requests of these types get a callback that caches the loaded
                            // view. findAdSource and the native branches of openAd and closeAd
                            // depend on that cache.
                            if (adRequest.getType().equals(StringDecoder2.decode(new byte[]{}, 88)) || adRequest.getType().equals(StringDecoder.decode(new byte[]{}, 171))
                                    || adRequest.getType().contains(StringDecoder2.decode(new byte[]{}, 217))
                                    || adRequest.getType().equals(StringDecoder2.decode(new byte[]{}, 218))) {
                                adRequest.setCallback(new AdRequest.Callback() {
                                    @Override
                                    public void onError(final String s, final String s2) {
                                        DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 162), StringDecoder2.decode(new byte[]{}, 231) + adRequest.getId());
                                    }

                                    @Override
                                    public void onLoaded(final BaseAdView adInfo) {
                                        // Stores the loaded view under the request id, which is
                                        // the key that findAdSource and removeNativeDataById use
                                        // later.
                                        NativeAdProxy.getInstance().putNativeData(adRequest.getId(), adInfo);
                                        DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 76), StringDecoder2.decode(new byte[]{}, 10) + adRequest.getId());
                                    }
                                });
                            }
                            // prepare runs before the plugin starts loading. The type is counted
                            // with EventTracker only when a plugin was found.
                            adRequest.prepare();
                            plugin.loadAD(adRequest);
                            EventTracker.getInstance().countAndSend(adRequest.getType());
                        } else {
                            // With no adapter named like the placement, the request is marked
                            // failed and stays in `ads` until it is removed or pruned.
                            adRequest.setFailure("", StringDecoder.decode(new byte[]{}, 121) + placement);
                            DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 209), StringDecoder2.decode(new byte[]{}, 5) + placement);
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds a request string through AdBridge and parses the JSON reply into a map. A view is
     * returned only if the map holds the decoded key and NativeAdProxy already caches a view for
     * that id; otherwise the result is null.
     */
    public BaseAdView requestAd(final String s, final int n, final int n2, final int n3, final int n4) {
        final HashMap<String, String> json2Map = ConfigLoader.parseJsonToMap(AdBridge.buildRequest(s, n, n2, n3, n4, 0));
        if (json2Map.containsKey(StringDecoder.decode(new byte[]{}, 89))) {
            return this.findAdSource(new AdRequest(json2Map));
        }
        DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 52), StringDecoder2.decode(new byte[]{}, 220) + s);
        return null;
    }

    /**
     * Opens a registered ad, either natively or through its plugin, and returns true only when it
     * reaches a dispatch. The first check refuses a request that the active report listener allows
     * at its level but that is not yet shown. Such a request is given an error and discarded.
     */
    public boolean openAd(final AdRequest adRequest, final ActivityViewBinder activityViewBinder) {
        final AdReportListener reportListener = AdManager.reportListener;
        if (reportListener != null && reportListener.isActive() && AdManager.reportListener.isAllowed(adRequest.getLevel()) && !adRequest.isShown()) {
            adRequest.setError(StringDecoder.decode(new byte[]{}, 33), "");
            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 150));
            adRequest.discard();
            return false;
        }
        // The stored copy, not the argument, supplies placement and type from here on; the
        // argument is only merged into it by attachRequest.
        final AdRequest adById = this.getAdById(adRequest.getId());
        if (adById != null) {
            final HashMap<String, String> params = adById.getParams();
            if (!adRequest.getSource().equals(StringDecoder2.decode(new byte[]{}, 239))) {
                // Query building is skipped for the one source compared here.
                QueryBuilder.buildQuery(params);
            }
            adById.attachRequest(adRequest);
            final String placement = adById.getPlacement();
            // For example, with 31 entries, every closed or expired request is released and
            // removed before the open continues.
            if (this.ads.size() > 30) {
                this.clearExpiredAds();
            }
            DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 187) + adById);
            this.scheduleRefresh(adById);
            final AdAdapter plugin = this.findPluginByName(placement);
            final String type = adById.getType();
            // Layout gravity is adjusted before the plugin check, so the container is repositioned
            // even when the open fails below.
            this.adjustAdLayout(adById);
            // With no plugin, the cached native view is dropped too, so a later findAdSource for
            // this id returns null.
            if (plugin == null) {
                adById.setError("", StringDecoder.decode(new byte[]{}, 26) + placement);
                DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 109), StringDecoder2.decode(new byte[]{}, 115) + placement);
                NativeAdProxy.getInstance().removeNativeDataById(adById.getId());
                return false;
            }
            // These two types bypass the plugin and are shown through NativeAdProxy with the given
            // binder.
            if (type.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 63)) || type.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 241))) {
                return NativeAdProxy.getInstance().dispatchNativeAd(adById, activityViewBinder);
            }
            // A cached view combined with a third type also takes the native path; otherwise the
            // request falls through to the plugin.
            final BaseAdView adSource = this.findAdSource(adRequest);
            if (adSource != null) {
                final String type2 = adById.getType();
                if (TextUtils.equals(StringDecoder2.decode(new byte[]{}, 225), type2)) {
                    return NativeAdProxy.getInstance().dispatchNativeAd(adById, activityViewBinder);
                }
            }
            // The request is marked loading and then ready before the open is posted.
            adById.markLoading();
            adById.markReady();
            // The open is posted, so true means it was scheduled, not that it was shown. A null
            // binder is replaced by the listener from createAdListener.
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (activityViewBinder != null) {
                        plugin.openAD(adById, activityViewBinder);
                    } else {
                        plugin.openAD(adById, AdBannerManager.this.createAdListener(adById));
                    }
                }
            });
            return true;
        }
        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 46));
        return false;
    }

    /**
     * Opens an ad from a view that is already loaded, using the request carried by the view. If no
     * request is registered under that id, attachRequest is called on null and the catch below
     * returns false.
     */
    public boolean preloadAd(final BaseAdView adInfo, final ActivityViewBinder activityViewBinder) {
        if (adInfo != null && adInfo.getAdSpec() != null) {
            try {
                final AdRequest adSpec = adInfo.getAdSpec();
                final AdRequest adById = this.getAdById(adSpec.getId());
                final HashMap<String, String> params = adSpec.getParams();
                if (!adSpec.getSource().equals(StringDecoder.decode(new byte[]{}, 234))) {
                    QueryBuilder.buildQuery(params);
                }
                adById.attachRequest(adSpec);
                if (this.ads.size() > 30) {
                    this.clearExpiredAds();
                }
                DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 145), StringDecoder2.decode(new byte[]{}, 144) + adSpec);
                // Unlike openAd, the refresh check runs on the view's own request rather than on
                // the registered copy.
                this.scheduleRefresh(adSpec);
                return NativeAdProxy.getInstance().openEmbeddedAd(adInfo, activityViewBinder);
            }
            catch (Exception ex) {
                // any failure here reports the ad as not opened
            }
        }
        return false;
    }

    /**
     * For the two sources compared here, invokeSdkEntry is posted to run 2000 ms later; other
     * sources post nothing.
     */
    public final void scheduleRefresh(final AdRequest adRequest) {
        if ((adRequest != null && adRequest.getSource().equals(StringDecoder2.decode(new byte[]{}, 146))) || adRequest.getSource().equals(StringDecoder2.decode(new byte[]{}, 185))) {
            HandlerUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdBannerManager.this.invokeSdkEntry();
                }
            }, 2000L);
        }
    }

    /**
     * Acts only when the type matches one of two constants or the source matches one of two
     * others. A position below 100 pins the container to the bottom centre. A position of 100 or
     * more pins it to the top centre and stores the offset as an extra: position 130 stores "30",
     * while position 40 stores nothing.
     */
    public final void adjustAdLayout(final AdRequest adRequest) {
        final String type = adRequest.getType();
        final String source = adRequest.getSource();
        DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 71) + type + StringDecoder.decode(new byte[]{}, 193) + source + StringDecoder2.decode(new byte[]{}, 61) + adRequest.getPosition());
        if (!TextUtils.equals(type, StringDecoder.decode(new byte[]{}, 179)) && !TextUtils.equals(type, StringDecoder2.decode(new byte[]{}, 99)) && !TextUtils.equals(source, StringDecoder.decode(new byte[]{}, 119)) && !TextUtils.equals(source, StringDecoder.decode(new byte[]{}, 230))) {
            return;
        }
        try {
            final int position = adRequest.getPosition();
            // Returns null when there is no current activity; the resulting NullPointerException
            // is caught and logged below, like a ClassCastException from non-FrameLayout params.
            final FrameLayout adContainer = this.getAdContainer(StringDecoder.decode(new byte[]{}, 179));
            final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adContainer.getLayoutParams();
            if (position < 100) {
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            } else {
                final int n = position - 100;
                adRequest.putExtra(StringDecoder2.decode(new byte[]{}, 185), n + "");
                layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            }
            adContainer.setLayoutParams(layoutParams);
        }
        catch (Exception ex) {
            DebugLog.logException(StringDecoder.decode(new byte[]{}, 116), StringDecoder2.decode(new byte[]{}, 81), ex);
        }
    }

    /**
     * Returns 0 both for an unknown id and for a negative id.
     */
    public int getAdPrice(final int id) {
        final AdRequest adById = this.getAdById(id);
        if (adById != null) {
            return adById.getPrice();
        }
        return 0;
    }

    /**
     * Negative ids return null without touching the map.
     */
    public AdRequest getAdById(final int id) {
        if (id < 0) {
            return null;
        }
        return this.ads.get(id);
    }

    /**
     * Releases the request even when it was not registered. Cached native data is cleared only for
     * the two native types.
     */
    public void removeAd(final AdRequest adRequest) {
        if (adRequest != null) {
            final int id = adRequest.getId();
            if (this.ads.containsKey(id)) {
                this.ads.remove(id);
            }
            final String type = adRequest.getType();
            if (type.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 54)) || type.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 229))) {
                NativeAdProxy.getInstance().removeNativeDataById(id);
            }
            adRequest.release();
        }
    }

    /**
     * Looks the request up by the id in the JSON, refreshing its params when the map has more than
     * 5 entries. It then asks the placement's plugin to check the ad on the main thread.
     */
    public void handleAdLoaded(final String s) {
        final HashMap<String, String> json2Map = ConfigLoader.parseJsonToMap(s);
        final AdRequest adFromMap = this.findAdFromMap(json2Map);
        if (adFromMap != null) {
            synchronized (this) {
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        final String placement = adFromMap.getPlacement();
                        final AdAdapter plugin = AdBannerManager.this.findPluginByName(placement);
                        if (plugin != null) {
                            plugin.checkAD(adFromMap);
                        } else {
                            DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 112) + placement);
                        }
                    }
                });
            }
        }
    }

    /**
     * Looks the request up with updates disabled, so the JSON never changes its params. close true
     * closes the request; otherwise the action code is stored on it.
     */
    public void handleAdAction(final String json, final boolean close, final int action) {
        final AdRequest adByKey = this.findAd(ConfigLoader.parseJsonToMap(json), false);
        if (adByKey != null) {
            if (close) {
                adByKey.close();
            } else {
                adByKey.setAction(action);
            }
        }
    }

    /**
     * Finds the request from the JSON and runs closeAd for it on the main thread.
     */
    public void destroyAd(final String s) {
        final AdRequest adByKey = this.findAdFromMap(ConfigLoader.parseJsonToMap(s));
        if (adByKey != null) {
            synchronized (this) {
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        AdBannerManager.this.closeAd(adByKey);
                    }
                });
            }
        }
    }

    /**
     * Merges the incoming request into the registered copy and closes it. The plugin's closeAD is
     * used only when the type is neither of the first two compared types and is either not the
     * third type or has no cached view. Every other case goes to NativeAdProxy by id.
     */
    public void closeAd(final AdRequest adRequest) {
        DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 78) + adRequest);
        final AdRequest adById = this.getAdById(adRequest.getId());
        if (adById != null) {
            adById.attachRequest(adRequest);
            final String placement = adById.getPlacement();
            final AdAdapter plugin = this.findPluginByName(placement);
            DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 34) + placement + StringDecoder.decode(new byte[]{}, 235) + adRequest.getLevel() + StringDecoder.decode(new byte[]{}, 107) + adRequest.getType() + StringDecoder.decode(new byte[]{}, 229) + adRequest.getSource());
            if (!adById.getType().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 212)) && !TextUtils.equals(adById.getType(), StringDecoder2.decode(new byte[]{}, 134)) && (!TextUtils.equals(adById.getType(), StringDecoder2.decode(new byte[]{}, 118)) || this.findAdSource(adRequest) == null)) {
                if (plugin != null) {
                    plugin.closeAD(adById);
                } else {
                    DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 19), StringDecoder2.decode(new byte[]{}, 8) + placement);
                }
            } else {
                NativeAdProxy.getInstance().closeNativeAdById(adById.getId());
            }
        }
    }

    /**
     * Marks the request closed and reports it to AdController. Then, on the main thread, it drops
     * cached native data for two types, lets the plugin clear its timeout, and prunes the
     * registry. Any Throwable in that runnable is logged and swallowed.
     */
    public void handleAdClose(final String s) {
        final AdRequest adFromMap = this.findAdFromMap(ConfigLoader.parseJsonToMap(s));
        if (adFromMap != null) {
            adFromMap.markClosed();
            AdController.getInstance().notifyAdError(adFromMap);
        }
        if (adFromMap == null) {
            return;
        }
        final AdAdapter plugin = this.findPluginByName(adFromMap.getPlacement());
        if (plugin != null) {
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final String type = adFromMap.getType();
                        if (type.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 31)) || type.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 217))) {
                            NativeAdProxy.getInstance().removeNativeDataById(adFromMap.getId());
                        }
                        plugin.clearTimeOutAd(adFromMap);
                        AdBannerManager.this.clearExpiredAds();
                    }
                    catch (Throwable t) {
                        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 110));
                    }
                }
            });
        }
    }

    /**
     * ConcurrentHashMap iterators do not throw ConcurrentModificationException, and
     * iterator.remove deletes from the map itself. The null check covers an entry removed by
     * another thread between next and get. Each matching request is released before it is removed.
     */
    public void clearExpiredAds() {
        synchronized (this) {
            final Iterator<Integer> iterator = this.ads.keySet().iterator();
            while (iterator.hasNext()) {
                final Integer n = iterator.next();
                final AdRequest adRequest = this.ads.get(n);
                if (adRequest != null && (adRequest.getState() == AdRequest.STATE_CLOSED || adRequest.getState() == AdRequest.STATE_EXPIRED)) {
                    adRequest.release();
                    iterator.remove();
                }
            }
        }
    }

    public void onAdError(final String s, final int n) {
    }

    public void onAdWarning(final String s) {
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Forwards to NativeAdProxy by key; reportEvent below does the same.
     */
    public void closeAdByKey(final String key) {
        NativeAdProxy.getInstance().closeNativeAdByKey(key);
    }

    /**
     * Refreshes the request's params from the JSON, once inside findAdFromMap when the map has
     * more than 5 entries and again here unconditionally. It then calls openAd on the main thread
     * with a listener built for this request.
     */
    public void onAdReady(final String s) {
        final HashMap<String, String> json2Map = ConfigLoader.parseJsonToMap(s);
        final AdRequest adFromMap = this.findAdFromMap(json2Map);
        if (adFromMap != null) {
            adFromMap.updateParams(json2Map);
            synchronized (this) {
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        AdBannerManager.this.openAd(adFromMap, AdBannerManager.this.createAdListener(adFromMap));
                    }
                });
            }
        }
    }

    public void reportEvent(final String key) {
        this.closeAdByKey(key);
    }

    /**
     * Looks up the view cached under the request id. When a view is found, its spec is rebound to
     * the given request, so later readers of getAdSpec see this request.
     */
    public BaseAdView findAdSource(final AdRequest adRequest) {
        if (adRequest != null) {
            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 108) + adRequest.getId() + StringDecoder2.decode(new byte[]{}, 215) + adRequest.getType());
            final BaseAdView adInfo = (BaseAdView) NativeAdProxy.getInstance().getNativeData(adRequest.getId());
            if (adInfo != null) {
                adInfo.getAdSpec().setSpec(adRequest);
            }
            return adInfo;
        }
        DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 40));
        return null;
    }

    /**
     * Loads a class by a decoded name, creates it with its no-argument constructor and calls one
     * no-argument method on it. The returned array is always {0, 0}, and any failure is swallowed
     * after a stack trace or silently.
     */
    public int[] invokeSdkEntry() {
        final int[] array = { 0, 0 };
        try {
            final Class<?> forName = Class.forName(StringDecoder.decode(new byte[]{}, 211));
            forName.getDeclaredMethod(StringDecoder2.decode(new byte[]{}, 16)).invoke(forName.newInstance());
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        catch (Throwable throwable) {
            // errors other than exceptions are ignored silently
        }
        return array;
    }

    /**
     * Prefers the activity known to SdkManager and falls back to AdController when that is null.
     */
    public Activity getCurrentActivity() {
        final Activity activity = SdkManager.getInstance().getActivity();
        if (activity != null) {
            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 10), StringDecoder2.decode(new byte[]{}, 144) + activity.getLocalClassName());
        }
        return (activity == null) ? AdController.getInstance().findCurrentActivity() : activity;
    }

    public Application getApplication() {
        return this.application;
    }

    /**
     * Rebuilds the plugin class-name list. A decoded constant is hashed through CipherGateway, and
     * the hash selects asset entries. From each entry parsed as XML, the text of the first element
     * with the decoded tag name is added, skipping duplicates. An exception ends the whole loop,
     * so later entries are not read.
     */
    public void loadPluginConfig() {
        AdBannerManager.pluginClassNames.clear();
        try {
            final String hash = CipherGateway.getShared().hash(StringDecoder.decode(new byte[]{}, 70));
            final List<String> loadByMode = AssetConfigLoader.loadByMode(this.application, hash);
            DebugLog.logDebug(StringDecoder2.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 112) + loadByMode.size());
            for (int i = 0; i < loadByMode.size(); ++i) {
                // getBytes uses the platform default charset to turn the entry back into bytes for
                // the parser.
                final Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(loadByMode.get(i).getBytes())).getDocumentElement();
                if (documentElement != null) {
                    final Element element = (Element) documentElement.getElementsByTagName(StringDecoder.decode(new byte[]{}, 209)).item(0);
                    if (element != null && !AdBannerManager.pluginClassNames.contains(element.getTextContent())) {
                        AdBannerManager.pluginClassNames.add(element.getTextContent());
                    }
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The listener reports the current activity at call time, not when it was created. For two
     * types or one source, it shows the request's layout before the view is attached to the named
     * container.
     */
    public ActivityViewBinder createAdListener(final AdRequest adRequest) {
        return new TrackerCallback() {
            @Override
            public Activity getActivity() {
                return AdBannerManager.this.getCurrentActivity();
            }

            @Override
            public void attachToContainer(final View view, final String containerId) {
                if (adRequest != null && (adRequest.getType().equals(StringDecoder.decode(new byte[]{}, 1)) || adRequest.getType().equals(StringDecoder2.decode(new byte[]{}, 201)) || adRequest.getSource().equals(StringDecoder2.decode(new byte[]{}, 163)))) {
                    adRequest.showLayout();
                }
                AdBannerManager.getInstance().attachView(view, containerId);
            }
        };
    }

    /**
     * Only classes assignable to AdAdapter are instantiated, each through its no-argument
     * constructor. The adapter is kept only if init with the current activity returns true, and
     * any loading or instantiation error is printed and skipped.
     */
    public final void loadPlugin(final String s) {
        if (s == null) {
            return;
        }
        final ClassLoader classLoader = AdBannerManager.class.getClassLoader();
        try {
            assert classLoader != null;
            final Class<AdAdapter> clazz = AdAdapter.class;
            final Class<?> forName = classLoader.loadClass(s);
            if (clazz.isAssignableFrom(forName)) {
                final AdAdapter adAdapter = (AdAdapter) forName.newInstance();
                if (adAdapter.init(this.getCurrentActivity())) {
                    this.adPlugins.add(adAdapter);
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each call appends new adapter instances without removing old ones.
     */
    public final void loadPlugins() {
        final Iterator<String> iterator = AdBannerManager.pluginClassNames.iterator();
        while (iterator.hasNext()) {
            this.loadPlugin(iterator.next());
        }
    }

    public void activityOnCreate(final Activity activity) {
    }

    /**
     * Every plugin's onDestroy runs for any destroyed activity. Then only that activity's
     * container map is dropped, so a new activity instance builds fresh containers.
     */
    public void activityOnDestroy(final Activity activity) {
        final Iterator<AdAdapter> iterator = this.adPlugins.iterator();
        while (iterator.hasNext()) {
            final AdAdapter adAdapter = iterator.next();
            if (adAdapter != null) {
                adAdapter.onDestroy();
            }
        }
        final String activityKey = activity.hashCode() + "";
        if (this.containerViews.containsKey(activityKey)) {
            this.containerViews.remove(activityKey);
        }
    }

    /**
     * Forwards the pause to every non-null plugin.
     */
    public void activityOnPause(final Activity activity) {
        final Iterator<AdAdapter> iterator = this.adPlugins.iterator();
        while (iterator.hasNext()) {
            final AdAdapter adAdapter = iterator.next();
            if (adAdapter != null) {
                adAdapter.onPause();
            }
        }
    }

    /**
     * Forwards the resume to every non-null plugin.
     */
    public void activityOnResume(final Activity activity) {
        DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 175));
        final Iterator<AdAdapter> iterator = this.adPlugins.iterator();
        while (iterator.hasNext()) {
            final AdAdapter adAdapter = iterator.next();
            if (adAdapter != null) {
                adAdapter.onResume();
            }
        }
    }

    public int getLayoutState() {
        return this.layoutState;
    }

    /**
     * Makes the banner container visible, or match-parent when orientation is 1. If the container
     * already holds children while layoutState is 1, it is collapsed right after.
     */
    public void showBannerLayout() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final FrameLayout adContainer = AdBannerManager.this.getAdContainer(StringDecoder2.decode(new byte[]{}, 108));
                if (adContainer != null) {
                    if (AdBannerManager.this.orientation != 1) {
                        adContainer.setVisibility(View.VISIBLE);
                        adContainer.requestLayout();
                    } else {
                        final ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        adContainer.setLayoutParams(layoutParams);
                    }
                    if (adContainer.getChildCount() > 0 && AdBannerManager.this.getLayoutState() == 1) {
                        AdBannerManager.this.collapseBanner();
                    }
                }
            }
        });
    }

    /**
     * Sets layoutState to 0 before posting, so a second call returns early even if the first
     * runnable has not run yet. Orientation 1 only shrinks the container to 1x1, orientation 2
     * shrinks and hides it, and other orientations just hide it.
     */
    public void collapseBanner() {
        DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 19));
        if (this.layoutState == 0) {
            return;
        }
        DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 189));
        this.layoutState = 0;
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final FrameLayout adContainer = AdBannerManager.this.getAdContainer(StringDecoder2.decode(new byte[]{}, 133));
                if (adContainer == null) {
                    return;
                }
                final int currentOrientation = AdBannerManager.this.orientation;
                if (currentOrientation != 1) {
                    if (currentOrientation == 2) {
                        final ViewGroup.LayoutParams layoutParams2 = adContainer.getLayoutParams();
                        // The width is saved only while the sentinel -3 is set, so a second
                        // collapse keeps the first saved width.
                        if (AdBannerManager.this.savedLayoutWidth == -3) {
                            AdBannerManager.this.savedLayoutWidth = layoutParams2.width;
                        }
                        layoutParams2.height = 1;
                        layoutParams2.width = 1;
                        adContainer.setLayoutParams(layoutParams2);
                    }
                    adContainer.setVisibility(View.GONE);
                } else {
                    final ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
                    if (AdBannerManager.this.savedLayoutWidth == -3) {
                        AdBannerManager.this.savedLayoutWidth = layoutParams.width;
                    }
                    layoutParams.height = 1;
                    layoutParams.width = 1;
                    adContainer.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * Returns the named container for the current activity, creating it if needed. Two ids are
     * refused unless the activity implements IInApp. On the first call for an activity, five full
     * layers are added with addContentView, and layers added later draw above earlier ones. An id
     * not among them gets its own new match-parent container.
     */
    public FrameLayout getAdContainer(final String containerId) {
        final Activity currentActivity = this.getCurrentActivity();
        if (currentActivity == null) {
            return null;
        }
        if ((containerId.equals(StringDecoder.decode(new byte[]{}, 202)) || containerId.equals(StringDecoder.decode(new byte[]{}, 73))) && !(currentActivity instanceof IInApp)) {
            return null;
        }
        // Keys are per activity instance, so after a restart the old layouts are not reused.
        final String activityKey = currentActivity.hashCode() + "";
        HashMap<String, FrameLayout> value = this.containerViews.get(activityKey);
        if (value != null) {
            if (value.containsKey(containerId)) {
                return value.get(containerId);
            }
        } else {
            value = new HashMap<String, FrameLayout>();
            final FrameLayout adLayout = new FrameLayout(currentActivity);
            adLayout.setTag(StringDecoder.decode(new byte[]{}, 135));
            currentActivity.addContentView(adLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            value.put(StringDecoder2.decode(new byte[]{}, 11), adLayout);
            final FrameLayout adLayout2 = new FrameLayout(currentActivity);
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            adLayout2.setTag(StringDecoder2.decode(new byte[]{}, 70));
            currentActivity.addContentView(adLayout2, layoutParams);
            value.put(StringDecoder.decode(new byte[]{}, 66), adLayout2);
            value.put(StringDecoder.decode(new byte[]{}, 149), adLayout2);
            final FrameLayout adLayout3 = new FrameLayout(currentActivity);
            adLayout3.setTag(StringDecoder.decode(new byte[]{}, 20));
            final WindowManager windowManager = (WindowManager) currentActivity.getSystemService(StringDecoder2.decode(new byte[]{}, 39));
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            int widthPixels = displayMetrics.widthPixels;
            int heightPixels = displayMetrics.heightPixels;
            // keep the shorter side in widthPixels
            if (widthPixels >= heightPixels) {
                final int widthPixels2 = heightPixels;
                heightPixels = widthPixels;
                widthPixels = widthPixels2;
            }
            // For example, a 1080x1920 screen gives a ratio of 0.5625, so bannerHeight is -1
            // unless the mode is 0, in which case it is 1920*3/5 = 1152. A 1200x1400 screen gives
            // 0.857 and so 840.
            if ((float) widthPixels / heightPixels > 0.8 || ConfigStore.getInstance().getMode() == 0) {
                this.bannerHeight = heightPixels * 3 / 5;
            }
            else {
                this.bannerHeight = -1;
            }
            DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 74) + this.bannerHeight + StringDecoder2.decode(new byte[]{}, 153) + displayMetrics.heightPixels);
            // bannerHeight is the width here; the height wraps the ad, and the layer is pinned to
            // the bottom centre.
            final FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(this.bannerHeight, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            currentActivity.addContentView(adLayout3, layoutParams2);
            value.put(StringDecoder.decode(new byte[]{}, 34), adLayout3);
            value.put(StringDecoder2.decode(new byte[]{}, 48), adLayout3);
            final FrameLayout adLayout4 = new FrameLayout(currentActivity);
            final FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            adLayout4.setTag(StringDecoder.decode(new byte[]{}, 173));
            currentActivity.addContentView(adLayout4, layoutParams3);
            value.put(StringDecoder2.decode(new byte[]{}, 250), adLayout4);
            value.put(StringDecoder.decode(new byte[]{}, 180), adLayout4);
            final FrameLayout adLayout5 = new FrameLayout(currentActivity);
            final FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            adLayout5.setTag(StringDecoder.decode(new byte[]{}, 28));
            currentActivity.addContentView(adLayout5, layoutParams4);
            value.put(StringDecoder.decode(new byte[]{}, 66), adLayout5);
            value.put(StringDecoder2.decode(new byte[]{}, 191), adLayout5);
            this.containerViews.put(activityKey, value);
            // An id outside the prebuilt set falls through and gets its own container, as does any
            // id missing from an existing activity map.
            if (value.get(containerId) != null) {
                return value.get(containerId);
            }
        }
        final FrameLayout container = new FrameLayout(currentActivity);
        final FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.setTag(containerId);
        currentActivity.addContentView(container, layoutParams5);
        value.put(containerId, container);
        this.containerViews.put(activityKey, value);
        return container;
    }

    /**
     * Hides the banner without changing layoutState. Orientation 1 shrinks it to 1x1; otherwise
     * INVISIBLE keeps its layout space, unlike the GONE used by collapseBanner.
     */
    public void updateBannerLayout() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final FrameLayout adContainer = AdBannerManager.this.getAdContainer(StringDecoder.decode(new byte[]{}, 61));
                Log.i(StringDecoder.decode(new byte[]{}, 32), StringDecoder2.decode(new byte[]{}, 46) + AdBannerManager.this.orientation);
                if (adContainer != null) {
                    if (AdBannerManager.this.orientation != 1) {
                        adContainer.setVisibility(View.INVISIBLE);
                    } else {
                        final ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
                        layoutParams.height = 1;
                        layoutParams.width = 1;
                        adContainer.setLayoutParams(layoutParams);
                    }
                }
            }
        });
    }

    /**
     * application must be set first because loadPluginConfig reads assets through it. Plugins are
     * then loaded and each is given the attach callback, before the digest flush and the
     * saved-config load.
     */
    public void applicationAttachBaseContext(final Application application, final Context context) {
        this.application = application;
        this.loadPluginConfig();
        this.loadPlugins();
        if (this.adPlugins.size() > 0) {
            for (int i = 0; i < this.adPlugins.size(); ++i) {
                this.adPlugins.get(i).applicationAttachBaseContext(application, context);
            }
        }
        final DigestUtil digestUtil = AdManager.digestUtil;
        if (digestUtil != null) {
            digestUtil.flush();
        }
        ConfigLoader.loadSavedConfig();
    }

    /**
     * Reaches only plugins already loaded by applicationAttachBaseContext; before that, the list
     * is empty and nothing is forwarded.
     */
    public void applicationOnCreate(final Application application) {
        this.application = application;
        if (this.adPlugins.size() > 0) {
            for (int i = 0; i < this.adPlugins.size(); ++i) {
                this.adPlugins.get(i).applicationOnCreate(application);
            }
        }
    }

    /**
     * The decoded key holds the id as decimal text, and Integer.parseInt throws
     * NumberFormatException for non-numeric text. Params are merged only when updating is
     * requested and the map has more than 5 entries, so a short map carrying little more than the
     * id never overwrites them.
     */
    public final AdRequest findAd(final HashMap<String, String> hashMap, final boolean b) {
        if (hashMap == null) {
            return null;
        }
        final String s = hashMap.get(StringDecoder.decode(new byte[]{}, 218));
        if (s == null) {
            return null;
        }
        final AdRequest adRequest = this.ads.get(Integer.parseInt(s));
        if (b && adRequest != null && hashMap.size() > 5) {
            adRequest.updateParams(hashMap);
        }
        return adRequest;
    }

    public final AdRequest findAdFromMap(final HashMap<String, String> hashMap) {
        return this.findAd(hashMap, true);
    }

    /**
     * Returns null for a null or empty string without parsing.
     */
    public AdRequest findAdByJson(final String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        return this.findAdFromMap(ConfigLoader.parseJsonToMap(s));
    }

    /**
     * The name match ignores case, and null entries are skipped. A null name matches nothing,
     * because equalsIgnoreCase returns false for null.
     */
    public AdAdapter findPluginByName(final String s) {
        final Iterator<AdAdapter> iterator = this.adPlugins.iterator();
        while (iterator.hasNext()) {
            final AdAdapter adAdapter = iterator.next();
            if (adAdapter != null && adAdapter.getName().equalsIgnoreCase(s)) {
                return adAdapter;
            }
        }
        return null;
    }

    /**
     * Returns whatever NativeAdProxy.closeEmbeddedAd reports for the request.
     */
    public boolean canShowAd(final AdRequest adRequest) {
        return NativeAdProxy.getInstance().closeEmbeddedAd(adRequest);
    }

    /**
     * Restores the banner only when neither of the two checked containers holds children;
     * otherwise it collapses again, which proceeds because layoutState is now 1. The width becomes
     * the saved width if one exists, else bannerHeight. For example, a saved 1152 is applied and
     * the sentinel is reset to -3.
     */
    public void showAds() {
        if (this.layoutState == 1) {
            return;
        }
        DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 135));
        this.layoutState = 1;
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final FrameLayout adContainer = AdBannerManager.this.getAdContainer(StringDecoder2.decode(new byte[]{}, 51));
                final FrameLayout adContainer2 = AdBannerManager.this.getAdContainer(StringDecoder.decode(new byte[]{}, 229));
                if ((adContainer == null || adContainer.getChildCount() <= 0) && (adContainer2 == null || adContainer2.getChildCount() <= 0)) {
                    final FrameLayout adContainer3 = AdBannerManager.this.getAdContainer(StringDecoder.decode(new byte[]{}, 190));
                    if (adContainer3 != null) {
                        final int currentOrientation = AdBannerManager.this.orientation;
                        if (currentOrientation != 1) {
                            if (currentOrientation == 2) {
                                final FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) adContainer3.getLayoutParams();
                                layoutParams2.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                                layoutParams2.width = ((AdBannerManager.this.savedLayoutWidth != -3) ? AdBannerManager.this.savedLayoutWidth : AdBannerManager.this.bannerHeight);
                                AdBannerManager.this.savedLayoutWidth = -3;
                                adContainer3.setLayoutParams(layoutParams2);
                            }
                            adContainer3.setVisibility(View.VISIBLE);
                        } else {
                            final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adContainer3.getLayoutParams();
                            DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 216), StringDecoder2.decode(new byte[]{}, 139) + AdBannerManager.this.bannerHeight + StringDecoder.decode(new byte[]{}, 3) + layoutParams.width + StringDecoder.decode(new byte[]{}, 236) + AdBannerManager.this.savedLayoutWidth);
                            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                            layoutParams.width = ((AdBannerManager.this.savedLayoutWidth != -3) ? AdBannerManager.this.savedLayoutWidth : AdBannerManager.this.bannerHeight);
                            AdBannerManager.this.savedLayoutWidth = -3;
                            adContainer3.setLayoutParams(layoutParams);
                        }
                    }
                }
                else {
                    AdBannerManager.this.collapseBanner();
                }
            }
        });
    }

    /**
     * Most containers are cleared first, so they hold one ad at a time; the two excluded ids stack
     * views. Two ids give a view without params a centred MATCH_PARENT x WRAP_CONTENT layout, and
     * two others get a click listener that consumes clicks.
     */
    public void attachView(final View view, final String containerId) {
        final FrameLayout adContainer = this.getAdContainer(containerId);
        if (adContainer != null) {
            if (!StringDecoder.decode(new byte[]{}, 114).equals(containerId) && !StringDecoder2.decode(new byte[]{}, 60).equals(containerId)) {
                adContainer.removeAllViews();
            }
            if (!StringDecoder.decode(new byte[]{}, 129).equals(containerId) && !StringDecoder2.decode(new byte[]{}, 128).equals(containerId)) {
                if (StringDecoder.decode(new byte[]{}, 98).equals(containerId) || StringDecoder.decode(new byte[]{}, 116).equals(containerId)) {
                    // swallow clicks on the ad view
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                        }
                    });
                }
            }
            else {
                try {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.gravity = Gravity.CENTER;
                    }
                    view.setLayoutParams(layoutParams);
                }
                catch (Exception ex) {
                    final String message = ex.getMessage();
                    DebugLog.logWarning(StringDecoder2.decode(new byte[]{}, 187), message);
                }
            }
            // When the view already has a parent, that parent is added instead, so the view itself
            // is not re-parented.
            adContainer.addView(((view.getParent() != null) ? ((View) view.getParent()) : view));
        }
    }

    /**
     * The report listener and the policy are reset even when no plugin matches. true means a load
     * was posted to the main thread for the plugin named by the primary value, not that it
     * finished.
     */
    public boolean loadAdSource(final AdResponseParser adSource) {
        final AdReportListener reportListener = AdManager.reportListener;
        if (reportListener != null) {
            reportListener.reset();
        }
        final AdPolicy adPolicy = AdManager.adPolicy;
        if (adPolicy != null) {
            adPolicy.reset();
        }
        final AdAdapter plugin = this.findPluginByName(adSource.getPrimaryValue());
        if (plugin != null) {
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    plugin.loadAdSource(adSource);
                }
            });
            return true;
        }
        return false;
    }
}
