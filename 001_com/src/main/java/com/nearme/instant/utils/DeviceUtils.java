/*
 * Gathers device facts for the app: the GUID, DUID and OAID identifiers, the Android ID, the
 * brand, ROM and system versions, the hardware platform, screen metrics and an external cache
 * directory. Most values are read once through the StdID SDK, an OpenID path in FlavorDifference,
 * system-property reflection or Build fields, and are then cached in static fields so that later
 * calls return the stored result. The public getGuid, getDuid and getOaid run their query
 * counterparts through TimeoutExecutor with an empty-string fallback and a 3000 ms limit.
 * isStdIdSupported initializes the StdID SDK lazily under a lock, and every identifier query goes
 * through it first.
 */
package com.nearme.instant.utils;

import app.core.TimeoutExecutor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.EraseBrandUtil;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.runtime.FlavorDifference;
import com.oplus.stdid.bean.StdIDInfo;
import com.oplus.stdid.sdk.StdIDSDK;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import org.brivirel.common.utils.ReflectUtils;

public class DeviceUtils {
    public static final String TAG = "DeviceUtils";
    /**
     * This is the default passed to SystemProperties.get in getSystemVersion.
     */
    public static final String DEFAULT_VALUE = "0";
    /**
     * An empty value means the property has not been read yet, so a failed read is tried again on
     * the next call.
     */
    public static String sSystemVersion = "";
    public static String sDisplayId = "";
    /**
     * The value -1 marks the ROM version as not yet computed. Any result of 0 or more is cached,
     * including 0, which means no version was found.
     */
    public static int sRomVersion = -1;
    public static String sBrand;
    /**
     * Stays null until the first isStdIdSupported call. It is volatile so that the double-checked
     * locking there publishes the value safely across threads.
     */
    public static volatile Boolean sStdIdSupported;
    public static final Object sStdIdLock = new Object();
    /**
     * Only queryGuid reads this flag. OAID and DUID lookups ignore it.
     */
    public static final AtomicBoolean sOptOut = new AtomicBoolean(false);
    public static final Object sOpenIdLock = new Object();
    /**
     * For each identifier, null means it has not been queried yet and an empty string means the
     * query finished without a value; the empty string is cached so the lookup is not repeated.
     */
    public static String sGuid = null;
    public static String sOaid = null;
    public static String sDuid = null;
    /**
     * Set only by buildDeviceInfo, so getDeviceInfo returns null until that method has run.
     */
    public static String sDeviceInfo = null;
    public static final Pattern MTK_PATTERN = Pattern.compile("");

    /**
     * 获取移动设备身份码 GUID
     *
     * @return The value of sGuid.
     */
    public static String getGuid() {
        // The call waits at most the 3000 ms limit set in getGuidWithTimeout.
        return getGuidWithTimeout();
    }

