package core.sdk.net.request.config.model;

/** How one kind of request is signed: its parameters, their prefix/suffix, and an extra signature key. */
public class RequestItem {
    public String name;
    public String extraName;
    public String prefix;
    public String suffix;
    public RequestSpec spec;
    public ParamGroup paramGroup;
    public ExtraInfo extraInfo;

    public static class ExtraInfo {
        public String key;
    }
}
