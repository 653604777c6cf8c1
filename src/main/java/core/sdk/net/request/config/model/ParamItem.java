package core.sdk.net.request.config.model;

/** One parameter of a signed request: its name, the value it is sent under, and whether it is used. */
public class ParamItem {
    public String name;
    public String value;
    public boolean enabled;
}
