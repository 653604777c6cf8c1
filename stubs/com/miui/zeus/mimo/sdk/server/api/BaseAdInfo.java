// Stand-in for the MiMo ad SDK's server.api.BaseAdInfo: one ad as the ad server sends it, a Gson POJO
// with the getters/setters the project calls; the local paths and run-time state are set by the loaders.
package com.miui.zeus.mimo.sdk.server.api;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.miui.zeus.mimo.sdk.click.ClickEventType;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseAdInfo {
    // Ad info fields shared by the ad statistics reports.
    public static HashMap<String, String> adInfoMap = new HashMap<>();

    @SerializedName("id")
    private long id;
    @SerializedName("upId")
    private String upId;
    @SerializedName("templateType")
    private String templateType;
    @SerializedName("imageUrl")
    private String assetImageUrl;
    @SerializedName("videoUrl")
    private String videoUrl;
    @SerializedName("iconUrl")
    private String iconUrl;
    @SerializedName("appScreenshotUrls")
    private List<String> appScreenshotUrls;
    @SerializedName("packageName")
    private String packageName;
    @SerializedName("deeplink")
    private String deeplink;
    @SerializedName("actionUrl")
    private String actionUrl;
    @SerializedName("landingPageUrl")
    private String landingPageUrl;
    @SerializedName("floatCardData")
    private String floatCardData;
    @SerializedName("jumpTargetType")
    private String jumpTargetType;
    @SerializedName("h5Template")
    private String h5Template;
    @SerializedName("summary")
    private String summary;
    @SerializedName("brand")
    private String brand;
    @SerializedName("buttonName")
    private String buttonName;
    @SerializedName("bannerText")
    private String bannerText;
    @SerializedName("adMark")
    private String adMark;
    @SerializedName("appName")
    private String appName;
    @SerializedName("templateAppName")
    private String templateAppName;
    @SerializedName("appDeveloper")
    private String appDeveloper;
    @SerializedName("appVersion")
    private String appVersion;
    @SerializedName("appPrivacy")
    private String appPrivacy;
    @SerializedName("appPermission")
    private String appPermission;
    @SerializedName("useAppElements")
    private boolean useAppElements;
    @SerializedName("validationInfo")
    private String validationInfo;
    @SerializedName("adPassBack")
    private String adPassBack;
    @SerializedName("dspWeight")
    private JsonElement dspWeight;
    @SerializedName("popupActivate")
    private boolean popupActivate;
    @SerializedName("autoActivate")
    private boolean autoActivate;
    @SerializedName("rewardAutoSkip")
    private boolean rewardAutoSkip;
    @SerializedName("skipTime")
    private Integer skipTime;
    @SerializedName("skipMode")
    private Integer skipMode;
    @SerializedName("refreshInterval")
    private long refreshInterval;
    @SerializedName("circulationMaxTime")
    private int circulationMaxTime;
    @SerializedName("clickMonitorUrls")
    private List<String> clickMonitorUrls;
    @SerializedName("viewMonitorUrls")
    private List<String> viewMonitorUrls;
    @SerializedName("playMonitorUrls")
    private List<String> playMonitorUrls;
    @SerializedName("stopMonitorUrls")
    private List<String> stopMonitorUrls;
    @SerializedName("finishMonitorUrls")
    private List<String> finishMonitorUrls;
    @SerializedName("parameters")
    private Parameters parameters;

    // Set on the device.
    @SerializedName("imgLocalPath")
    private String imgLocalPath;
    @SerializedName("videoLocalPath")
    private String videoLocalPath;
    @SerializedName("iconLocalPath")
    private String iconLocalPath;
    @SerializedName("appScreenshotsLocalPath")
    private Map<String, String> appScreenshotsLocalPath;
    @SerializedName("downloadStartTime")
    private long downloadStartTime;
    @SerializedName("downloadStartActivityClassName")
    private String downloadStartActivityClassName;
    private transient Activity launchActivity;
    private transient ClickEventType clickEventType;

    // Settings of the install popup shown after an app download.
    public static class Parameters {
        @SerializedName("popStyle")
        public String popStyle;
        @SerializedName("popExposedTime")
        public String popExposedTime;
        @SerializedName("popExposedIntervalTime")
        public String popExposedIntervalTime;
        @SerializedName("installCacheTime")
        public String installCacheTime;
        @SerializedName("popScene")
        public String popScene;
    }

    public long getId() {
        return id;
    }

    public String getUpId() {
        return upId;
    }

    public String getTemplateType() {
        return templateType;
    }

    public String getAssetImageUrl() {
        return assetImageUrl;
    }

    public String getFirstAssetUrl() {
        return !TextUtils.isEmpty(assetImageUrl) ? assetImageUrl : videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<String> getAppScreenshotUrls() {
        return appScreenshotUrls;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public String getFloatCardData() {
        return floatCardData;
    }

    public String getJumpTargetType() {
        return jumpTargetType;
    }

    public String getH5Template() {
        return h5Template;
    }

    public String getSummary() {
        return summary;
    }

    public String getBrand() {
        return brand;
    }

    public String getButtonName() {
        return buttonName;
    }

    public String getBannerText() {
        return bannerText;
    }

    public String getAdMark() {
        return adMark;
    }

    public CharSequence getAdMarkSpannable() {
        return adMark;
    }

    public String getAppName() {
        return appName;
    }

    public String getTemplateAppName() {
        return templateAppName;
    }

    public String getAppDeveloper() {
        return appDeveloper;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppPrivacy() {
        return appPrivacy;
    }

    public String getAppPermission() {
        return appPermission;
    }

    public boolean isUseAppElements() {
        return useAppElements;
    }

    public String getValidationInfo() {
        return validationInfo;
    }

    public String getAdPassBack() {
        return adPassBack;
    }

    public JSONArray getDspWeight() {
        if (dspWeight == null || !dspWeight.isJsonArray()) {
            return null;
        }
        try {
            return new JSONArray(dspWeight.toString());
        } catch (Exception e) {
            return null;
        }
    }

    // An app download ad carries the app's package and the URL its package is fetched from.
    public boolean isAppDownloadAd() {
        return !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(actionUrl);
    }

    public boolean isVideoAd() {
        return !TextUtils.isEmpty(videoUrl);
    }

    // Whether a popup offers to open the app once it has been installed from the ad.
    public boolean isPopupActivate() {
        return popupActivate;
    }

    // Whether the app is opened once it has been installed from the ad.
    public boolean isAA() {
        return autoActivate;
    }

    public boolean rewardAutoSkip() {
        return rewardAutoSkip;
    }

    // The skip button shows once the ad's skip time (else the given one, in seconds) has been played.
    public boolean isShowSkipButton(long position, long duration, long defaultSkipSeconds, boolean reached) {
        long skipSeconds = skipTime != null && skipTime >= 0 ? skipTime : defaultSkipSeconds;
        return reached || position >= skipSeconds * 1000L;
    }

    public boolean isShowSkipButton(long position, long duration, long defaultSkipSeconds, long maxSkipSeconds, boolean reached) {
        long skipSeconds = skipTime != null && skipTime >= 0 ? skipTime : defaultSkipSeconds;
        return reached || position >= Math.min(skipSeconds, maxSkipSeconds) * 1000L;
    }

    public static int getSkipMode(BaseAdInfo info, int defaultMode) {
        if (info == null || info.skipMode == null) {
            return defaultMode;
        }
        return info.skipMode;
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }

    public void setRefreshInterval(long refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public int getCirculationMaxTime() {
        return circulationMaxTime;
    }

    public void setCirculationMaxTime(int circulationMaxTime) {
        this.circulationMaxTime = circulationMaxTime;
    }

    public List<String> getClickMonitorUrls() {
        return clickMonitorUrls;
    }

    public List<String> getViewMonitorUrls() {
        return viewMonitorUrls;
    }

    public List<String> getPlayMonitorUrls() {
        return playMonitorUrls;
    }

    public List<String> getStopMonitorUrls() {
        return stopMonitorUrls;
    }

    public List<String> getFinishMonitorUrls() {
        return finishMonitorUrls;
    }

    public Parameters getParameters() {
        return parameters;
    }

    public String getImgLocalPath() {
        return imgLocalPath;
    }

    public void setImgLocalPath(String imgLocalPath) {
        this.imgLocalPath = imgLocalPath;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    public String getIconLocalPath() {
        return iconLocalPath;
    }

    public void setIconLocalPath(String iconLocalPath) {
        this.iconLocalPath = iconLocalPath;
    }

    public void setAppScreenshotsLocalPath(Map<String, String> appScreenshotsLocalPath) {
        this.appScreenshotsLocalPath = appScreenshotsLocalPath == null ? null : new HashMap<>(appScreenshotsLocalPath);
    }

    public long getDownloadStartTime() {
        return downloadStartTime;
    }

    public void setDownloadStartTime(long downloadStartTime) {
        this.downloadStartTime = downloadStartTime;
    }

    public String getDownloadStartActivityClassName() {
        return downloadStartActivityClassName;
    }

    // The activity the ad is shown in; its class is kept for the popup after an app download.
    public void setLaunchActivity(Activity activity) {
        this.launchActivity = activity;
        if (activity != null) {
            this.downloadStartActivityClassName = activity.getClass().getName();
        }
    }

    public void setClickEventType(ClickEventType clickEventType) {
        this.clickEventType = clickEventType;
    }

    public BaseAdInfo cloneByJson() {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(this), BaseAdInfo.class);
    }
}
