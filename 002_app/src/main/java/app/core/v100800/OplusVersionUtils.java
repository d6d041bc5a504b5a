/*
 * Reflective probes of the vendor OS version, the product type and the region image type. Results
 * are cached in static Boolean fields, where null means not yet computed. Any failure caches
 * FALSE, so a failed probe is not retried. The version check is synchronized on the class, so its
 * cache is filled by one caller at a time.
 */
package app.core.v100800;

import android.text.TextUtils;
import android.util.Log;

public final class OplusVersionUtils {
    public static Boolean sIsOplusOS;
    public static Boolean sIsOverseaEnv;

    /**
     * Reads both the threshold constant and the current version from the vendor build class, then
     * caches whether current >= threshold. For example, if the current version equals the
     * constant, the result is true.
     */
    public static synchronized boolean isOplusOsAtLeast11_3() {
        boolean booleanValue;
        synchronized (OplusVersionUtils.class) {
            Boolean bool = sIsOplusOS;
            if (bool != null) {
                booleanValue = bool.booleanValue();
            } else {
                try {
                    Class<?> cls = Class.forName("com.oplus.os.OplusBuild");
                    // get(null) reads a static field. A missing class, a missing field or a
                    // non-Integer value throws, and the catch below turns that into a cached
                    // FALSE.
                    int intValue = ((Integer) cls.getField("OplusOS_11_3").get(null)).intValue();
                    int intValue2 = ((Integer) cls.getMethod("getOplusOSVERSION", new Class[0]).invoke(null, new Object[0])).intValue();
                    sIsOplusOS = Boolean.valueOf(intValue2 >= intValue);
                } catch (Exception e) {
                    sIsOplusOS = Boolean.FALSE;
                    Log.d("OplusVersionUtils", "Get OsVersion Exception : " + e.toString());
                }
                booleanValue = sIsOplusOS.booleanValue();
            }
        }
        return booleanValue;
    }

    public static boolean isLightRegionType() {
        String str = null;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            // The receiver is ignored because SystemProperties.get is static. This result is never
            // cached, so each call reads the property again.
            str = (String) cls.getMethod("get", String.class).invoke(cls, "ro.oplus.image.my_region.type");
        } catch (Throwable th) {
            Logger2.log("OplusVersionUtils", "Fail to get properties: " + th.getMessage());
        }
        // Null or empty yields false. A value such as "X-Light" yields true, because only the
        // substring is checked.
        return !TextUtils.isEmpty(str) && str.contains("-Light");
    }

    /**
     * The full-product feature wins over both light features, so a device declaring full and light
     * is treated as not light. The cache field holds this light-product answer.
     */
    public static boolean isLightProduct() {
        Boolean bool = sIsOverseaEnv;
        if (bool != null) {
            return bool.booleanValue();
        }
        try {
            if (AppContext.get().getPackageManager().hasSystemFeature("oplus.software.support_gp.product_full")) {
                sIsOverseaEnv = Boolean.FALSE;
            } else if (AppContext.get().getPackageManager().hasSystemFeature("oplus.software.support_gp.product_light_h") || AppContext.get().getPackageManager().hasSystemFeature("oplus.software.support_gp.product_light")) {
                sIsOverseaEnv = Boolean.TRUE;
            } else {
                // No product feature declared: fall back to the region image type.
                sIsOverseaEnv = isLightRegionType();
            }
        } catch (Throwable th) {
            sIsOverseaEnv = Boolean.FALSE;
            Logger2.logError("OplusVersionUtils", "Get Light Exception" + th.getMessage());
        }
        // Every branch above assigns the field, so it is non-null here.
        return sIsOverseaEnv.booleanValue();
    }
}
