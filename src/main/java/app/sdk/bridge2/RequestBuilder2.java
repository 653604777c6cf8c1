package app.sdk.bridge2;

/**
 * Told the WeChat app id once the social agents' config names it (SocialAgentManager).
 */
public interface RequestBuilder2 {
    void onWxConfig(String wxAppid);
}
