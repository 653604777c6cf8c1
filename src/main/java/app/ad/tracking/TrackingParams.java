/*
 * Pixel sizes and touch coordinates that AdTrackingReporter converts to dp to fill URL macros.
 */
package app.ad.tracking;

public class TrackingParams {
    public int downX;
    public int downY;
    public int upX;
    public int upY;
    public int width;
    public int height;

    public int rawX;
    public int rawY;
}
