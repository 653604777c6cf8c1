/*
 * Holds a pixel width and height in public mutable fields, as returned by
 * DeviceInfo.getScreenSize.
 */
package app.device.info;

public class ScreenSize {
    public int height;
    public int width;

    public ScreenSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }
}
