/*
 * Works out the device's phone brand, OS version and region from Build.BRAND, system properties
 * read by reflection and package-manager system features. Most results are memoized in static
 * fields on first use: getPhoneBrand(Context) feeds getBrandConfigMark and reloadRegionValue, and
 * isRMBrand shares the sub-brand cache that getSubBrand fills. Brand constants come from
 * ThreeBrandUtil lookups, so every comparison runs against those values rather than literals. The
 * caches are plain static fields without locking, so concurrent first calls may each compute a
 * value and the last write stays.
 */
package com.nearme.play.sdk.common;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.EraseBrandUtil;
import com.nearme.common.util.ReflectHelp;
import com.nearme.play.log.QGLog;

import java.lang.reflect.Method;

public class BrandUtil {
    public static final String BRAND_O = ThreeBrandUtil.get("o2");
    public static final String BRAND_OP = ThreeBrandUtil.get("p");
    public static final String BRAND_RM = ThreeBrandUtil.get("r");
    private static final String OS_VERSION_UNKNOWN = "0";
    private static final String TAG = "BrandUtil";
    private static String BRAND_CONFIG_MARK = "";
    private static String COLOR_OS_VERSION = "";
    private static int mBrandOsVersion = -1;
    private static String sPhoneBrand = null;
    private static SubBrandInfo sSubBrandInfo = new SubBrandInfo();
    public static String BRAND = null;
    private static String mRegion = null;

    /**
     * Removes every %brand% marker from the string resource, e.g. "%brand% Games" becomes " Games"
     * with its leading space kept.
     */
    public static String batchFormatStrForBrand(Context context, int resId) {
        String mask = context.getString(resId);
        return mask.replace("%brand%", "");
    }

    /**
     * Fills the resource's first format argument with an empty string, for resources written with
     * a format specifier instead of the %brand% marker.
     */
    public static String formatStrForBrand(Context context, int resId) {
        return context.getString(resId, "");

    }

    /**
     * Wraps the context-based phone brand in # marks, e.g. brand X gives "#X#"; EngineConfigUtil
     * appends this mark to config keys to find brand-specific overrides, and it is built once then
     * reused.
     */
    public static String getBrandConfigMark(Context context) {
        if (TextUtils.isEmpty(BRAND_CONFIG_MARK)) {
            BRAND_CONFIG_MARK = "#" + getPhoneBrand(context) + "#";
        }
        return BRAND_CONFIG_MARK;
    }

    /**
     * Returns the cached value once it is non-negative; otherwise calls the OS build class's
     * version getter by reflection, with the method name built from an encoded fragment, and any
     * failure, including a null result, leaves the version at 0.
     */
    public static int getBrandOSVersion() {
        if (mBrandOsVersion >= 0) {
            return mBrandOsVersion;
        }

        int version = 0;
        try {
            String fields = "get" + EraseBrandUtil.decode("Q29sb3JPUw==") + "VERSION";
            Object object = ReflectUtils.invokeMethod("com.color.os.ColorBuild", null, fields, null, null);
            version = (Integer) object;
        } catch (Exception e) {
            String error = e.toString();
            QGLog.e(TAG, "exception: " + error + ", version: " + OS_VERSION_UNKNOWN);
        }

        // On 0, the ROM version prefix picks 3, 4 or 5 for V1.4, V2.0 and V2.1 and returns it at
        // once without caching; any other prefix falls through and 0 is cached.
        if (version == 0) {
            try {
                String mobileRomVersion = getMobileRomVersion();
                if (mobileRomVersion.startsWith("V1.4")) {
                    return 3;
                } else if (mobileRomVersion.startsWith("V2.0")) {
                    return 4;
                } else if (mobileRomVersion.startsWith("V2.1")) {
                    return 5;
                }
            } catch (Exception ignored) {
            }
        }

        mBrandOsVersion = version;

        return version;
    }

