// Stand-in for the Xiaomi ad mediation SDK's MMAdConfig: the settings of one ad request (sizes,
// counts, orientation, and the activity/containers the ad is shown in). It only holds them.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Getters exist only for the banner activity and container, the splash container and the template
 * container. The splash, reward-video and insert activities are package-private with no getter, so
 * code outside this package cannot read them back.
 */
public class MMAdConfig {
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int adCount = 1;
    public int rewardCount;
    public int splashAdTimeOut;
    public int sloganColor;
    public int videoOrientation = Orientation.ORIENTATION_VERTICAL;
    public boolean supportDeeplink;
    public String rewardName;
    public String userId;

    Activity splashActivity;
    ViewGroup splashContainer;
    Activity rewardVideoActivity;
    Activity insertActivity;
    ViewGroup bannerContainer;
    Activity bannerActivity;
    ViewGroup templateContainer;

    public static class Orientation {
        public static final int ORIENTATION_VERTICAL = 1;
        public static final int ORIENTATION_HORIZONTAL = 2;
    }

    public void setSplashActivity(Activity activity) {
        this.splashActivity = activity;
    }

    public void setSplashContainer(ViewGroup container) {
        this.splashContainer = container;
    }

    public void setRewardVideoActivity(Activity activity) {
        this.rewardVideoActivity = activity;
    }

    public void setInsertActivity(Activity activity) {
        this.insertActivity = activity;
    }

    public void setBannerContainer(ViewGroup container) {
        this.bannerContainer = container;
    }

    public void setBannerActivity(Activity activity) {
        this.bannerActivity = activity;
    }

    public void setTemplateContainer(ViewGroup container) {
        this.templateContainer = container;
    }

    public Activity getBannerActivity() {
        return bannerActivity;
    }

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }

    public ViewGroup getSplashContainer() {
        return splashContainer;
    }

    public ViewGroup getTemplateContainer() {
        return templateContainer;
    }
}