    /**
     * 获取移动设备身份码 GUID
     *
     * @return The value of sGuid.
     */
    public static String queryGuid() {
        // Opt-out returns an empty string without reading or clearing the cached sGuid, so turning
        // opt-out off again exposes the old value.
        if (sOptOut.get()) {
            return "";
        }
        if (sGuid == null) {
            Context appContext = AppUtil.getAppContext();
            // StdID comes first, and a non-empty result returns at once without trying OpenID.
            if (isStdIdSupported(appContext)) {
                StdIDInfo id = StdIDSDK.getStdIds(appContext, StdIDInfo.Type_GUID);
                sGuid = id.getGUID();
            }
            if (!TextUtils.isEmpty(sGuid)) {
                return sGuid;
            }

            // Below Android Q there is no OpenID fallback. sGuid keeps the StdID result, so when
            // that result is null the next call queries again.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                return "";
            }

            if (isOpenIdSupported(appContext)) {
                try {
                    // If this throws, sGuid keeps its earlier value and the null check below
                    // caches an empty string.
                    sGuid = FlavorDifference.getGUIDByOpenId(appContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (sGuid == null) {
                sGuid = "";
            }
        }
        return sGuid;
    }

    public static String getGuidWithTimeout() {
        // Wraps queryGuid with an empty-string fallback and a 3000 ms limit, so callers get an
        // empty string instead of a GUID when the query does not complete in time.
        return TimeoutExecutor.runWithTimeout(new Callable<String>() {
                                                  @Override
                                                  public String call() throws Exception {
                                                      return queryGuid();
                                                  }
                                              }
                , "", 3000L);
    }

    /**
     * 获取移动设备身份码 DUID
     *
     * @return The value of sDuid.
     */
    public static String getDuid() {
        return getDuidWithTimeout();
    }

    /**
     * 获取移动设备身份码 DUID
     *
     * @return The value of sDuid.
     */
    public static String queryDuid() {
        // Unlike queryGuid, this method has no opt-out check and no early return after StdID. When
        // OpenID is supported, its result replaces the StdID value.
        if (sDuid == null) {
            Context appContext = AppUtil.getAppContext();
            if (isStdIdSupported(appContext)) {
                StdIDInfo id = StdIDSDK.getStdIds(appContext, StdIDInfo.Type_DUID);
                sDuid = id.getDUID();
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                return "";
            }

            if (isOpenIdSupported(appContext)) {
                try {
                    sDuid = FlavorDifference.getDUIDByOpenId(appContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (sDuid == null) {
                sDuid = "";
            }
        }
        return sDuid;
    }

    public static String getDuidWithTimeout() {
        return TimeoutExecutor.runWithTimeout(new Callable<String>() {
                                                  @Override
                                                  public String call() throws Exception {
                                                      return queryDuid();
                                                  }
                                              }
                , "", 3000L);
    }


    /**
     * 判断设备品牌是否为 BRAND_O1
     *
     * @return true if the brand is BRAND_O1
     */
    public static boolean isBrandO1() {
        // Uses the cached brand when there is one and otherwise resolves it through resolveBrand.
        // The comparison ignores case.
        String brand = TextUtils.isEmpty(sBrand) ? resolveBrand() : sBrand;
        return EraseBrandUtil.BRAND_O1.equalsIgnoreCase(brand);
    }

    public static boolean isCustomRom() {
        // The checks short-circuit in order. The cached ROM version is checked first, and the two
        // reflective checks run only when the ROM version is 0.
        return getRomVersion() != 0 || hasKnownVersionPrefix() || isColorOsCompatible();
    }

    /**
     * 系统版本号是否带有已知前缀
     */
    public static boolean hasKnownVersionPrefix() {
        String systemVersion = getSystemVersion();
        // A missing or unreadable system version counts as having no known prefix.
        if (TextUtils.isEmpty(systemVersion)) {
            return false;
        }
        if (systemVersion.startsWith("") ||
                systemVersion.startsWith("")) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 判断ColorOS是否兼容
     */
    public static boolean isColorOsCompatible() {
        // Any exception during the reflective lookup leaves matched false, so a failed lookup
        // reports the ROM as not compatible.
        boolean supported = false;
        boolean matched = false;
        try {
            Class systemPropertiesClass = Class.forName(new String(new byte[]{}, StandardCharsets.UTF_8));
            Method getIntProperty = systemPropertiesClass.getDeclaredMethod(new String(new byte[]{}, StandardCharsets.UTF_8));
            int colorOSVersion = (Integer) getIntProperty.invoke(systemPropertiesClass);
            if ((isBrandO1() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && colorOSVersion < 16) || colorOSVersion >= 6) {
                matched = true;
            } else {
                matched = false;
            }
        } catch (Exception e) {
        }
        supported = matched;
        return supported;
    }


    /**
     * 判断设备品牌是否为 BRAND_P1
     *
     * @return true if the brand is BRAND_P1
     */
    public static boolean isBrandP1() {
        String brand = TextUtils.isEmpty(sBrand) ? resolveBrand() : sBrand;
        return EraseBrandUtil.BRAND_P1.equalsIgnoreCase(brand);
    }

    /**
     * 判断设备品牌是否为 BRAND_R1
     *
     * @return true if the brand is BRAND_R1
     */
    public static boolean isBrandR1() {
        String brand = TextUtils.isEmpty(sBrand) ? resolveBrand() : sBrand;
        return EraseBrandUtil.BRAND_R1.equalsIgnoreCase(brand);
    }

    /**
     * 判断是否不是 BRAND_O1 设备
     *
     * @return true if it is not a custom rom or Build.BRAND is not BRAND_O1
     */
    public static boolean isNotBrandO1Device() {
        // Returns false only when the ROM is custom and the raw Build.BRAND equals BRAND_O1. A
        // sub-brand mapping done by resolveBrand does not affect the result.
        if (!isCustomRom()) {
            return true;
        } else if (!EraseBrandUtil.BRAND_O1.equalsIgnoreCase(getBrand())) {
            return true;
        }
        return false;

    }


    public static void enableStdIdLog(boolean enable) {
        // The SDK is touched only when StdID is supported. The support check also initializes the
        // SDK on its first call.
        if (isStdIdSupported(AppUtil.getAppContext())) {
            StdIDSDK.setLoggable(true);
        }
    }

    public static void setOptOut(boolean optOut) {
        // The flag is set before any clearing. StdID takes precedence, so only one of the two ID
        // services is cleared.
        sOptOut.set(optOut);
        if (isStdIdSupported(AppUtil.getAppContext())) {
            StdIDSDK.clear(AppUtil.getAppContext());
        } else if (isOpenIdSupported(AppUtil.getAppContext())) {
            FlavorDifference.clearByOpenId(AppUtil.getAppContext());
        }
    }

    public static boolean isOpenIdSupported(Context context) {
        // Passes the shared sOpenIdLock so that FlavorDifference can guard its own support check.
        return FlavorDifference.supportOpenId(context, sOpenIdLock);
    }

    public static boolean isStdIdSupported(Context context) {
        // Double-checked locking runs StdIDSDK.init at most once. If init or isSupported throws,
        // the field stays null and the next call tries again.
        if (sStdIdSupported == null) {
            synchronized (sStdIdLock) {
                if (sStdIdSupported == null) {
                    StdIDSDK.init(context);
                    if (StdIDSDK.isSupported()) {
                        sStdIdSupported = true;
                    } else {
                        sStdIdSupported = false;
                    }
                }
            }
        }
        return sStdIdSupported;
    }

    public static String getAndroidId() {
        Context context = AppUtil.getAppContext();
        String androidId;

        try {
            // The Secure setting is read first and the System table only when it is empty.
            // Settings getString returns null for a missing key, so the result can be null; an
            // exception gives an empty string instead.
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(androidId)) {
                androidId = Settings.System.getString(context.getContentResolver(), "android_id");
            }

        } catch (Exception exp) {
            LogUtility.e(TAG, "getAndroidId fail", exp);
            androidId = "";
        }

        return androidId;
    }

    /**
     * 获取 ROM 版本
     *
     * @return ROM 版本
     */
    public static int getRomVersion() {
        // A cached value of 0 or more returns at once. Otherwise three sources are tried in turn,
        // and the first non-zero one wins: ColorBuild, then OplusBuild, then the system-version
        // prefix.
        if (sRomVersion >= 0) {
            return sRomVersion;
        }
        int romVersion = getColorOsVersion();
        if (romVersion == 0) {
            romVersion = getOsBuildVersion();
        }
        if (romVersion == 0) {
            romVersion = getRomVersionFallback();
        }
        sRomVersion = romVersion;
        return sRomVersion;
    }

    public static int getColorOsVersion() {
        try {
            // Any reflection failure, including a missing class or method, yields 0, which lets
            // getRomVersion move on to the next source.
            String methodName = "get" + EraseBrandUtil.decode("") + "VERSION";
            int colorVersion = (Integer) ReflectUtils.invokeMethod("com.color.os.ColorBuild", null,
                            methodName, null, null);
            LogUtility.w(TAG, "colorversion:" + colorVersion);
            return colorVersion;
        } catch (Exception ex) {
            return 0;
        }
    }

    public static int getOsBuildVersion() {
        try {
            // Any reflection failure here also yields 0 instead of throwing.
            int osBuildVersion = (Integer) ReflectUtils.invokeMethod("com.oplus.os.OplusBuild", null,
                            "getOplusOSVERSION", null, null);
            LogUtility.w(TAG, "oplusversion:" + osBuildVersion);
            return osBuildVersion;
        } catch (Exception ex) {
            return 0;
        }
    }

    public static int getRomVersionFallback() {
        try {
            // The prefixes are checked in order, and the first match wins, returning 3, 4 or 5. An
            // empty version or no match returns 0.
            String systemVersion = getSystemVersion();
            if (TextUtils.isEmpty(systemVersion)) {
                return 0;
            }
            if (systemVersion.startsWith("")) {
                return 3;
            } else if (systemVersion.startsWith("")) {
                return 4;
            }
            if (systemVersion.startsWith("")) {
                return 5;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 获取设备信息
     *
     * @return The value of sDeviceInfo.
     */
    public static String getDeviceInfo() {
        return sDeviceInfo;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static File getCacheDir(Context context) {
        // Builds the path <external storage>/Android/data/<package>/files/cache.
        File cacheDirectory = new File(new File(new File(Environment.getExternalStorageDirectory(), "Android"),
                "data"), context.getPackageName() + "/files/" + "cache");
        if (!cacheDirectory.exists()) {
            // Returns null when the directory cannot be created. The .nomedia file is written only
            // when the directory is first created, and a failure to write it is ignored.
            if (!cacheDirectory.mkdirs()) {
                return null;
            }
            try {
                new File(cacheDirectory, ".nomedia").createNewFile();
            } catch (IOException e) {
            }
        }
        return cacheDirectory;
    }

    public static String getHardware() {
        try {
            // Any Throwable while reading the field yields "0".
            return Build.HARDWARE;
        } catch (Throwable e) {
            return "0";
        }
    }

    /**
     * @deprecated 始终返回空串。
     */
    @Deprecated
    public static String getLegacyDeviceId(Context context) {
        return "";
    }

    /**
     * Candidates are tried in order, first the OAID, then the DUID, then the Android ID, and the
     * first non-empty one is returned. The OAID and DUID lookups each go through the 3000 ms
     * timeout wrapper.
     */
    public static String getUniqueId(Context context) {
        // 如果oaid为空则尝试使用duid
        String oaid = getOaid();
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }
        String duid = getDuid();
        if (!TextUtils.isEmpty(duid)) {
            return duid;
        }
        return getAndroidId();
    }


    /**
     * get rom version
     *
     * @return The value of sSystemVersion.
     */
    public static String getSystemVersion() {
        // A non-empty result is cached. A failure leaves the value empty and prints the stack
        // trace, so the read is attempted again on the next call.
        if (TextUtils.isEmpty(sSystemVersion)) {
            try {
                @SuppressLint("PrivateApi") Class<?> spClass = Class.forName("android.os.SystemProperties");
                Method method = spClass.getMethod("get", String.class, String.class);
                sSystemVersion = (String) method.invoke(spClass, "ro.build.version." + EraseBrandUtil.BRAND_O2 + "", "0");

                if (DEFAULT_VALUE == sSystemVersion) {
                    sSystemVersion = (String) method.invoke(spClass, "ro.build.version." + EraseBrandUtil.BRAND_MIX + "", "0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return sSystemVersion;
    }

    /**
     * 获取OAID
     *
     * @return The value of sOaid.
     */
    public static String getOaid() {
        return getOaidWithTimeout();
    }


    /**
     * 获取OAID
     *
     * @return The value of sOaid.
     */
    public static String queryOaid() {
        // The query runs only while sOaid is null. Once an empty string is cached at the end,
        // later calls return it without calling the SDK.
        if (sOaid == null) {
            Context appContext = AppUtil.getAppContext();
            if (isStdIdSupported(appContext)) {
                StdIDInfo idInfo = StdIDSDK.getStdIds(appContext, StdIDInfo.Type_OUID);
                boolean uidStatus = idInfo.getOUIDStatus();
                int permission = StdIDSDK.checkSelfOUIDPermission(appContext);
                // A permission code of -2 takes the OUID only when its status is true.
                // PERMISSION_GRANTED takes it directly, and PERMISSION_DENIED or any other code
                // only logs, leaving sOaid null.
                if (permission == -2) {
                    if (uidStatus) {
                        sOaid = idInfo.getOUID();
                    } else {
                        LogUtility.e(TAG, "getOUIDStatus is false");
                    }
                } else if (permission == PackageManager.PERMISSION_GRANTED) {
                    sOaid = idInfo.getOUID();
                } else if (permission == PackageManager.PERMISSION_DENIED) {
                    LogUtility.e(TAG, "getOAID: Pemission denied");
                }
            } else {
                LogUtility.e(TAG, "StdId not support");
            }

            if (!TextUtils.isEmpty(sOaid)) {
                return sOaid;
            }

            if (sOaid == null) {
                sOaid = "";
            }
            LogUtility.e(TAG, "sOAID is empty");
        }
        return sOaid;
    }

    public static String getOaidWithTimeout() {
        // Runs queryOaid with an empty-string fallback and a 3000 ms limit.
        return TimeoutExecutor.runWithTimeout(new Callable<String>() {
                                                  @Override
                                                  public String call() throws Exception {
                                                      return queryOaid();
                                                  }
                                              }
                , "", 3000L);
    }

    /**
     * 获取SDK API LEVEL
     *
     * @return The value of SdkInt.
     */
    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取设备系统版本
     *
     * @return The value of OsRelease.
     */
    public static String getOsRelease() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Generate deviceInfo
     *
     * @return the device info
     */
    public static String buildDeviceInfo() {
        // Joins four values with "/" in a fixed order: Android ID, GUID, OAID, DUID. For example,
        // Android ID "a1" with an empty GUID, OAID "o2" and an empty DUID gives "a1//o2/". A null
        // Android ID appears as "null".
        sDeviceInfo = getAndroidId() + "/" + getGuid() + "/" + getOaid() + "/" + getDuid();
        return sDeviceInfo;
    }

    public static String resolveBrand() {
        // The first resolved brand is cached for the life of the process. An empty Build.BRAND
        // leaves sBrand empty, so resolution runs again on the next call.
        if (!TextUtils.isEmpty(sBrand)) {
            return sBrand;
        }
        String obtainBrand = getBrand();
        String brand = null;

        // For example, if Build.BRAND equals BRAND_O1 and ro.product.brand.sub equals BRAND_R1,
        // sBrand becomes that sub-brand value. Without that sub-brand, it stays as Build.BRAND.
        if (EraseBrandUtil.BRAND_O1.equalsIgnoreCase(obtainBrand)) {
            // a BRAND_O1 device may report BRAND_R1 as its sub brand
            String brandSub = getBrandSub();
            if (EraseBrandUtil.BRAND_R1.equalsIgnoreCase(brandSub)) {
                obtainBrand = brandSub;
            }
            brand = obtainBrand;
        } else if (EraseBrandUtil.BRAND_R1.equalsIgnoreCase(obtainBrand)) {
            brand = obtainBrand;
        } else if (EraseBrandUtil.BRAND_P1.equalsIgnoreCase(obtainBrand)) {
            brand = obtainBrand;
        } else {
            try {
                // From Android N on, an unrecognized brand is reported as BRAND_P1 when the system
                // feature is present. Otherwise the raw Build.BRAND is kept, and any failure is
                // only printed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // devices with another Build.BRAND are detected by their system feature
                    String featrue = "" + EraseBrandUtil.BRAND_P2 + ".mobilephone";
                    if (AppUtil.getAppContext().getPackageManager().hasSystemFeature(featrue)) {
                        brand = EraseBrandUtil.BRAND_P1;
                    }
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(brand)) {
            obtainBrand = brand;
        }
        sBrand = obtainBrand;
        return sBrand;
    }

    public static String getBrandSub() {
        // An empty string is returned when the property is unset or reflection fails.
        String brandsub = "";
        try {
            @SuppressLint("PrivateApi") Class<?> spClass = Class.forName("android.os.SystemProperties");
            Method method = spClass.getMethod("get", String.class, String.class);
            brandsub = (String) method.invoke(spClass, "ro.product.brand.sub", "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return brandsub;
    }

    public static String getModel() {
        return Build.MODEL;
    }


    public static Platform getPlatform() {
        // An exact "qcom" hardware name maps to QUALCOMM. Any other hardware name is then matched
        // against MTK_PATTERN.
        if ("qcom".equals(getHardware())) {
            return Platform.QUALCOMM;
        } else if (MTK_PATTERN.matcher(getHardware()).find()) {
            return Platform.MTK;
        } else {
            return Platform.UNKNOWN;
        }
    }

    /**
     * get display id
     *
     * @return The value of sDisplayId.
     */
    public static String getDisplayId() {
        // Cached once non-empty. A failed or empty read is retried on the next call.
        if (TextUtils.isEmpty(sDisplayId)) {
            try {
                @SuppressLint("PrivateApi") Class<?> spClass = Class.forName("android.os.SystemProperties");
                Method method = spClass.getMethod("get", String.class, String.class);
                sDisplayId = (String) method.invoke(spClass, "ro.build.display.id", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return sDisplayId;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public enum Platform {
        UNKNOWN(0), MTK(1), QUALCOMM(2);

        private int type;

        Platform(int type) {
            this.type = type;
        }

        /**
         * This overloads the generated valueOf(String) by parameter type. Codes 1 and 2 map to MTK
         * and QUALCOMM, and every other number, including 0, maps to UNKNOWN.
         */
        public static Platform valueOf(int type) {
            switch (type) {
                case 1:
                    return MTK;
                case 2:
                    return QUALCOMM;
                default:
                    return UNKNOWN;
            }
        }
    }
}
