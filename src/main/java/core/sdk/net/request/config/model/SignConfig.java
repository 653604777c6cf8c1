package core.sdk.net.request.config.model;

import java.util.List;

/** The request-signing config: one RequestItem per kind of request. */
public class SignConfig {
    public List<RequestItem> requests;
}
