package app.ads.core.agent;

/**
 * Base of the agents an ad adapter hands each kind of ad to (AdAdapter's base*Agent fields).
 */
public abstract class BaseAgent {

    /** The slot given to this agent timed out with the given error code. */
    public abstract void fail(int errorCode);
}
