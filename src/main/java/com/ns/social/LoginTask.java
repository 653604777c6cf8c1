/*
 * When run, looks up the agent for agentType in the SocialAgentManager singleton and starts its
 * login with a LoginCallback. If no agent matches, it does nothing.
 */
package com.ns.social;

import com.s.zd.SocialAgent;

public class LoginTask implements Runnable {

    public final int agentType;

    public LoginTask(final SocialAgentManager manager,
            final int agentType) {
        this.agentType = agentType;
    }

    public void run() {
        SocialAgent agent =
                SocialAgentManager.getInstance().getAgent(this.agentType);
        if (agent != null) {
            agent.login(new LoginCallback(this));
        }
    }
}
