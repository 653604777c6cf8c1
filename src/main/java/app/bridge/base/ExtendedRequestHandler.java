/*
 * Declares the banner contract an agent implements: load, open and close, each keyed by the slot's
 * AdRequest, with open also taking the binder.
 */
package app.bridge.base;

import ad.banner.core.ActivityViewBinder;
import ad.banner.core.AdRequest;
import app.ads.core.agent.BaseAgent;

/**
 * The agent for an AdAdapter's banner ads.
 */
public abstract class ExtendedRequestHandler extends BaseAgent {

    public abstract void loadBanner(AdRequest request);

    public abstract void openBanner(AdRequest request, ActivityViewBinder binder);

    public abstract void closeBanner(AdRequest request);
}
