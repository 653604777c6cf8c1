/*
 * Bridges the ad framework's adapter callbacks to the ActionRouter singleton, so each ad hook
 * (load, open, close, timeout cleanup, splash) forwards its request or arguments to one matching
 * router call. init and onPause only call the superclass and write a log line, and checkAD does no
 * work. loadAdSource is the setup step: it starts the router with the parser's secondary value,
 * sets the shared static isAcBackOpen flag from a ConfigStore lookup, and triggers the daily stat
 * report.
 */
package com.ads.source;

import android.app.Activity;

import com.selvinor.ConfigStore;

import ad.banner.ActionRouter;
import ad.banner.core.ActivityViewBinder;
import ad.banner.core.AdAdapter;
import ad.banner.core.AdBannerManager;
import ad.banner.core.AdRequest;
import ad.banner.core.AdResponseParser;
import app.stats.AdStatReporter;
import app.device.info.DebugLog;
import app.util.text.codec.decoder.StringDecoder;
import app.util.text.codec.decoder.StringDecoder2;

public class SourceAdapter extends AdAdapter {
    public static final String TAG = StringDecoder2.decode(new byte[]{}, 78);
    public static final String adapterName = StringDecoder.decode(new byte[]{}, 87);
    /**
     * Static, so one value is shared by every adapter instance; it stays false until the first
     * loadAdSource call and is rewritten on each later one.
     */
    public static boolean  isAcBackOpen = false;
    public boolean isinitBH = false;

    /**
     * Overload separate from the four-String openSplash override below; it hands the request and
     * url to the router's sendAction instead of reportEvent.
     */
    public void openSplash(AdRequest request, String url) {
        ActionRouter.getInstance().sendAction(request, url);
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, 125);
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugLog.logWarning(StringDecoder2.decode(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 102));
    }

    @Override
    public boolean init(Activity activity) {
        super.init(activity);
        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 140));
        return true;
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, so the router is given the manager's current activity
        // before the superclass handles its own destroy step.
        ActionRouter.getInstance().onActivityCreated(AdBannerManager.getInstance().getCurrentActivity());
        super.onDestroy();
    }

    @Override
    public void openAD(AdRequest request, ActivityViewBinder binder) {
        ActionRouter.getInstance().onActionResult(request, binder);
    }

    @Override
    public void openSplash(String appId, String adId, String timeout, String data) {
        ActionRouter.getInstance().reportEvent(appId, adId, timeout, data);
    }


    @Override
    public void closeAD(AdRequest request) {
        ActionRouter.getInstance().routeAction(request);
    }

    @Override
    public void clearTimeOutAd(AdRequest request) {
        ActionRouter.getInstance().finishAction(request);
    }

    @Override
    public void checkAD(AdRequest request) {

    }

    @Override
    public void loadAdSource(AdResponseParser parser) {
        // Starts the shared ActionRouter with the parser's secondary value before the flag and
        // report steps run.
        ActionRouter.getInstance().start(parser.getSecondaryValue());
        // equals is called on the fetched value, so ConfigStore.fetchValue must return a non-null
        // string here; any value other than the compared one leaves the flag false.
        isAcBackOpen = ConfigStore.fetchValue(StringDecoder.decode(new byte[]{}, 110)).equals(StringDecoder.decode(new byte[]{}, 250));
        AdStatReporter.reportDaily();
    }

    @Override
    public void loadAD(AdRequest request) {
        ActionRouter.getInstance().deferOrSend(request);
    }
}
