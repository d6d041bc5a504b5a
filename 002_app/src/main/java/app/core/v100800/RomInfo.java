/*
 * Reads two system properties once, at class load, through reflection on
 * android.os.SystemProperties. It stores a ROM version string and a region label.
 */
package app.core.v100800;

import android.text.TextUtils;

public final class RomInfo {
    public static final String oemRegion;
    public static final String romVersion;

    static {
        String version;
        String region;
        String defaultValue = "unknown";
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Class[] parameterTypes = {String.class, String.class};
            // If the reflective call fails, the version falls back to "unknown".
            version = (String) systemProperties.getMethod("get", parameterTypes).invoke(systemProperties, "ro.rom.version", defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            version = defaultValue;
        }
        romVersion = version;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Class[] parameterTypes = {String.class, String.class};
            region = (String) systemProperties.getMethod("get", parameterTypes).invoke(systemProperties, "persist.sys.oem.region", defaultValue);
            // An empty region stays empty. "CN" maps to one label, and any other non-empty value
            // maps to the other. Because the default "unknown" is non-empty, an unset property
            // gets the non-CN label.
            if (!TextUtils.isEmpty(region)) {
                if (region.equals("CN")) {
                    region = "H2OS";
                } else {
                    region = "O2OS";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            region = "";
        }
        oemRegion = region;
    }
}
