/*
 * Holds the fields of one ad event as a mutable bean. The four-argument constructor fills title,
 * kind, level and mode, and the other fields are set through setters. Until set, strings are null
 * and ints are 0. toString prints every field as name=value inside braces, for logging.
 */
package app.sdk.bridge;

/**
 * An ad event for Unity, posted on the EventBus and read by UnityBridgeActivity.adevent:
 * level 0 = clicked, level 3 = result (mode 0 = success).
 */
public class ContentItem {
    private String title;
    private String kind;
    private String label;
    private String href;
    private String url;
    private String caption;
    private int mode;
    private int level;
    private int rank;
    private int visible;

    public ContentItem() {
    }

    /**
     * The other fields keep their defaults. For example, new ContentItem(t, k, 3, 0) is a result
     * event whose mode 0 the class comment reads as success.
     */
    public ContentItem(String title, String kind, int level, int mode) {
        this.title = title;
        this.kind = kind;
        this.level = level;
        this.mode = mode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    /**
     * Null strings print as "null" and nothing is escaped, so a comma inside a value looks the
     * same as a field separator.
     */
    @Override
    public String toString() {
        return "{title=" + title + ", kind=" + kind + ", label=" + label + ", href=" + href + ", url=" + url
                + ", caption=" + caption + ", mode=" + mode + ", level=" + level + ", rank=" + rank
                + ", visible=" + visible + "}";
    }
}
