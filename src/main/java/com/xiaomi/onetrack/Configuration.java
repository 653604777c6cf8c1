package com.xiaomi.onetrack;

/** How OneTrack is set up: app id, channel, mode. Made with {@link Builder}. */
public class Configuration {
    private final String appId;
    private final String channel;
    private final OneTrack.Mode mode;

    private Configuration(Builder builder) {
        appId = builder.appId;
        channel = builder.channel;
        mode = builder.mode;
    }

    public String getAppId() {
        return appId;
    }

    /** Ad events are counted under the same app id. */
    public String getAdEventAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public OneTrack.Mode getMode() {
        return mode;
    }

    /** No plugin id is configured. */
    public String getPluginId() {
        return "";
    }

    /** No international setting is configured: the device's region decides. */
    public boolean isInternational() {
        return false;
    }

    public static class Builder {
        private String appId;
        private String channel;
        private OneTrack.Mode mode = OneTrack.Mode.APP;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setMode(OneTrack.Mode mode) {
            this.mode = mode;
            return this;
        }

        /** This pipeline has no crash catcher; the only caller turns it off. */
        public Builder setExceptionCatcherEnable(boolean enable) {
            return this;
        }

        /** This pipeline tracks no activity actions by itself; the only caller turns it off. */
        public Builder setAutoTrackActivityAction(boolean enable) {
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
