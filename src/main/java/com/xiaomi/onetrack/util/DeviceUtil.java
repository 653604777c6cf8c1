/*
 * Collects device and SIM identifiers, ROM and region properties, screen and storage figures, and
 * an advertising id, returning them raw, hashed or formatted, with "" (or null for some list
 * getters) when a source fails. A static block resolves reflective telephony and system-property
 * handles once. The IMEI, subscriber and serial getters check those handles for null, filter
 * values through the length-and-pattern validators and keep the first accepted results in static
 * fields that later calls reuse. Two IMEI caches coexist: getImeiList fills primaryImei and
 * secondaryImei, queryImeiList fills rawPrimaryImei, and each hash getter reads one of them.
 * RomUtil supplies the ROM property and the signature check, while GAIDClient binds a service and
 * blocks the calling thread while it queries it over a raw Binder proxy.
 */
package com.xiaomi.onetrack.util;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.xiaomi.ad.common.io.StreamUtils;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.core.DigestUtils;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import stringguard.runtime.core.codec.impl.StringDecoder;
import stringguard.runtime.core.codec.impl.StringDecoder2;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * All members are static and the caches are plain static fields. Only imeiLoaded, primaryImei and
 * secondaryImei are volatile and no method synchronizes, so concurrent first calls may each run
 * the same lookup before one of them fills a cache.
 */
public class DeviceUtil {
    private static String cachedPrimaryImeiHashD;
    private static String cachedSecondImeiHashD;
    private static String cachedPrimaryImeiHashE;
    private static String reservedCache;
    private static String cachedSerialHashD;
    private static Boolean cachedSignatureMatch;
    private static String cachedDeviceType;
    /**
     * Set by getImeiList after its first permitted lookup, whatever that lookup found. From then
     * on getImeiList only rebuilds its result from primaryImei and secondaryImei.
     */
    private static volatile boolean imeiLoaded;
    /**
     * Inclusive upper and lower bounds on subscriber id length, applied by isValidSubscriberId.
     */
    public static final int MAX_ID_LENGTH = 15;
    public static final int MIN_ID_LENGTH = 6;
    private static final String NULL_KEY = null;
    private static final String NULL_VALUE = null;
    /**
     * Exact lengths the validators require: 15 characters for isValidImei and 14 for isValidMeid.
     */
    private static final int IMEI_LENGTH = 15;
    private static final int MEID_LENGTH = 14;
    /**
     * Smallest and second-smallest entries of the sorted list found by getImeiList. secondaryImei
     * stays unset when fewer than two ids were found.
     */
    private static volatile String primaryImei;
    private static volatile String secondaryImei;
    /**
     * First entry of the sorted list that queryImeiList accepted, or its single MEID. It is
     * separate from primaryImei, so getPrimaryImei and getPrimaryImeiCached can return different
     * values.
     */
    private static String rawPrimaryImei;
    private static String cachedRomName;
    private static String cachedSerial;
    private static String cachedProviderType;
    private static String cachedGaid;
    private static String cachedPrimaryImeiHashC;
    private static String cachedSecondImeiHashC;
    private static String cachedPrimaryImeiHashB;
    private static String cachedSerialHashC;
    private static String cachedPrimaryImeiHashA;
    private static String cachedSecondImeiHashA;
    /**
     * Reflective handles resolved once in the static block. Any of them stays null when its lookup
     * fails, and each user checks for null before invoking.
     */
    private static Method systemPropertyGetter;
    private static Object telephonyServiceInstance;
    private static Method imeiListMethod;
    private static Method imeiListFallbackMethod;
    private static Method subscriberIdMethod;
    private static Method imeiByIndexMethod;
    private static final String RESERVED_VALUE;