    private static String getBuildBrand() {
        return Build.BRAND;
    }

    /**
     * Reads a brand-specific ROM version property through android.os.SystemProperties with "0" as
     * default; the value is cached once non-empty, a reflection failure leaves it empty so the
     * next call retries, and each call logs the result.
     */
    public static String getMobileRomVersion() {
        if (TextUtils.isEmpty(COLOR_OS_VERSION)) {
            try {
                Class cls = Class.forName("android.os.SystemProperties");
                Method getMethod = cls.getMethod("get", String.class, String.class);
                COLOR_OS_VERSION = (String) getMethod.invoke(cls, "ro.build.version." + EraseBrandUtil.BRAND_O2 + "rom", "0");
                if ("0" == COLOR_OS_VERSION) {
                    COLOR_OS_VERSION = (String) getMethod.invoke(cls, "ro.build.version." + EraseBrandUtil.BRAND_MIX + "rom", "0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        QGLog.d(TAG, "getMobileRomVersion result is: " + COLOR_OS_VERSION);
        return COLOR_OS_VERSION;
    }

    /**
     * Checks OP first, then RM, then O, so a device matching several gets the earliest; with no
     * match it falls back to Build.BRAND. The result is cached in the public BRAND field, and a
     * non-empty preset BRAND skips detection entirely.
     */
    public static String getPhoneBrand(Context context) {
        if (!TextUtils.isEmpty(BRAND)) {
            return BRAND;
        }

        if (isOPBrand(context)) {
            BRAND = BRAND_OP;
        } else if (isRMBrand()) {
            BRAND = BRAND_RM;
        } else if (isOBrand()) {
            BRAND = BRAND_O;
        }

        if (BRAND == null) {
            BRAND = getBuildBrand();
        }

        return BRAND;
    }

    /**
     * Context-free variant with its own rules: a BRAND_O1 device reports its sub-brand only when
     * that equals BRAND_R1; BRAND_R1 or BRAND_P1 devices report their own brand; any other device
     * on Android N or later with the BRAND_P2 mobilephone feature reports BRAND_P1; otherwise
     * Build.BRAND. Matching ignores case, and the result is cached in sPhoneBrand, apart from the
     * context-based BRAND.
     */
    public static String getPhoneBrand() {
        if (!TextUtils.isEmpty(sPhoneBrand)) {
            return sPhoneBrand;
        }

        String brand = getBuildBrand();
        String brandExpand = null;
        if (EraseBrandUtil.BRAND_O1.equalsIgnoreCase(brand)) {
            String subBrand = getSubBrand();
            if (EraseBrandUtil.BRAND_R1.equalsIgnoreCase(subBrand)) {
                brandExpand = subBrand;
            }
        } else if (EraseBrandUtil.BRAND_R1.equalsIgnoreCase(brand)
                || EraseBrandUtil.BRAND_P1.equalsIgnoreCase(brand)) {
            brandExpand = brand;
        } else {
            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    if (AppUtil.getAppContext().getPackageManager().hasSystemFeature("com." + EraseBrandUtil.BRAND_P2 + ".mobilephone")) {
                        brandExpand = EraseBrandUtil.BRAND_P1;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(brandExpand)) {
            brand = brandExpand;
        }

        sPhoneBrand = brand;

        return sPhoneBrand;
    }

    public static String getPhoneName() {
        return Build.MODEL;
    }

    /**
     * Loads the region on the first call; after that it stays fixed until reloadRegionValue runs
     * again.
     */
    public static String getRegion(Context context) {
        if (mRegion == null) {
            reloadRegionValue(context);
        }

        return mRegion;
    }

    /**
     * Reads the sub-brand system property by reflection into the shared sSubBrandInfo; success
     * marks it fetched so isRMBrand skips the lookup next time, while failure stores "" and leaves
     * it unfetched so the read is retried.
     */
    private static String getSubBrand() {
        try {
            Class localClass = Class.forName("android.os.SystemProperties");
            Class[] paramArrayOfClass = new Class[2];
            paramArrayOfClass[0] = String.class;
            paramArrayOfClass[1] = String.class;
            Method localMethod = localClass.getMethod("get", paramArrayOfClass);
            Object[] arrayOfObject = new Object[2];
            arrayOfObject[0] = "ro.product.brand.sub";
            arrayOfObject[1] = "";
            sSubBrandInfo.subBrand = (String) localMethod.invoke(localClass, arrayOfObject);

            sSubBrandInfo.hadGetSubBrand = true;
        } catch (Exception e) {
            sSubBrandInfo.subBrand = "";
            sSubBrandInfo.hadGetSubBrand = false;
            e.printStackTrace();
        }

        return sSubBrandInfo.subBrand;
    }

    /**
     * Reads a system property through ReflectHelp; defaValue is what SystemProperties.get returns
     * when the property is unset.
     */
    private static String getSystemProperties(String property, String defaValue) {
        Class cls = ReflectHelp.getClassFromName("android.os.SystemProperties");
        return (String) ReflectHelp.invokeStatic(cls, "get", new Class[]{String.class, String.class}, new Object[]{property, defaValue});
    }

    public static boolean isOBrand() {
        String brand = getBuildBrand();
        return !TextUtils.isEmpty(brand) && brand.equalsIgnoreCase(BRAND_O);
    }

    /**
     * True when Build.BRAND equals BRAND_OP ignoring case, or on Android N and later when the
     * package manager reports the mobilephone feature built from the p1 template; an error during
     * the feature check counts as false.
     */
    public static boolean isOPBrand(Context context) {
        String brand = getBuildBrand();
        if (!TextUtils.isEmpty(brand) && brand.equalsIgnoreCase(BRAND_OP)) {
            return true;
        }

        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                if (context.getPackageManager().hasSystemFeature(ThreeBrandUtil.replace("com.#p1#.mobilephone"))) {
                    return true;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return false;
    }

    /**
     * Tests the sub-brand first, reusing the cached one when it was fetched, then Build.BRAND, so
     * either property equal to BRAND_RM is enough.
     */
    public static boolean isRMBrand() {
        String brand;
        if (sSubBrandInfo.hadGetSubBrand) {
            brand = sSubBrandInfo.subBrand;
        } else {
            brand = getSubBrand();
        }

        if (!TextUtils.isEmpty(brand) && brand.equalsIgnoreCase(BRAND_RM)) {
            return true;
        }

        return !TextUtils.isEmpty(getBuildBrand()) && getBuildBrand().equalsIgnoreCase(BRAND_RM);

    }

    /**
     * For the p1 brand the region comes from the OEM region property; otherwise it comes from the
     * brand-specific region property, both defaulting to "cn". An "oc" result is kept only when
     * the exp version feature is present, and is otherwise replaced with "cn".
     */
    public static void reloadRegionValue(Context context) {
        String brand = getPhoneBrand(context);
        if (!TextUtils.isEmpty(brand) && brand.trim().equalsIgnoreCase(ThreeBrandUtil.get("p1"))) {
            mRegion = getSystemProperties("persist.sys.oem.region", "cn");
            return;
        }

        mRegion = getSystemProperties(ThreeBrandUtil.replace("persist.sys.#o1#.region"), "cn");
        if ("oc".equals(mRegion)) {
            Context markContext = AppUtil.getAppContext();
            if (!markContext.getPackageManager().hasSystemFeature(ThreeBrandUtil.replace("#o1#.version.exp"))) {
                mRegion = "cn";
            }
        }
    }

    /**
     * Holds the sub-brand lookup result and whether it succeeded; the private constructor means
     * only BrandUtil creates it, as its single shared instance.
     */
    public static class SubBrandInfo {
        private boolean hadGetSubBrand = false;
        private String subBrand = "";

        private SubBrandInfo() {
        }
    }
}
