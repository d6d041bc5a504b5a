// Stand-in for com.oplus.wrapper.os.SystemProperties, the OEM framework's public wrapper over the system
// properties (device boot class path; no registry serves it): called members only. It reads the platform's
// own properties.
package com.oplus.wrapper.os;

public class SystemProperties {
    private SystemProperties() {
    }

    public static String get(String key) {
        return android.os.SystemProperties.get(key);
    }

    public static boolean getBoolean(String key, boolean def) {
        return android.os.SystemProperties.getBoolean(key, def);
    }
}
