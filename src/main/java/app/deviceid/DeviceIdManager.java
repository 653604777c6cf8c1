/*
 * Works out a stable device identifier and keeps it in the key-value store. getDeviceId reads the
 * stored id; if none is stored and the SDK is ready, calls after a 1500 ms wait ask SystemInfo for
 * a stored id and hand it to saveId. saveId keeps an already stored valid id, otherwise saves a
 * valid supplied id, otherwise may call resolveDeviceId. resolveDeviceId tries hardware sources in
 * a fixed order, turning the first usable one into a name-based UUID, and ends with a constant.
 * getHashedDeviceId returns the recorded source label as Base64.
 */
package app.deviceid;

import android.os.Build;
import android.text.TextUtils;

import com.sysinfo.SystemInfo;

import app.device.info.Base642;
import app.device.info.KvStore;
import app.device.info.DebugLog;
import app.ads.bridge.SdkManager;
import app.util.decode.StringDecoder;
import app.util.decode.StringDecoder2;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Manager for device identifier handling
 * Uses multiple fallback strategies to obtain a stable device identifier
 */
public class DeviceIdManager {
    // Singleton instance
    public static DeviceIdManager instance;

    // Device identifier storage
    public String deviceId;
    /**
     * Label for where deviceId came from, built from the source value or hardware string plus a
     * decoded suffix; saved beside the id and read by getHashedDeviceId.
     */
    public String deviceIdSource;

    /**
     * Zero means getDeviceId has not yet started its wait; it is set once and never reset.
     */
    public long lastAttemptTime;
    /**
     * Read by saveId: while it is zero or less, a call with an empty id is only counted.
     */
    public int retryCount;

    /**
     * Get singleton instance of DeviceIdManager
     */
    public static DeviceIdManager getInstance() {
        if (instance == null) {
            instance = new DeviceIdManager();
        }
        return instance;
    }


    public String getDeviceId() {
        // The field is overwritten from the store on every call, so an in-memory id that was never
        // stored is replaced here.
        deviceId = KvStore.getString(StringDecoder.decode(new byte[]{}, 6), "");

        if (TextUtils.isEmpty(deviceId)) {

            if (SdkManager.getInstance().isSdkReady()) {
                // The first call only records the time; later calls after 1500 ms try the stored id
                final long lastAttempt = lastAttemptTime;
                final long now = System.currentTimeMillis();
                if(lastAttempt == 0) {
                    lastAttemptTime = now;
                } else if (now - lastAttempt > 1500) {
                    retryCount++;
                    String idFromCp = SystemInfo.getStoredDeviceId();
                    // Passing true lets an unusable id fall through to resolveDeviceId in saveId.
                    saveId(idFromCp, true);
                }
            }
        }
        return deviceId;
    }

