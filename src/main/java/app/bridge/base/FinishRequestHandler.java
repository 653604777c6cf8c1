/*
 * Declares five abstract callbacks for message-type ads, each taking the slot's AdRequest: a
 * general finish, plus finish after load, show, close and error.
 */
package app.bridge.base;

import ad.banner.core.AdRequest;
import app.ads.core.agent.BaseAgent;

/**
 * The agent for the message-type ads of an AdAdapter.
 */
public abstract class FinishRequestHandler extends BaseAgent {

    public abstract void onFinish(AdRequest request);

    public abstract void onFinishLoad(AdRequest request);

    public abstract void onFinishShow(AdRequest request);

    public abstract void onFinishClose(AdRequest request);

    public abstract void onFinishError(AdRequest request);
}
