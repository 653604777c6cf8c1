/*
 * When run, finds the agent for agentType through the SocialAgentManager singleton and refreshes
 * its user info with one of two callbacks chosen by updateType. With no matching agent, it does
 * nothing.
 */
package com.ns.social;

import com.s.zd.SocialAgent;

public class UpdateUserInfoTask implements Runnable {

    public final int agentType;

    public final int updateType;

    public UpdateUserInfoTask(final SocialAgentManager manager,
            final int agentType, final int updateType) {
        this.agentType = agentType;
        this.updateType = updateType;
    }

    public void run() {
        SocialAgent agent =
                SocialAgentManager.getInstance().getAgent(this.agentType);
        if (agent != null) {
            // 0 selects refreshUserInfo with UpdateUserInfoCallback; any other value, such as 2,
            // goes to refreshUserInfoWithType with the typed callback.
            if (this.updateType == 0) {
                agent.refreshUserInfo(new UpdateUserInfoCallback(this));
            } else {
                agent.refreshUserInfoWithType(
                        new UpdateUserInfoTypedCallback(this), this.updateType);
            }
        }
    }
}