    /**
     * Each step runs only while deviceId is still invalid, so a valid value already in the field
     * skips every source and goes straight to the save at the end. nameUUIDFromBytes gives an
     * MD5-based version 3 UUID, so the same input text always yields the same id.
     */
    public final void resolveDeviceId() {
        String data = "";

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            data = SystemInfo.getDeviceSerial() + SystemInfo.getHardware();
            if (!TextUtils.isEmpty(data)) {
                deviceIdSource = SystemInfo.getHardware() + StringDecoder.decode(new byte[]{}, 192);
                deviceId = UUID.nameUUIDFromBytes(data.getBytes()).toString();
            }
            // Logged whether or not a value was found.
            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 224), StringDecoder2.decode(new byte[]{}, 202) + data);
        }

        if (!isValidId(deviceId)) {
            data = SystemInfo.getImei();
            if (!TextUtils.isEmpty(data)) {

                deviceIdSource = data + StringDecoder2.decode(new byte[]{}, 111);
                deviceId = UUID.nameUUIDFromBytes(data.getBytes()).toString();
            }

            DebugLog.logWarning(StringDecoder2.decode(new byte[]{}, 188), StringDecoder2.decode(new byte[]{}, 39) + data);
        }

        if (!isValidId(deviceId)) {
            data = SystemInfo.getDeviceIdentifier();

            if (!TextUtils.isEmpty(data)) {
                deviceIdSource = data + StringDecoder2.decode(new byte[]{}, 74);
                deviceId = UUID.nameUUIDFromBytes(data.getBytes()).toString();
            }

            DebugLog.logWarning(StringDecoder2.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 193) + data);
        }

        if (!isValidId(deviceId)) {

            String brand = SystemInfo.getBrand();
            if (!TextUtils.isEmpty(brand)) {
                // Only used when the brand matches one of two values
                if (brand.toLowerCase().equals(StringDecoder2.decode(new byte[]{}, 57)) || brand.toLowerCase().equals(StringDecoder.decode(new byte[]{}, 110))) {
                    data = SystemInfo.getSystemProperty("") + SystemInfo.getHardware();
                    if (!TextUtils.isEmpty(data)) {
                        deviceIdSource = SystemInfo.getHardware() + StringDecoder.decode(new byte[]{}, 224);
                        deviceId = UUID.nameUUIDFromBytes(data.getBytes()).toString();
                    }

                    DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 131), StringDecoder2.decode(new byte[]{}, 106) + data);
                }
            }

        }
        // On Android O and later the serial is used only if it is non-empty and differs from a
        // decoded constant, then combined with the build id.
        if (!isValidId(deviceId) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            data = SystemInfo.getSerialNumber();
            if (!TextUtils.isEmpty(data) && !data.equals(StringDecoder2.decode(new byte[]{}, 194))) {
                data = SystemInfo.getSerialNumber() + SystemInfo.getBuildId();
                if (!TextUtils.isEmpty(data)) {
                    deviceIdSource = SystemInfo.getBuildId() + StringDecoder.decode(new byte[]{}, 187);
                    deviceId = UUID.nameUUIDFromBytes(data.getBytes()).toString();
                }

                DebugLog.logWarning(StringDecoder2.decode(new byte[]{}, 97), StringDecoder2.decode(new byte[]{}, 87) + data);
            }
        }

        if (!isValidId(deviceId)) {
            data = SystemInfo.getBootTimeOffset() + SystemInfo.getHardware();
            if (!TextUtils.isEmpty(data)) {
                deviceIdSource = SystemInfo.getHardware() + StringDecoder2.decode(new byte[]{}, 235);
                deviceId = UUID.nameUUIDFromBytes(data.getBytes()).toString();
            }
            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 211), StringDecoder2.decode(new byte[]{}, 234) + data);
        }
        // Last resort: a decoded constant is stored directly, not hashed into a UUID.
        if (!isValidId(deviceId)) {
            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 19), StringDecoder2.decode(new byte[]{}, 85));
            deviceId = StringDecoder2.decode(new byte[]{}, 25);
        }

        // Skips saving when the id equals a decoded constant. deviceIdSource is written as it
        // stands, which may be a value set before this call or null if no step set it.
        if (!deviceId.equals(StringDecoder2.decode(new byte[]{}, 191))) {
            KvStore.getMMKV().putString(StringDecoder2.decode(new byte[]{}, 37), deviceId);
            KvStore.getMMKV().putString(StringDecoder2.decode(new byte[]{}, 109), deviceIdSource);
        }

    }


    /**
     * Passes false, so an unusable id leads to resolveDeviceId only when SdkManager has a fallback
     * activity.
     */
    public void storeId(String idFromCp) {
        saveId(idFromCp, false);
    }

    /**
     * Get Base64 of device identifier source
     *
     * @return Base64 encoded device identifier source
     */
    public String getHashedDeviceId() {
        // Loaded lazily from the store, then a decoded default, so the value encoded below is
        // never empty.
        if (TextUtils.isEmpty(deviceIdSource)) {
            deviceIdSource = KvStore.getMMKV().getString(StringDecoder.decode(new byte[]{}, 205),"");
            if (TextUtils.isEmpty(deviceIdSource)) {
                deviceIdSource = StringDecoder.decode(new byte[]{}, 72);
            }
        }

        // The source label is Base64-encoded, not the id itself, and no hash is computed here.
        String encoded = Base642.encode(deviceIdSource.getBytes());
        DebugLog.logWarning(StringDecoder2.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 107) + encoded);
        return encoded;
    }

    /**
     * An id is valid when it is non-empty and the whole string does not match the decoded pattern;
     * the pattern is compiled again on every call.
     */
    public boolean isValidId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        } else {
            Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, 186));
            Matcher m = pattern.matcher(id);

            return !m.matches();
        }
    }

    public void saveId(String idFromCp, boolean isFallbackActivity) {
        // A valid id already in the store wins, and the supplied one is ignored.
        deviceId = KvStore.getString(StringDecoder2.decode(new byte[]{}, 11), "");
        if (!isValidId(deviceId)) {
            // Only the very first empty call is dropped; after retryCount rises, empty ids reach
            // the checks below.
            if (retryCount <= 0 && TextUtils.isEmpty(idFromCp)) {
                // First attempt without an id: only count it
                retryCount++;
                return;
            }

            String message = StringDecoder2.decode(new byte[]{}, 23) + idFromCp;
            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 156), message);


            // Validate the provided ID.
            if (isValidId(idFromCp)) {
                this.deviceIdSource = StringDecoder2.decode(new byte[]{}, 84);
                this.deviceId = UUID.nameUUIDFromBytes(idFromCp.getBytes()).toString();

                KvStore.getMMKV().putString(StringDecoder2.decode(new byte[]{}, 31), deviceId);
                KvStore.getMMKV().putString(StringDecoder2.decode(new byte[]{}, 3), deviceIdSource);

            } else if (SdkManager.getInstance().getFallbackActivity() != null || isFallbackActivity){
                resolveDeviceId();
            }

        }
    }
}
