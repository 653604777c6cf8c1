/*
 * Copies an ad's identity, links and popup parameters into a flat record that can be stored and
 * read back, and turns the popup timing values, which are kept as strings of seconds, into
 * milliseconds. fromAdInfo is the only builder here, and it takes the download start time from its
 * caller. The getters ending in Millis or Code parse the raw strings on each call and fall back to
 * fixed defaults, so missing or bad values give a default instead of zero or a negative number.
 */
package app.download;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ui.sizing.Logger;
import app.ui.sizing.TimeUtil;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class DownloadInfo {
    /**
     * Matched by DownloadRecordStore.indexOfRecord to find, replace or remove a stored record, so
     * two records with the same id count as the same download.
     */
    public long recordId;
    public String iconUrl;
    public String brand;
    /**
     * Holds the download start time passed to fromAdInfo; the store sorts saved records by it in
     * ascending order.
     */
    public long sortTime;

    public String packageName;
    public String deeplink;
    public String validationInfo;
    public String upId;
    public String activityClassName;

    /**
     * The popup fields below hold raw strings from the ad's parameters; read them through the
     * converting getters rather than directly.
     */
    public String popStyle;
    public String exposedIntervalTime;
    public String exposedTime;
    public String installCacheTime;
    public String popScene;

    /**
     * Returns null when the ad or its parameters are missing, so every record built here had
     * parameters to copy from; individual values are copied as given, null included.
     */
    public static DownloadInfo fromAdInfo(BaseAdInfo adInfo, long downloadStartTime) {
        if (adInfo == null) {
            return null;
        }

        BaseAdInfo.Parameters parameters = adInfo.getParameters();
        if (parameters == null) {
            return null;
        }

        DownloadInfo adDownloadRecord = new DownloadInfo();
        adDownloadRecord.setRecordId(adInfo.getId());
        adDownloadRecord.setPackageName(adInfo.getPackageName());
        adDownloadRecord.setSortTime(downloadStartTime);

        adDownloadRecord.setBrand(adInfo.getBrand());
        adDownloadRecord.setIconUrl(adInfo.getIconUrl());
        adDownloadRecord.setDeeplink(adInfo.getDeeplink());
        adDownloadRecord.setValidationInfo(adInfo.getValidationInfo());
        adDownloadRecord.setUpId(adInfo.getUpId());
        adDownloadRecord.setActivityClassName(adInfo.getDownloadStartActivityClassName());

        adDownloadRecord.setPopStyle(parameters.popStyle);
        adDownloadRecord.setExposedTime(parameters.popExposedTime);
        adDownloadRecord.setExposedIntervalTime(parameters.popExposedIntervalTime);
        adDownloadRecord.setInstallCacheTime(parameters.installCacheTime);
        adDownloadRecord.setPopScene(parameters.popScene);

        return adDownloadRecord;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPopStyle() {
        return popStyle;
    }

    public void setPopStyle(String popStyle) {
        this.popStyle = popStyle;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getValidationInfo() {
        return validationInfo;
    }

    public void setValidationInfo(String validationInfo) {
        this.validationInfo = validationInfo;
    }

    public String getUpId() {
        return upId;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public long getSortTime() {
        return sortTime;
    }

    public void setSortTime(long sortTime) {
        this.sortTime = sortTime;
    }

    public void setInstallCacheTime(String installCacheTime1) {
        installCacheTime = installCacheTime1;
    }

    // 秒转毫秒，无效时返回默认值
    public long getInstallCacheMillis() {
        // Empty or null keeps the one-day default. time starts at -1, so a parse failure such as
        // "abc" also ends there. Example: "300" gives 300 seconds in milliseconds, while "0" or
        // "-5" give a product that is not above zero and fall back.
        if (!TextUtils.isEmpty(installCacheTime)) {
            long time = -1;
            try {
                time = Long.parseLong(installCacheTime) * TimeUtil.MILLIS_PER_SECOND;
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(new byte[]{}, 123), e.getMessage());
            }
            if (time > 0) {
                return time;
            }
        }
        return TimeUtil.MILLIS_PER_DAY;
    }

    public void setExposedIntervalTime(String exposedIntervalTime) {
        this.exposedIntervalTime = exposedIntervalTime;
    }

    /**
     * Parses the same way as the install cache time, with a 15 second default: "20" gives 20
     * seconds in milliseconds, and empty, unparsable or non-positive text gives 15 seconds.
     */
    public long getExposedIntervalMillis() {
        if (!TextUtils.isEmpty(exposedIntervalTime)) {
            long time = -1;
            try {
                time = Long.parseLong(exposedIntervalTime) * TimeUtil.MILLIS_PER_SECOND;
            } catch (Exception e) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 87), e.getMessage());
            }
            if (time > 0) {
                return time;
            }
        }
        return TimeUtil.MILLIS_PER_SECOND * 15;
    }

    public void setPopScene(String popScene) {
        this.popScene = popScene;
    }

    // 只接受 0 或 1，其余返回 0
    public int getPopSceneCode() {
        // Empty or null yields 0 without parsing. Otherwise value starts at -1, so text that fails
        // to parse falls outside 0..1 and becomes 0, as do "2" and "-1".
        if (TextUtils.isEmpty(popScene)) {
            return 0;
        } else {
            int value = -1;
            try {
                value = Integer.parseInt(popScene);
            } catch (Exception e) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 172), e.getMessage());
            }
            return value >= 0 && value <= 1 ? value : 0;
        }
    }

    public void setExposedTime(String exposedTime1) {
        exposedTime = exposedTime1;
    }

    /**
     * Works like the other timing getters but with a 5 second default: "3" gives 3 seconds in
     * milliseconds, and anything empty, unparsable or not above zero gives 5 seconds.
     */
    public long getExposedTimeMillis() {
        if (!TextUtils.isEmpty(exposedTime)) {
            long time = -1;
            try {
                time = Long.parseLong(exposedTime) * TimeUtil.MILLIS_PER_SECOND;
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(new byte[]{}, 159), e.getMessage());
            }
            if (time > 0) {
                return time;
            }
        }
        return TimeUtil.MILLIS_PER_SECOND * 5;
    }

    public void setActivityClassName(String activityClassName) {
        this.activityClassName = activityClassName;
    }

    public String getActivityClassName() {
        return activityClassName;
    }
}
