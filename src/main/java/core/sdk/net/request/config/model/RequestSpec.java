package core.sdk.net.request.config.model;

/** Which requests a RequestItem applies to: those whose host and path end with hostSuffix. */
public class RequestSpec {
    public String hostSuffix;
}
