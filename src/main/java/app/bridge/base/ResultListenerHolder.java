package app.bridge.base;

import ad.banner.core.AdResponseParser;
import app.ads.core.agent.BaseAgent;

/**
 * The agent that initialises an AdAdapter's ad SDK; {@link #ready} once it has.
 */
public abstract class ResultListenerHolder extends BaseAgent {
    public boolean ready;

    public interface Callback {
    }

    public abstract void loadSource(AdResponseParser source, Callback callback);
}