    static {
        // Each lookup below has its own try block, so one failure leaves the other handles usable;
        // errors are only logged. systemPropertyGetter is a static method taking one String, which
        // readSystemProperty invokes with a null receiver.
        try {
            systemPropertyGetter = Class.forName(StringDecoder2.decode(new byte[]{}, 20))
                    .getMethod(StringDecoder2.decode(new byte[]{}, 163), String.class);
        } catch (Throwable e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 207),
                    StringDecoder.decode(new byte[]{}, 188) + e.getMessage());
        }
        try {
            // The object returned by this no-argument static method becomes the receiver for the
            // instance methods looked up next. If this call throws, every handle after it in the
            // block stays null as well.
            Class<?> cls = Class.forName(StringDecoder2.decode(new byte[]{}, 209));
            telephonyServiceInstance = cls.getMethod(StringDecoder.decode(new byte[]{}, 225)).invoke(null);
            imeiListMethod = cls.getMethod(StringDecoder2.decode(new byte[]{}, 239));
            imeiListFallbackMethod = cls.getMethod(StringDecoder2.decode(new byte[]{}, 35));
            subscriberIdMethod = cls.getMethod(StringDecoder.decode(new byte[]{}, 36), int.class);
        } catch (Throwable e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 199),
                    StringDecoder2.decode(new byte[]{}, 84) + e.getMessage());
        }
        try {
            // The per-index method is looked up only on API 21 and above. On older releases
            // imeiByIndexMethod stays null, and getImeiListBySlot then returns null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imeiByIndexMethod = Class.forName(StringDecoder2.decode(new byte[]{}, 180))
                        .getMethod(StringDecoder2.decode(new byte[]{}, 86), int.class);
            }
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 81),
                    StringDecoder.decode(new byte[]{}, 31) + e.getMessage());
        }
        RESERVED_VALUE = StringDecoder.decode(new byte[]{}, 243);
    }

    /**
     * Groups the ROM-name lookup and the package-signature check. Its helpers catch exceptions
     * internally and report failure as "", null or false.
     */
    public static class RomUtil {
        private static final String propKeyOne = StringDecoder2.decode(new byte[]{}, 27);
        private static final String propKeyTwo = StringDecoder.decode(new byte[]{}, 246);
        private static final String propKeyThree = StringDecoder.decode(new byte[]{}, 102);
        private static final String propKeyFour = StringDecoder2.decode(new byte[]{}, 72);
        private static final String propKeyFive = StringDecoder.decode(new byte[]{}, 139);
        /**
         * Reference signature that isTrustedSignature compares against, built from fixed text when
         * the class loads.
         */
        private static final Signature trustedSignature = new Signature(StringDecoder.decode(new byte[]{}, 148));
        private static Signature[] cachedSignatures;

        private RomUtil() {
        }

        /**
         * Looks up the first signature of one fixed package through getSignature and compares it
         * with trustedSignature. Signature.equals compares the raw signature bytes.
         */
        public static boolean isTrustedSignature(Context _context) {
            // The one-element array is created even when getSignature returns null. A missing
            // package or a failed lookup is therefore cached too and never retried.
            if (cachedSignatures == null) {
                cachedSignatures = new Signature[]{getSignature(_context)};
            }
            return cachedSignatures[0] != null && cachedSignatures[0].equals(trustedSignature);
        }

        public static String getRomProperty(Context context) {
            // Settings.Global exists only from API 17. A non-empty value there wins over every
            // other source, and a failure falls through quietly to the property and file checks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    String rom = Settings.Global.getString(context.getContentResolver(), StringDecoder.decode(new byte[]{}, 129));
                    if (!TextUtils.isEmpty(rom)) {
                        return rom;
                    }
                } catch (Exception e) {
                }
            }
            try {
                String product = Build.PRODUCT;
                String phoneRegion = DeviceUtil.getSystemProperty(StringDecoder2.decode(new byte[]{}, 236));
                String regionTypeCode = getRegionTypeCode();
                // Because && binds tighter than ||, isCN is true in two cases. Either the region
                // code matches and the product is neither of two excluded values, or the product
                // equals one of two other values, whatever the region.
                boolean isCN = TextUtils.equals(StringDecoder2.decode(new byte[]{}, 82), regionTypeCode) && !StringDecoder.decode(new byte[]{}, 150).equals(product) && !StringDecoder.decode(new byte[]{}, 58).equals(product) || StringDecoder2.decode(new byte[]{}, 5).equals(product) || StringDecoder2.decode(new byte[]{}, 255).equals(product);
                // One product value reads a system property. Otherwise the third file is read when
                // the product and phone region match one fixed pair or the product equals another
                // fixed value. In every remaining case isCN picks between the first two files.
                String rom2 = TextUtils.equals(StringDecoder.decode(new byte[]{}, 206), product) ? DeviceUtil.getSystemProperty(StringDecoder2.decode(new byte[]{27, 126, 12, 127, 22, 101, 17, 63, 76, 41, 91, 45, 68, 39, 66, 108, 14, 106, 24, 119, 30, 122, 84, 54, 82, 51, 87, 51, 65}, 107)) : ((!TextUtils.equals(StringDecoder2.decode(new byte[]{}, 152), product) || !TextUtils.equals(StringDecoder.decode(new byte[]{}, 198), phoneRegion)) && !TextUtils.equals(StringDecoder.decode(new byte[]{}, 235), product)) ? isCN ? readFirstLine(StringDecoder.decode(new byte[]{}, 230)) : readFirstLine(StringDecoder2.decode(new byte[]{}, 67)) : readFirstLine(StringDecoder.decode(new byte[]{}, 148));
                // A null from getSystemProperty and a "" from readFirstLine both end as "".
                // Leading and trailing whitespace is trimmed from anything found.
                if (!TextUtils.isEmpty(rom2)) {
                    return rom2.trim();
                }
                return "";
            } catch (Exception e) {
                Logger.warn(StringDecoder.decode(new byte[]{}, 144), StringDecoder2.decode(new byte[]{}, 137), e);
                return "";
            }
        }

        /**
         * Flag 64 is PackageManager.GET_SIGNATURES, which fills PackageInfo.signatures. A missing
         * package throws NameNotFoundException, and that exception becomes null here.
         */
        private static Signature getSignature(Context _context) {
            try {
                PackageInfo pi = _context.getPackageManager().getPackageInfo(StringDecoder2.decode(new byte[]{}, 134), 64);
                return getFirstSignature(pi);
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Only the first signature is used, so a package with several signers is judged by that
         * one alone.
         */
        private static Signature getFirstSignature(PackageInfo _packageInfo) {
            if (_packageInfo == null || _packageInfo.signatures == null || _packageInfo.signatures.length <= 0) {
                return null;
            }
            return _packageInfo.signatures[0];
        }

        // Reads the first line of the file at the given path, or "" when it cannot be read.
        private static String readFirstLine(String path) {
            BufferedReader reader = null;
            String content = "";
            try {
                // 512 sets the reader's buffer size in characters. readLine still returns the
                // whole first line, however long it is.
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(path)), 512);
                String line = reader.readLine();
                if (line != null) {
                    content = "" + line;
                }
            } catch (Exception e) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 226), StringDecoder2.decode(new byte[]{}, 95), e);
            } finally {
                // The reader is closed in finally, so it is released whether or not readLine
                // threw.
                StreamUtils.closeQuietly(reader);
            }
            return content;
        }

        /**
         * Reads an integer version through a singleton object and maps it to one of four codes by
         * comparing it with four static int fields of a second class. Returns "" when nothing
         * matches or any step fails.
         */
        private static String getRegionTypeCode() {
            String code = "";
            try {
                Class<?> clz0 = Class.forName(StringDecoder.decode(new byte[]{}, 243));
                // The first method is static, so the Class object passed as the receiver is
                // ignored. Its result is the instance whose getter is called next.
                Object instance = clz0.getMethod(StringDecoder2.decode(new byte[]{}, 41)).invoke(clz0);
                String versionStr = String.valueOf(clz0.getMethod(StringDecoder.decode(new byte[]{}, 243)).invoke(instance));
                // A non-numeric version string makes parseInt throw NumberFormatException. The
                // Throwable catch below leaves code as "".
                int version = Integer.parseInt(versionStr);
                Class<?> clz = Class.forName(StringDecoder2.decode(new byte[]{}, 125));
                // When a field lookup fails, getStaticFieldValue returns null and String.valueOf
                // turns it into "null", so parseInt throws and the method returns "". The
                // comparisons run in order, so if two fields held the same number the earlier code
                // would win.
                if (version == Integer.parseInt(String.valueOf((Object) getStaticFieldValue(clz, StringDecoder.decode(new byte[]{}, 126))))) {
                    code = StringDecoder.decode(new byte[]{}, 87);
                } else if (version == Integer.parseInt(String.valueOf((Object) getStaticFieldValue(clz, StringDecoder2.decode(new byte[]{}, 94))))) {
                    code = StringDecoder.decode(new byte[]{}, 228);
                } else if (version == Integer.parseInt(String.valueOf((Object) getStaticFieldValue(clz, StringDecoder.decode(new byte[]{}, 232))))) {
                    code = StringDecoder2.decode(new byte[]{}, 217);
                } else if (version == Integer.parseInt(String.valueOf((Object) getStaticFieldValue(clz, StringDecoder.decode(new byte[]{}, 229))))) {
                    code = StringDecoder.decode(new byte[]{}, 132);
                }
            } catch (Throwable e) {
                Logger.warn(StringDecoder2.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 196) + e.getMessage());
            }
            return code;
        }

        @SuppressWarnings("unchecked")
        private static <T> T getStaticFieldValue(Class<?> clz, String field) {
            try {
                Field f = clz.getDeclaredField(field);
                // setAccessible lets non-public fields be read. Passing null to get works because
                // the field is static.
                f.setAccessible(true);
                return (T) f.get((Object) null);
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 252), e);
                return null;
            }
        }
    }

    /**
     * Returns the cached rawPrimaryImei, or runs queryImeiList to fill it. If that finds nothing
     * it returns "", and the query repeats on every later call while the value stays empty.
     */
    private static String getPrimaryImei(Context context) {
        if (!TextUtils.isEmpty(rawPrimaryImei)) {
            return rawPrimaryImei;
        }
        queryImeiList(context);
        if (!TextUtils.isEmpty(rawPrimaryImei)) {
            return rawPrimaryImei;
        }
        return "";
    }

    /**
     * API 21+ fallback for getImeiList. Index 0 is always read and index 1 only when
     * isSpecialDevice is true, and only values passing isValidImei are kept. Returns an empty list
     * when neither passes and null when the handle is missing or a call throws.
     */
    private static List<String> getImeiListBySlot(Context context) {
        if (imeiByIndexMethod == null) {
            return null;
        }
        try {
            List<String> imeiList = new ArrayList<>();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 41));
            String imei1 = (String) imeiByIndexMethod.invoke(tm, new Object[]{0});
            if (isValidImei(imei1)) {
                imeiList.add(imei1);
            }
            if (isSpecialDevice()) {
                String imei2 = (String) imeiByIndexMethod.invoke(tm, new Object[]{1});
                if (isValidImei(imei2)) {
                    imeiList.add(imei2);
                }
            }
            return imeiList;
        } catch (Exception e) {
            Logger.warn(StringDecoder2.decode(new byte[]{}, 208), StringDecoder.decode(new byte[]{}, 83) + e.getMessage());
        }
        return null;
    }

    @SuppressLint({"MissingPermission"})
    private static List<String> getImeiListLegacy(Context context) {
        try {
            List<String> imeiList = new ArrayList<>();
            Class<?> cls = Class.forName(StringDecoder.decode(new byte[]{}, 130));
            if (!isSpecialDevice()) {
                Method getDefault = cls.getMethod(StringDecoder.decode(new byte[]{}, 89), new Class[0]);
                String imei = ((TelephonyManager) getDefault.invoke((Object) null, new Object[0])).getDeviceId();
                if (isValidImei(imei)) {
                    imeiList.add(imei);
                }
                return imeiList;
            }
            String imeiSlot0 = ((TelephonyManager) cls.getMethod(StringDecoder.decode(new byte[]{}, 45), new Class[]{Integer.TYPE}).invoke((Object) null, new Object[]{0})).getDeviceId();
            String imeiSlot1 = ((TelephonyManager) cls.getMethod(StringDecoder.decode(new byte[]{}, 14), new Class[]{Integer.TYPE}).invoke((Object) null, new Object[]{1})).getDeviceId();
            if (isValidImei(imeiSlot0)) {
                imeiList.add(imeiSlot0);
            }
            if (isValidImei(imeiSlot1)) {
                imeiList.add(imeiSlot1);
            }
            return imeiList;
        } catch (Throwable e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 217) + e.getMessage());
            return null;
        }
    }

    @SuppressLint({"MissingPermission"})
    private static List<String> queryImeiList(Context context) {
        if (PermissionUtil.isPhoneStatePermitted(context)) {
            try {
                if (imeiListFallbackMethod != null) {
                    List<String> imeiList = (List) imeiListFallbackMethod.invoke(telephonyServiceInstance, new Object[0]);
                    // The list is accepted only when it is non-empty and every entry passes
                    // isValidMeid, meaning each is exactly 14 characters. A single bad entry
                    // rejects the whole list and sends control to the single-value attempt below.
                    if (imeiList != null && imeiList.size() > 0 && !hasInvalidMeids(imeiList)) {
                        // The sort is lexicographic and happens in place on the returned list, so
                        // element 0 is the smallest string. For ids of equal length made only of
                        // digits, this matches numeric order.
                        Collections.sort(imeiList);
                        rawPrimaryImei = imeiList.get(0);
                        return imeiList;
                    }
                }
            } catch (Exception e) {
                Logger.warn(StringDecoder.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 110) + e.getMessage());
            }
            try {
                Class<?> cls = Class.forName(StringDecoder2.decode(new byte[]{}, 42));
                TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 137));
                String meid = null;
                if (cls != null) {
                    // API 26 and above use one method name and older releases use another. Both
                    // are no-argument instance methods called on the TelephonyManager.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Method getMeidMethod = cls.getMethod(StringDecoder.decode(new byte[]{}, 94), new Class[0]);
                        if (getMeidMethod != null) {
                            meid = (String) getMeidMethod.invoke(tm, new Object[0]);
                        }
                    } else {
                        Method getMeidMethod2 = cls.getMethod(StringDecoder2.decode(new byte[]{}, 119), new Class[0]);
                        if (getMeidMethod2 != null) {
                            meid = (String) getMeidMethod2.invoke(tm, new Object[0]);
                        }
                    }
                }
                // Only a 14-character value that passes the pattern check is returned, as a
                // one-element list.
                if (isValidMeid(meid)) {
                    List<String> imeiList2 = new ArrayList<>();
                    imeiList2.add(meid);
                    rawPrimaryImei = meid;
                    return imeiList2;
                }
            } catch (Throwable e2) {
                Logger.warn(StringDecoder.decode(new byte[]{}, 72), StringDecoder2.decode(new byte[]{}, 195) + e2.getMessage());
            }
        }
        return null;
    }

    /**
     * Masks screenLayout down to its size bits. SCREENLAYOUT_SIZE_LARGE and
     * SCREENLAYOUT_SIZE_XLARGE, the two highest size constants, count as true.
     */
    private static boolean isTabletLayout(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * A matching trusted signature returns true before the UI mode is even checked. Otherwise the
     * result is true only when the UI mode type bits equal UI_MODE_TYPE_TELEVISION.
     */
    private static boolean isTelevisionMode(Context _context) {
        if (RomUtil.isTrustedSignature(_context)) {
            return true;
        }
        return (_context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * Public entry to readSystemProperty. It returns null when the reflective getter is missing or
     * throws.
     */
    public static String getSystemProperty(String _propKey) {
        return readSystemProperty(_propKey);
    }

    /**
     * Hashes the primaryImei filled by getImeiList with DigestUtils.hashStringHex and caches the
     * digest. An empty IMEI stores "", which fails the isEmpty check, so the lookup runs again on
     * the next call until an IMEI turns up.
     */
    public static String getPrimaryImeiHashC(Context _context) {
        if (!TextUtils.isEmpty(cachedPrimaryImeiHashC)) {
            return cachedPrimaryImeiHashC;
        }
        String _imei = getPrimaryImeiCached(_context);
        if (!TextUtils.isEmpty(_imei)) {
            cachedPrimaryImeiHashC = DigestUtils.hashStringHex(_imei);
        } else {
            cachedPrimaryImeiHashC = "";
        }
        return cachedPrimaryImeiHashC;
    }

    /**
     * Same caching and source as getPrimaryImeiHashC, but the digest comes from
     * DigestUtils.hashStringHexFromBytes.
     */
    public static String getPrimaryImeiHashA(Context _context) {
        if (!TextUtils.isEmpty(cachedPrimaryImeiHashA)) {
            return cachedPrimaryImeiHashA;
        }
        String _imei = getPrimaryImeiCached(_context);
        if (!TextUtils.isEmpty(_imei)) {
            cachedPrimaryImeiHashA = DigestUtils.hashStringHexFromBytes(_imei);
        } else {
            cachedPrimaryImeiHashA = "";
        }
        return cachedPrimaryImeiHashA;
    }

    /**
     * Same pattern again with DigestUtils.hashStringLowerHex. The three primary-IMEI digests are
     * cached separately, and each one triggers a getImeiList lookup only while primaryImei is
     * still empty.
     */
    public static String getPrimaryImeiHashD(Context _context) {
        if (!TextUtils.isEmpty(cachedPrimaryImeiHashD)) {
            return cachedPrimaryImeiHashD;
        }
        String _imei = getPrimaryImeiCached(_context);
        if (!TextUtils.isEmpty(_imei)) {
            cachedPrimaryImeiHashD = DigestUtils.hashStringLowerHex(_imei);
        } else {
            cachedPrimaryImeiHashD = "";
        }
        return cachedPrimaryImeiHashD;
    }

    /**
     * secondaryImei is filled only by getImeiList, and only when it found at least two ids. A
     * single-id device always gets "" here, and each call re-enters getImeiList, which after its
     * first load just rebuilds its cached list.
     */
    public static String getSecondaryImei(Context context) {
        if (!TextUtils.isEmpty(secondaryImei)) {
            return secondaryImei;
        }
        getImeiList(context);
        if (!TextUtils.isEmpty(secondaryImei)) {
            return secondaryImei;
        }
        return "";
    }

    /**
     * Secondary-IMEI digest made with hashStringHex. An empty secondary id leaves "" and is
     * retried on the next call.
     */
    public static String getSecondaryImeiHashC(Context _context) {
        if (!TextUtils.isEmpty(cachedSecondImeiHashC)) {
            return cachedSecondImeiHashC;
        }
        String _imei2 = getSecondaryImei(_context);
        if (!TextUtils.isEmpty(_imei2)) {
            cachedSecondImeiHashC = DigestUtils.hashStringHex(_imei2);
        } else {
            cachedSecondImeiHashC = "";
        }
        return cachedSecondImeiHashC;
    }

    /**
     * Secondary-IMEI digest made with hashStringHexFromBytes, cached the same way as
     * getSecondaryImeiHashC.
     */
    public static String getSecondaryImeiHashA(Context _context) {
        if (!TextUtils.isEmpty(cachedSecondImeiHashA)) {
            return cachedSecondImeiHashA;
        }
        String _imei2 = getSecondaryImei(_context);
        if (!TextUtils.isEmpty(_imei2)) {
            cachedSecondImeiHashA = DigestUtils.hashStringHexFromBytes(_imei2);
        } else {
            cachedSecondImeiHashA = "";
        }
        return cachedSecondImeiHashA;
    }

    /**
     * Secondary-IMEI digest made with hashStringLowerHex, cached the same way as the other two
     * secondary digests.
     */
    public static String getSecondaryImeiHashD(Context _context) {
        if (!TextUtils.isEmpty(cachedSecondImeiHashD)) {
            return cachedSecondImeiHashD;
        }
        String _imei2 = getSecondaryImei(_context);
        if (!TextUtils.isEmpty(_imei2)) {
            cachedSecondImeiHashD = DigestUtils.hashStringLowerHex(_imei2);
        } else {
            cachedSecondImeiHashD = "";
        }
        return cachedSecondImeiHashD;
    }

    /**
     * Unlike getPrimaryImeiHashC, this digest is taken over rawPrimaryImei from queryImeiList, not
     * over primaryImei. The two results can therefore differ even though both use hashStringHex.
     */
    public static String getPrimaryImeiHashB(Context _context) {
        if (!TextUtils.isEmpty(cachedPrimaryImeiHashB)) {
            return cachedPrimaryImeiHashB;
        }
        String _imei = getPrimaryImei(_context);
        if (!TextUtils.isEmpty(_imei)) {
            cachedPrimaryImeiHashB = DigestUtils.hashStringHex(_imei);
        } else {
            cachedPrimaryImeiHashB = "";
        }
        return cachedPrimaryImeiHashB;
    }

    /**
     * Digest of rawPrimaryImei made with hashStringHexFromBytes. It relates to getPrimaryImeiHashA
     * as getPrimaryImeiHashB relates to getPrimaryImeiHashC.
     */
    public static String getPrimaryImeiHashE(Context _context) {
        if (!TextUtils.isEmpty(cachedPrimaryImeiHashE)) {
            return cachedPrimaryImeiHashE;
        }
        String _imei = getPrimaryImei(_context);
        if (!TextUtils.isEmpty(_imei)) {
            cachedPrimaryImeiHashE = DigestUtils.hashStringHexFromBytes(_imei);
        } else {
            cachedPrimaryImeiHashE = "";
        }
        return cachedPrimaryImeiHashE;
    }

    /**
     * Caches the result of RomUtil.getRomProperty. Because that returns "" on failure, an empty
     * name repeats the settings read and file reads on every later call.
     */
    public static String getRomName(Context _context) {
        if (!TextUtils.isEmpty(cachedRomName)) {
            return cachedRomName;
        }
        String _romName = RomUtil.getRomProperty(_context);
        if (!TextUtils.isEmpty(_romName)) {
            cachedRomName = _romName;
        } else {
            cachedRomName = "";
        }
        return cachedRomName;
    }

    /**
     * Wraps getSerialNumber with the same caching. getSerialNumber also writes cachedSerial itself
     * on success, so either entry point fills the cache.
     */
    public static String getSerial(Context context) {
        if (!TextUtils.isEmpty(cachedSerial)) {
            return cachedSerial;
        }
        String _myserial = getSerialNumber(context);
        if (!TextUtils.isEmpty(_myserial)) {
            cachedSerial = _myserial;
        } else {
            cachedSerial = "";
        }
        return cachedSerial;
    }

    /**
     * Digest of the cached serial made with hashStringHex. An empty serial gives "", and the
     * digest is retried on the next call.
     */
    public static String getSerialHashC(Context _context) {
        if (!TextUtils.isEmpty(cachedSerialHashC)) {
            return cachedSerialHashC;
        }
        String _myserial = getSerial(_context);
        if (!TextUtils.isEmpty(_myserial)) {
            cachedSerialHashC = DigestUtils.hashStringHex(_myserial);
        } else {
            cachedSerialHashC = "";
        }
        return cachedSerialHashC;
    }

    /**
     * Digest of the cached serial made with hashStringHexFromBytes, the same helper used by
     * getPrimaryImeiHashA and getPrimaryImeiHashE.
     */
    public static String getSerialHashD(Context _context) {
        if (!TextUtils.isEmpty(cachedSerialHashD)) {
            return cachedSerialHashD;
        }
        String _myserial = getSerial(_context);
        if (!TextUtils.isEmpty(_myserial)) {
            cachedSerialHashD = DigestUtils.hashStringHexFromBytes(_myserial);
        } else {
            cachedSerialHashD = "";
        }
        return cachedSerialHashD;
    }

    /**
     * Tries two sources in order: the MIME type that the ContentResolver reports for a fixed URI,
     * then a static method of a class loaded by name that takes a ContentResolver. The first
     * non-empty String is cached. A non-String return is ignored, and any Throwable from either
     * source gives "".
     */
    public static String getProviderType(Context _context) {
        if (!TextUtils.isEmpty(cachedProviderType)) {
            return cachedProviderType;
        }
        try {
            String providerType = _context.getContentResolver().getType(Uri.parse(StringDecoder.decode(new byte[]{}, 234)));
            if (!TextUtils.isEmpty(providerType)) {
                cachedProviderType = providerType;
                return providerType;
            }
            Class<?> cls = Class.forName(StringDecoder2.decode(new byte[]{}, 151));
            Object obj = cls.getDeclaredMethod(StringDecoder2.decode(new byte[]{}, 126), new Class[]{ContentResolver.class}).invoke((Object) null, new Object[]{_context.getContentResolver()});
            if ((obj instanceof String) && !TextUtils.isEmpty((String) obj)) {
                cachedProviderType = (String) obj;
                return cachedProviderType;
            }
        } catch (Throwable e) {
            Logger.warn(StringDecoder2.decode(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 206) + e.getMessage());
        }
        return "";
    }

    /**
     * Only a non-empty id is cached. With limit-ad-tracking on, it returns "" before asking for
     * the id and caches nothing, so the setting is checked again on the next call.
     */
    public static String getGaid(Context _context) {
        if (!TextUtils.isEmpty(cachedGaid)) {
            return cachedGaid;
        }
        // This call and getAdvertisingId each bind the service separately, so a cold call can
        // block through two waits of up to 30 seconds. Connection callbacks arrive on the main
        // thread, so calling from the main thread makes each wait run to its timeout; this path
        // needs a background thread.
        if (GAIDClient.isLimitAdTracking(_context)) {
            return "";
        }
        String gaid = GAIDClient.getAdvertisingId(_context);
        if (!TextUtils.isEmpty(gaid)) {
            cachedGaid = gaid;
            return gaid;
        }
        return "";
    }

    /**
     * Never returns null: without permission or ids it returns an empty list. Every entry
     * getImeiList returns is non-empty, so each hashStringHex digest keeps the index its IMEI had
     * in the sorted list.
     */
    public static List<String> getHashedImeiList(Context _context) {
        List<String> imeiList = getImeiList(_context);
        List<String> hashedImeiList = new ArrayList<>();
        if (imeiList != null && !imeiList.isEmpty()) {
            for (int i = 0; i < imeiList.size(); i++) {
                if (!TextUtils.isEmpty(imeiList.get(i))) {
                    hashedImeiList.add(i, DigestUtils.hashStringHex(imeiList.get(i)));
                }
            }
        }
        return hashedImeiList;
    }

    @SuppressLint({"MissingPermission"})
    public static List<String> getImeiList(Context context) {
        List<String> imeiList = null;
        if (!PermissionUtil.isPhoneStatePermitted(context)) {
            return null;
        }
        // After the first load, a new list is built from the cached fields, so callers may modify
        // the result without touching the cache. This list never holds more than two ids, and it
        // is empty when the first load found nothing, because imeiLoaded stops any further query.
        if (imeiLoaded) {
            imeiList = new ArrayList<>();
            if (!TextUtils.isEmpty(primaryImei)) {
                imeiList.add(primaryImei);
            }
            if (!TextUtils.isEmpty(secondaryImei)) {
                imeiList.add(secondaryImei);
            }
            return imeiList;
        }
        List<String> slotImeiList = getImeiListFromSlot();
        if (slotImeiList == null || slotImeiList.isEmpty()) {
            imeiList = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? getImeiListBySlot(context) : getImeiListLegacy(context);
        } else {
            imeiList = slotImeiList;
        }
        imeiLoaded = true;
        if (imeiList != null && !imeiList.isEmpty()) {
            // Example: "300000000000002" and "100000000000001" sort with "100000000000001" first,
            // so that becomes primaryImei and the other becomes secondaryImei. The sort is done in
            // place on the returned list, and any third id is returned this time but not cached.
            Collections.sort(imeiList);
            primaryImei = imeiList.get(0);
            int count = imeiList.size();
            if (count >= 2) {
                secondaryImei = imeiList.get(1);
            }
        }
        return imeiList;
    }

    /**
     * Uses queryImeiList, so it draws on the MEID path and also refreshes rawPrimaryImei as a side
     * effect. The list is ordered by ImeiComparator, each entry is replaced by
     * DigestUtils.hashTextOrEmpty, and List.toString gives the bracketed form such as "[h1, h2]".
     * "" means no list or an error.
     */
    public static String getImeiListHashedString(Context context) {
        try {
            List<String> imeiList = queryImeiList(context);
            if (imeiList != null) {
                Collections.sort(imeiList, new ImeiComparator());
                for (int i = 0; i < imeiList.size(); i++) {
                    imeiList.set(i, DigestUtils.hashTextOrEmpty(imeiList.get(i)));
                }
                return imeiList.toString();
            }
        } catch (Throwable e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 90), StringDecoder2.decode(new byte[]{}, 61), e);
        }
        return "";
    }

    @SuppressLint({"MissingPermission"})
    public static List<String> getSubscriberIds(Context context) {
        if (!PermissionUtil.isDeviceIdPermitted(context)) {
            return null;
        }
        List<String> idList = new ArrayList<>();
        try {
            if (isSpecialDevice()) {
                Class<?> cls = Class.forName(StringDecoder2.decode(new byte[]{}, 150));
                String sub1;
                String sub2;
                // From API 22 the ids come through SubscriptionManager and per-subscription
                // getters. Below Q the legacy helper is used and from Q the modern one; each
                // returns a two-element array indexed by slot.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 46));
                    SubscriptionManager sm = (SubscriptionManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 81));
                    Class<?> cls2 = Class.forName(StringDecoder.decode(new byte[]{}, 162));
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        sub1 = getDeviceIdsLegacy(cls, cls2, tm, sm)[0];
                        sub2 = getDeviceIdsLegacy(cls, cls2, tm, sm)[1];
                    } else {
                        sub1 = getDeviceIdsModern(cls, cls2, tm, sm)[0];
                        sub2 = getDeviceIdsModern(cls, cls2, tm, sm)[1];
                    }
                } else {
                    // Before API 22, each slot's TelephonyManager comes from a static factory that
                    // takes the slot number.
                    sub1 = ((TelephonyManager) cls.getMethod(StringDecoder.decode(new byte[]{}, 22), new Class[]{Integer.TYPE}).invoke((Object) null, new Object[]{0})).getSubscriberId();
                    sub2 = ((TelephonyManager) cls.getMethod(StringDecoder.decode(new byte[]{}, 201), new Class[]{Integer.TYPE}).invoke((Object) null, new Object[]{1})).getSubscriberId();
                }
                if (!isValidSubscriberId(sub1)) {
                    sub1 = "";
                }
                if (!isValidSubscriberId(sub2)) {
                    sub2 = "";
                }
                idList.add(sub1);
                idList.add(sub2);
                return idList;
            }
            TelephonyManager tm2 = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 11));
            String id1 = tm2.getSubscriberId();
            if (isValidSubscriberId(id1)) {
                idList.add(id1);
            }
            return idList;
        } catch (SecurityException e) {
            Logger.warn(StringDecoder2.decode(new byte[]{}, 34), StringDecoder2.decode(new byte[]{}, 176));
            return null;
        } catch (Throwable e2) {
            Logger.error(StringDecoder.decode(new byte[]{}, 17), StringDecoder2.decode(new byte[]{}, 79) + e2.getMessage());
            return null;
        }
    }

    @SuppressLint({"MissingPermission"})
    public static String getSerialNumber(Context context) {
        String myserial = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                if (PermissionUtil.isDeviceIdPermitted(context)) {
                    Class<?> cls = Class.forName(StringDecoder.decode(new byte[]{}, 148));
                    Method m = cls.getMethod(StringDecoder.decode(new byte[]{}, 232), new Class[0]);
                    if (m != null) {
                        myserial = (String) m.invoke((Object) null, new Object[0]);
                    }
                }
            } catch (Throwable e) {
                Logger.warn(StringDecoder.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 38) + e.getMessage());
            }
        } else {
            myserial = Build.SERIAL;
        }
        if (TextUtils.isEmpty(myserial) || StringDecoder2.decode(new byte[]{}, 21).equals(myserial)) {
            return "";
        }
        cachedSerial = myserial;
        return myserial;
    }

    /**
     * Replaces each entry from getSubscriberIds in place with hashTextOrEmpty, keeping slot
     * positions, and returns the List.toString form. A null list or any error gives "".
     */
    public static String getSubscriberIdsHashedString(Context context) {
        try {
            List<String> idList = getSubscriberIds(context);
            if (idList != null) {
                for (int i = 0; i < idList.size(); i++) {
                    idList.set(i, DigestUtils.hashTextOrEmpty(idList.get(i)));
                }
                return idList.toString();
            }
        } catch (Throwable e) {
            Logger.error(Logger.tag(StringDecoder2.decode(new byte[]{}, 10)), StringDecoder2.decode(new byte[]{}, 237), e);
        }
        return "";
    }

    /**
     * The first matching check wins: the build flag, then television mode, which also covers the
     * trusted-signature case. The fallback value is returned without being cached, so on such
     * devices both checks run again on every call.
     */
    public static String getDeviceTypeName(Context context) {
        if (!TextUtils.isEmpty(cachedDeviceType)) {
            return cachedDeviceType;
        }
        if (isBuildFlagSet()) {
            cachedDeviceType = StringDecoder.decode(new byte[]{}, 85);
        } else if (isTelevisionMode(context)) {
            cachedDeviceType = StringDecoder2.decode(new byte[]{}, 220);
        } else {
            return StringDecoder.decode(new byte[]{}, 149);
        }
        return cachedDeviceType;
    }

    /**
     * Keeps its own Boolean on top of RomUtil's array cache. The first answer, true or false,
     * holds for the life of the process.
     */
    public static boolean isSignatureMatch(Context context) {
        if (cachedSignatureMatch == null) {
            cachedSignatureMatch = Boolean.valueOf(RomUtil.isTrustedSignature(context));
        }
        return cachedSignatureMatch.booleanValue();
    }

    /**
     * Delegates to the OaidManager singleton; no result is cached here.
     */
    public static String getOaid(Context context) {
        return OaidManager.getInstance().getOaid(context);
    }

    /**
     * From API 17, getRealSize reports the full display including system bars; older releases use
     * getSize, which leaves out areas taken by system decorations. Height (y) is passed to the
     * format string before width (x).
     */
    public static String getScreenResolution(Context _context) {
        Display defaultDisplay = ((WindowManager) _context.getSystemService(StringDecoder.decode(new byte[]{}, 124))).getDefaultDisplay();
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            defaultDisplay.getRealSize(point);
        } else {
            defaultDisplay.getSize(point);
        }
        return String.format(StringDecoder2.decode(new byte[]{}, 235), new Object[]{Integer.valueOf(point.y), Integer.valueOf(point.x)});
    }

    /**
     * Returns primaryImei as filled by getImeiList, or "" without permission or when no id was
     * found. Once getImeiList has completed its first load, an empty result here stays empty,
     * because it never queries again.
     */
    public static String getPrimaryImeiCached(Context context) {
        if (!TextUtils.isEmpty(primaryImei)) {
            return primaryImei;
        }
        getImeiList(context);
        if (!TextUtils.isEmpty(primaryImei)) {
            return primaryImei;
        }
        return "";
    }

    /**
     * Invokes the static getter with a null receiver. Returns null when the handle was never
     * resolved or the call throws; otherwise returns the String.valueOf form of the result.
     */
    private static String readSystemProperty(String _propKey) {
        try {
            if (systemPropertyGetter != null) {
                Object reflectValue = systemPropertyGetter.invoke((Object) null, new Object[]{_propKey});
                return String.valueOf(reflectValue);
            }
        } catch (Exception e) {
            Logger.warn(StringDecoder2.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 248) + e.getMessage());
        }
        return null;
    }

    /**
     * Requires exactly 15 characters and rejects strings matching a fixed pattern. Null is
     * rejected first, so length() is never called on it.
     */
    private static boolean isValidImei(String imei) {
        return imei != null && imei.length() == IMEI_LENGTH && !imei.matches(StringDecoder2.decode(new byte[]{}, 50));
    }

    /**
     * Same shape as isValidImei with the 14-character MEID length.
     */
    private static boolean isValidMeid(String meid) {
        return meid != null && meid.length() == MEID_LENGTH && !meid.matches(StringDecoder.decode(new byte[]{}, 110));
    }

    /**
     * Accepts 6 through 15 characters inclusive that do not match a fixed pattern. For example, a
     * 5-character or a 16-character id is rejected before the pattern is tried.
     */
    private static boolean isValidSubscriberId(String id) {
        return id != null && id.length() >= MIN_ID_LENGTH && id.length() <= MAX_ID_LENGTH && !id.matches(StringDecoder2.decode(new byte[]{}, 105));
    }

    /**
     * Prefers a system property over Build.MODEL and falls back through getModel when the property
     * is null or empty. Returns "" only when an exception escapes.
     */
    public static String getDeviceModelSafe() {
        try {
            String model = readSystemProperty(StringDecoder2.decode(new byte[]{}, 61));
            if (TextUtils.isEmpty(model)) {
                return getModel();
            }
            return model;
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 173), e);
            return "";
        }
    }

    /**
     * SystemProperties.get is given "" as its default, so an unset property falls back to
     * Build.DEVICE.
     */
    public static String getDeviceName() {
        try {
            String device = SystemProperties.get(StringDecoder2.decode(new byte[]{}, 232), "");
            if (TextUtils.isEmpty(device)) {
                return Build.DEVICE;
            }
            return device;
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 2), e);
            return "";
        }
    }

    /**
     * Gives "" when the property is unset, because that is the default passed in.
     */
    public static String getAbSettingValue() {
        return SystemProperties.get(StringDecoder2.decode(new byte[]{}, 227), "");
    }

    public static String getRegionProperty() {
        try {
            return SystemProperties.get(StringDecoder2.decode(new byte[]{}, 78), "");
        } catch (Exception e) {
            Logger.error(Logger.tag(StringDecoder2.decode(new byte[]{}, 59)), StringDecoder2.decode(new byte[]{}, 159), e);
            return "";
        }
    }

    /** The SIM's operator (MCC and MNC), or "" when there is none. */
    public static String getServiceProvider() {
        try {
            TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String operator = tm.getSimOperator();
            return operator != null ? operator : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getRomVersionProperty() {
        return readSystemProperty(StringDecoder2.decode(new byte[]{}, 169));
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Two sources are tried in order: a public static boolean field of a class loaded by name,
     * then a static (String, boolean) method called with false as its default. The first source
     * that answers decides the result, even when it answers false. When both fail the result is
     * false.
     */
    private static boolean isBuildFlagSet() {
        try {
            Class<?> buildClazz = Class.forName(StringDecoder.decode(new byte[]{}, 238));
            if (buildClazz != null) {
                Field flagField = buildClazz.getField(StringDecoder.decode(new byte[]{}, 119));
                Object obj = flagField.get((Object) null);
                // A non-Boolean field value makes this cast throw; the exception is logged and
                // control moves on to the second source.
                return ((Boolean) obj).booleanValue();
            }
        } catch (Throwable e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 115), StringDecoder2.decode(new byte[]{}, 156) + e.getMessage());
        }
        try {
            Class<?> cld2 = Class.forName(StringDecoder2.decode(new byte[]{}, 6));
            if (cld2 != null) {
                Method lb = cld2.getMethod(StringDecoder2.decode(new byte[]{}, 202), new Class[]{String.class, Boolean.TYPE});
                return ((Boolean) lb.invoke((Object) null, new Object[]{StringDecoder.decode(new byte[]{}, 96), Boolean.FALSE})).booleanValue();
            }
        } catch (Throwable e2) {
            Logger.error(StringDecoder.decode(new byte[]{}, 232), StringDecoder2.decode(new byte[]{}, 22) + e2.getMessage());
        }
        return false;
    }

    /**
     * Stops at the first entry that fails isValidImei. An empty list yields false, which is why
     * callers check the size separately.
     */
    private static boolean hasInvalidImeis(List<String> list) {
        for (String item : list) {
            if (!isValidImei(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same loop as hasInvalidImeis, applying the 14-character MEID rule.
     */
    private static boolean hasInvalidMeids(List<String> list) {
        for (String item : list) {
            if (!isValidMeid(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * On API 21 the subscription ids for a slot arrive as long[], and on later releases as int[].
     * For each slot, the first id in that array is passed to a per-subscription getter.
     */
    private static String[] getDeviceIdsLegacy(Class<?> tmClass, Class<?> smClass, TelephonyManager tm, SubscriptionManager sm) {
        String[] ids = new String[2];
        try {
            int sdk = Build.VERSION.SDK_INT;
            if (sdk == Build.VERSION_CODES.LOLLIPOP) {
                long[] subIds = (long[]) smClass.getMethod(StringDecoder2.decode(new byte[]{}, 159), int.class).invoke(sm, 0);
                ids[0] = (String) tmClass.getMethod(StringDecoder2.decode(new byte[]{}, 149), long.class).invoke(tm, subIds[0]);
            } else {
                int[] subIds = (int[]) smClass.getMethod(StringDecoder2.decode(new byte[]{}, 34), int.class).invoke(sm, 0);
                ids[0] = (String) tmClass.getMethod(StringDecoder2.decode(new byte[]{}, 5), int.class).invoke(tm, subIds[0]);
            }
            // Fall back to the telephony service when the first slot yields no valid id.
            if (!isValidSubscriberId(ids[0]) && subscriberIdMethod != null && telephonyServiceInstance != null) {
                // Both slots then come from the telephony service by slot index, and the
                // per-subscription lookup for slot 1 is skipped.
                ids[0] = (String) subscriberIdMethod.invoke(telephonyServiceInstance, 0);
                ids[1] = (String) subscriberIdMethod.invoke(telephonyServiceInstance, 1);
                return ids;
            }
            if (sdk == Build.VERSION_CODES.LOLLIPOP) {
                long[] subIds = (long[]) smClass.getMethod(StringDecoder.decode(new byte[]{}, 239), int.class).invoke(sm, 1);
                ids[1] = (String) tmClass.getMethod(StringDecoder2.decode(new byte[]{}, 72), long.class).invoke(tm, subIds[0]);
            } else {
                int[] subIds = (int[]) smClass.getMethod(StringDecoder.decode(new byte[]{}, 9), int.class).invoke(sm, 1);
                ids[1] = (String) tmClass.getMethod(StringDecoder2.decode(new byte[]{}, 4), int.class).invoke(tm, subIds[0]);
            }
        } catch (Exception e) {
            // An exception, for example an empty subscription array making subIds[0] throw, leaves
            // later entries null. The caller's isValidSubscriberId then turns those nulls into "".
            Logger.warn(StringDecoder.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 210) + e);
        }
        return ids;
    }

    /**
     * Each slot is read in its own try block, so a failure on slot 0 still lets slot 1 be read. A
     * null subscription array leaves that slot's entry null.
     */
    private static String[] getDeviceIdsModern(Class<?> tmClass, Class<?> smClass, TelephonyManager tm, SubscriptionManager sm) {
        String[] ids = new String[2];
        try {
            int[] subIds = (int[]) smClass.getMethod(StringDecoder.decode(new byte[]{}, 0), int.class).invoke(sm, 0);
            if (subIds != null) {
                ids[0] = (String) tmClass.getMethod(StringDecoder.decode(new byte[]{}, 166), int.class).invoke(tm, subIds[0]);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 224), StringDecoder2.decode(new byte[]{}, 196) + e);
        }
        try {
            int[] subIds = (int[]) smClass.getMethod(StringDecoder.decode(new byte[]{}, 81), int.class).invoke(sm, 1);
            if (subIds != null) {
                ids[1] = (String) tmClass.getMethod(StringDecoder2.decode(new byte[]{}, 226), int.class).invoke(tm, subIds[0]);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 4), StringDecoder2.decode(new byte[]{}, 238) + e);
        }
        return ids;
    }

    @SuppressLint({"MissingPermission"})
    private static List<String> getImeiListFromSlot() {
        if (imeiListMethod == null || isLegacyDevice()) {
            return null;
        }
        try {
            List<String> imeiList = (List) imeiListMethod.invoke(telephonyServiceInstance, new Object[0]);
            if (imeiList != null && imeiList.size() > 0 && !hasInvalidImeis(imeiList)) {
                return imeiList;
            }
            return null;
        } catch (Exception e) {
            Logger.warn(StringDecoder2.decode(new byte[]{}, 60), StringDecoder2.decode(new byte[]{}, 88) + e.getMessage());
            return null;
        }
    }

    /**
     * True when one system property equals a fixed value or Build.DEVICE equals any of seven fixed
     * values. The IMEI and subscriber readers use the result to decide whether to query a second
     * slot. The property is read again on every call.
     */
    private static boolean isSpecialDevice() {
        if (StringDecoder.decode(new byte[]{}, 171).equals(readSystemProperty(StringDecoder2.decode(new byte[]{}, 114)))) {
            return true;
        }
        String device = Build.DEVICE;
        return StringDecoder.decode(new byte[]{}, 16).equals(device) || StringDecoder.decode(new byte[]{}, 49).equals(device) || StringDecoder2.decode(new byte[]{}, 240).equals(device) || StringDecoder2.decode(new byte[]{}, 161).equals(device) || StringDecoder.decode(new byte[]{}, 227).equals(device) || StringDecoder.decode(new byte[]{}, 244).equals(device) || StringDecoder2.decode(new byte[]{}, 110).equals(device);
    }

    /**
     * Clears the cached advertising id, so the next getGaid call checks limit-ad-tracking and
     * binds the service again.
     */
    public static void clearGaidCache() {
        cachedGaid = null;
    }

    /**
     * Always false from API 21. Below that it is true for two device names, for a third device
     * name only when another property matches, for any of four platform values, or for one model.
     */
    private static boolean isLegacyDevice() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        String device = Build.DEVICE;
        String platform = readSystemProperty(StringDecoder.decode(new byte[]{}, 249));
        return StringDecoder2.decode(new byte[]{}, 66).equals(device) || StringDecoder2.decode(new byte[]{}, 229).equals(device) || StringDecoder.decode(new byte[]{}, 225).equals(device) && StringDecoder2.decode(new byte[]{}, 94).equals(readSystemProperty(StringDecoder2.decode(new byte[]{}, 43))) || StringDecoder.decode(new byte[]{}, 113).equals(platform) || StringDecoder.decode(new byte[]{}, 198).equals(platform) || StringDecoder.decode(new byte[]{}, 41).equals(platform) || StringDecoder.decode(new byte[]{}, 94).equals(platform) || StringDecoder2.decode(new byte[]{}, 57).equals(Build.MODEL);
    }

    public static String getRegionPropertyAlt() {
        return readSystemProperty(StringDecoder2.decode(new byte[]{}, 93));
    }

    /**
     * Multiplies block size by block count for the external storage path and divides by 1073741824
     * (2^30), truncating: 64,000,000,000 bytes gives 59. The long block getters need API 18, so
     * older releases widen the int getters instead.
     */
    public static long getTotalStorageGb() {
        long size;
        long total2;
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            size = stat.getBlockSizeLong();
            total2 = stat.getBlockCountLong();
        } else {
            size = (long) stat.getBlockSize();
            total2 = (long) stat.getBlockCount();
        }
        return (size * total2) / 1073741824L;
    }

    /**
     * Rounds the total byte size up through roundUpStorageGb before formatting it with a fixed
     * pattern. For example, 60,000,000,000 bytes is formatted as 64.
     */
    public static String getTotalStorageString() {
        long total;
        long size;
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            size = stat.getBlockSizeLong();
            total = stat.getBlockCountLong();
        } else {
            size = (long) stat.getBlockSize();
            total = (long) stat.getBlockCount();
        }
        long _size = size * total;
        return String.format(StringDecoder.decode(new byte[]{}, 205), new Object[]{Long.valueOf(roundUpStorageGb(_size))});
    }

    /**
     * Passes the available byte count through formatStorageSize. For example, 12,500,000,000 free
     * bytes becomes 12,500,000, then 12,500, then 12.5, and the method returns 12.
     */
    public static long getAvailableStorageGb() {
        long total;
        long size;
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            size = stat.getBlockSizeLong();
            total = stat.getAvailableBlocksLong();
        } else {
            size = (long) stat.getBlockSize();
            total = (long) stat.getAvailableBlocks();
        }
        return formatStorageSize(size * total);
    }

    private static long roundUpStorageGb(long totalSize) {
        // From 8,000,000,000 bytes up, whole decimal gigabytes are rounded up to a power of two:
        // 60,000,000,000 gives 60, log2 is about 5.91, the ceiling is 6, so the result is 64.
        // Below that, the whole-gigabyte count plus one is used: 5,300,000,000 gives 6.
        long t = totalSize >= 8000000000L ? (long) Math.pow(2.0d, Math.ceil(Math.log((double) (totalSize / 1000000000)) / Math.log(2.0d))) : (totalSize / 1000000000) + 1;
        long t2 = 1000000000 * t;
        // The integer division can land exactly on a power of two that is below the size. For
        // 64,500,000,000 bytes it gives 64, and 64,000,000,000 is too small, so nextPowerOfStep
        // returns 128,000,000,000 and the method returns 128.
        if (t2 < totalSize) {
            t2 = nextPowerOfStep(totalSize);
        }
        return t2 / 1000000000;
    }

    /**
     * Divides by 1000 up to three times, each time only while the value exceeds 900, then
     * truncates. So 12,500,000,000 becomes 12.5 and returns 12, while 500,000,000 stops at 500
     * after two divisions.
     */
    public static long formatStorageSize(long totalSize) {
        float formatSize = (float) totalSize;
        if (formatSize > 900.0f) {
            formatSize /= 1000.0f;
        }
        if (formatSize > 900.0f) {
            formatSize /= 1000.0f;
        }
        if (formatSize > 900.0f) {
            formatSize /= 1000.0f;
        }
        return (long) formatSize;
    }

    // Smallest value of the form 2^k * 1000^m (2^k <= 512) that is not below the given size.
    private static long nextPowerOfStep(long _totalSize) {
        long total = 1;
        long unit = 1;
        while (true) {
            // Example: 3,000 exceeds every candidate from 1 to 512, so unit becomes 1000 and total
            // restarts at 1. Then 1,000 and 2,000 fall short and 4,000 is returned.
            long n = total * unit;
            if (n >= _totalSize) {
                return n;
            }
            total <<= 1;
            // Once total passes 512, the next decimal unit starts again at 1. Candidates therefore
            // run 1 to 512, then 1,000 to 512,000, then 1,000,000 upward, and so on.
            if (total > 512) {
                unit *= 1000;
                total = 1;
            }
        }
    }

    /**
     * Each public call checks for the service package, binds with BIND_AUTO_CREATE, waits for the
     * binder, makes one transaction and unbinds in finally. Nothing is kept between calls.
     */
    public static class GAIDClient {
        private static final String nullStringConstant = null;

        private GAIDClient() {
        }

        public static String getAdvertisingId(Context context) {
            if (!isAdvertisingServicePresent(context)) {
                Logger.warn(StringDecoder2.decode(new byte[]{}, 223), StringDecoder2.decode(new byte[]{}, 84));
                return "";
            }
            AdvertisingConnection connection = new AdvertisingConnection();
            try {
                Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 5));
                intent.setPackage(StringDecoder2.decode(new byte[]{}, 181));
                if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                    return "";
                }
                // waitForBinder throws InterruptedException after 30 seconds without a connection.
                // The catch turns that, and any RemoteException from the transaction, into "".
                return new AdvertisingIdProxy(connection.waitForBinder()).getIdFromRemote();
            } catch (Exception var) {
                Logger.warn(StringDecoder.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 47), var);
                return "";
            } finally {
                context.unbindService(connection);
            }
        }

        public static boolean isLimitAdTracking(Context context) {
            if (!isAdvertisingServicePresent(context)) {
                Logger.warn(StringDecoder2.decode(new byte[]{}, 167), StringDecoder2.decode(new byte[]{}, 43));
                return false;
            }
            AdvertisingConnection connection = new AdvertisingConnection();
            try {
                Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 81));
                intent.setPackage(StringDecoder.decode(new byte[]{}, 112));
                if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                    return false;
                }
                // The true argument is written into the request parcel. Any failure reports false,
                // and getGaid then goes on to request the id.
                return new AdvertisingIdProxy(connection.waitForBinder()).isLimitAdTrackingRemote(true);
            } catch (Exception var) {
                Logger.warn(StringDecoder.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 123), var);
                return false;
            } finally {
                context.unbindService(connection);
            }
        }

        /**
         * Only whether a fixed package exists matters; the PackageInfo itself is discarded.
         * Exceptions other than NameNotFoundException propagate to the caller.
         */
        private static boolean isAdvertisingServicePresent(Context context) {
            try {
                context.getPackageManager().getPackageInfo(StringDecoder2.decode(new byte[]{}, 46), 16384);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * Hands the binder from the connection callback on the main thread to the thread blocked
         * in waitForBinder, using this object's monitor.
         */
        public static final class AdvertisingConnection implements ServiceConnection {
            private static final int timeoutMillis = 30000;
            private IBinder binder;
            private boolean disconnected;

            private AdvertisingConnection() {
                this.disconnected = false;
            }

            /**
             * Returns at once if already connected, or returns null without waiting when the
             * service has already disconnected and left no binder. Otherwise it waits once on this
             * monitor for up to timeoutMillis; onServiceConnected's notifyAll wakes it, and a
             * binder that is still null then raises InterruptedException.
             */
            public IBinder waitForBinder() throws InterruptedException {
                if (this.binder != null) {
                    return this.binder;
                }
                if (this.binder == null && !this.disconnected) {
                    synchronized (this) {
                        wait(timeoutMillis);
                        if (this.binder == null) {
                            throw new InterruptedException(StringDecoder.decode(new byte[]{}, 77));
                        }
                    }
                }
                return this.binder;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Setting the binder and calling notifyAll under the same monitor as the wait
                // ensures the waiting thread sees the binder when it wakes.
                synchronized (this) {
                    this.binder = service;
                    notifyAll();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clearing the binder and setting disconnected makes a later waitForBinder call
                // return null instead of waiting. The proxy then answers "" or false.
                this.disconnected = true;
                this.binder = null;
            }
        }

        /**
         * Hand-built proxy that writes a fixed interface token and calls transact directly rather
         * than going through a generated AIDL stub. Transaction code 1 fetches the id and code 2
         * fetches the limit flag.
         */
        public static final class AdvertisingIdProxy implements IInterface {
            private IBinder remoteBinder;

            public AdvertisingIdProxy(IBinder _remoteBinder) {
                this.remoteBinder = _remoteBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remoteBinder;
            }

            public String getIdFromRemote() throws RemoteException {
                if (this.remoteBinder == null) {
                    return "";
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 1));
                    // Flags 0 make this a synchronous call. readException rethrows any exception
                    // the service wrote before the string is read.
                    this.remoteBinder.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels come from Parcel.obtain's pool and are recycled in finally,
                    // even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean isLimitAdTrackingRemote(boolean preference) throws RemoteException {
                boolean limited = false;
                if (this.remoteBinder == null) {
                    return false;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 210));
                    // The boolean travels as an int, 1 for true. The reply's int is read back the
                    // same way, so any non-zero value means tracking is limited.
                    data.writeInt(preference ? 1 : 0);
                    this.remoteBinder.transact(2, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        limited = true;
                    }
                    return limited;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
