/*
 * When run, finds the agent for agentType through the SocialAgentManager singleton and calls its
 * loginWithType with loginType and a LoginWithTypeCallback. The lookup happens at run time, and
 * with no matching agent the task returns without calling anything.
 */
package com.ns.social;

import com.s.zd.SocialAgent;

public class LoginWithTypeTask implements Runnable {

    public final int agentType;

    public final int loginType;

    public LoginWithTypeTask(final SocialAgentManager manager,
            final int agentType, final int loginType) {
        this.agentType = agentType;
        this.loginType = loginType;
    }

    public void run() {
        SocialAgent agent =
                SocialAgentManager.getInstance().getAgent(this.agentType);
        if (agent != null) {
            agent.loginWithType(this.loginType,
                    new LoginWithTypeCallback(this));
        }
    }
}
