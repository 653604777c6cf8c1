/*
 * Copies the display fields of a BaseAdInfo into plain public fields that the app's own native ad
 * view reads.
 */
package app.ad.nativeloader;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * The data of a loaded native ad that the app renders in its own view.
 */
public class NativeAdDataHolder {
    public String brand;
    public String summary;
    public String iconUrl;
    public String imageUrl;
    public String buttonName;
    public String adMark;
    public boolean isAppDownloadAd;

    public void bindAd(BaseAdInfo adInfo) {
        // A null ad leaves every field as it was, so values from an earlier bind stay.
        if (adInfo == null) {
            return;
        }
        this.brand = adInfo.getBrand();
        this.summary = adInfo.getSummary();
        this.iconUrl = adInfo.getIconUrl();
        this.imageUrl = adInfo.getAssetImageUrl();
        this.buttonName = adInfo.getButtonName();
        this.adMark = adInfo.getAdMark();
        this.isAppDownloadAd = adInfo.isAppDownloadAd();
    }
}
