/*
 * Declares the interstitial contract as six abstract callbacks named after activity lifecycle
 * steps, each taking the slot's AdRequest: create, start, resume, pause, stop and destroy.
 */
package app.bridge.base;

import ad.banner.core.AdRequest;
import app.ads.core.agent.BaseAgent;

/**
 * The agent for an AdAdapter's interstitial ads.
 */
public abstract class RequestHandler extends BaseAgent {

    public abstract void onStart(AdRequest request);

    public abstract void onResume(AdRequest request);

    public abstract void onPause(AdRequest request);

    public abstract void onCreate(AdRequest request);

    public abstract void onDestroy(AdRequest request);

    public abstract void onStop(AdRequest request);
}
