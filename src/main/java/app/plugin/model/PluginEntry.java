/*
 * Describes one plugin entry with a priority, name, enabled flag, path and label. Entries are
 * built through the nested Builder, whose values the constructor copies over using the Builder's
 * static getters. Path and label can change later through their setters, and every field is
 * public, so no entry is fixed after construction.
 */
package app.plugin.model;

import app.text.crypt.codec.impl.StringDecoder;
import app.text.crypt.codec.impl.StringDecoder2;

/**
 * PluginEntry 插件入口实体类
 */
public class PluginEntry {
    /**
     * Defaults to -1 and false for enabled, matching the Builder's defaults, so an entry built
     * without withPriority or withEnabled keeps these values.
     */
    public int priority = -1;
    public String name;
    public boolean enabled = false;
    public String path;
    public String label;

    public int getPriority() {
        return priority;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getPath() {
        return path;
    }

    public String getLabel() {
        return label;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Copies each builder field at construction time. Changing the builder afterwards does not
     * affect this entry, since the fields hold primitives and string references.
     */
    public PluginEntry(PluginEntry.Builder builder) {
        this.priority = Builder.getPriority(builder);
        this.name = Builder.getName(builder);
        this.enabled = Builder.isEnabled(builder);
        this.path = Builder.getPath(builder);
        this.label = Builder.getLabel(builder);
    }

    /**
     * Each with-method stores its value and returns this builder for chaining. There is no
     * with-method for label, so label stays null unless the public field is set directly or
     * setLabel is called on the built entry.
     */
    public static class Builder {
        public int priority = -1;
        public String name;
        public boolean enabled = false;
        public String path;
        public String label;

        public Builder() {

        }

        public Builder withPriority(int val) {
            this.priority = val;
            return this;
        }

        public Builder withName(String val) {
            this.name = val;
            return this;
        }

        public Builder withEnabled(boolean val) {
            this.enabled = val;
            return this;
        }

        public Builder withPath(String val) {
            this.path = val;
            return this;
        }

        /**
         * Each call creates a new entry from the builder's current values. One builder can
         * therefore produce several entries that start out equal.
         */
        public PluginEntry build() {
            return new PluginEntry(this);
        }

        public static int getPriority(PluginEntry.Builder builder) {
            return builder.priority;
        }

        public static String getName(PluginEntry.Builder builder) {
            return builder.name;
        }

        public static boolean isEnabled(PluginEntry.Builder builder) {
            return builder.enabled;
        }

        public static String getPath(PluginEntry.Builder builder) {
            return builder.path;
        }

        /**
         * The constructor uses these static readers instead of touching the fields directly. Their
         * results are the same as reading the builder's public fields.
         */
        public static String getLabel(Builder builder) {
            return builder.label;
        }
    }

    @Override
    public String toString() {
        // Priority and enabled are appended without quotes, while name, path and label are
        // followed by a single quote. A null value prints as null.
        return StringDecoder.decode(new byte[]{}, 9) + priority +
                StringDecoder.decode(new byte[]{}, 88) + name + '\'' +
                StringDecoder2.decode(new byte[]{}, 66) + enabled +
                StringDecoder.decode(new byte[]{}, 138) + path + '\'' +
                StringDecoder2.decode(new byte[]{}, 69) + label + '\'' +
                '}';
    }
}
