/*
 * Returns the SDK version name and numeric version code as fixed values.
 */
package com.ixtavio.mobad.core.utils;

public class MobAdSdkUtils {
    public static String getSdkVersionName() {
        return "10.5.0";
    }

    public static int getSdkVersionCode() {
        return 100050007;
    }
}
