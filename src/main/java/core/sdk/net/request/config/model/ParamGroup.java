package core.sdk.net.request.config.model;

import java.util.List;

/** The parameters a signed request carries. */
public class ParamGroup {
    public List<ParamItem> items;
}
