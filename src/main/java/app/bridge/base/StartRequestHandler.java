package app.bridge.base;

import ad.banner.core.AdRequest;
import app.ads.core.agent.BaseAgent;

/**
 * The agent for an AdAdapter's reward video ads.
 */
public abstract class StartRequestHandler extends BaseAgent {

    public abstract void loadReward(AdRequest request);

    public abstract void openReward(AdRequest request);

    public abstract void closeReward(AdRequest request);
}
