/*
 * Declares the splash-ad contract: load and show with the slot's AdRequest (show also takes a
 * binder), send a message, and close; listener holds the SDK-initialising agent, whose ready flag
 * is set after initialisation.
 */
package app.bridge.base;

import ad.banner.core.ActivityViewBinder;
import ad.banner.core.AdRequest;
import app.ads.core.agent.BaseAgent;

/**
 * The agent for an AdAdapter's splash ads.
 */
public abstract class PageBridge extends BaseAgent {
    public ResultListenerHolder listener;

    public abstract void onLoad(AdRequest request);

    public abstract void onShow(AdRequest request, ActivityViewBinder binder);

    public abstract void sendMessage(String adType, String orientation, String title, String desc);

    public abstract void close();
}
