/*
 * Mutable holder pairing a string label with a long timestamp. Its fields are public, so the
 * accessors are optional.
 */
package app.sdk.bridge;

public class TimedValue {

    public String label;
    public long timestamp;

    /**
     * 设置时间戳
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * 获取标签
     */
    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * 获取时间戳
     */
    public long getTimestamp() {
        return this.timestamp;
    }
}
