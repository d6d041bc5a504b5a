/*
 * Helpers around the private "toolkit" SharedPreferences and keys suffixed with EXTRA_KEY; both
 * flag queries return false whatever key or default is passed.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.nearme.common.util.AppUtil;

public class BackdoorUtil {
    public static final String EXTRA_KEY = "EXTRA_FROM_BACKDOOR";

    public static String withBackdoorSuffix(String key) {
        // For key "a" this yields "a_EXTRA_FROM_BACKDOOR".
        return key + "_" + EXTRA_KEY;
    }

    public static SharedPreferences getToolkitPreferences() {
        return AppUtil.getAppContext().getSharedPreferences("toolkit", Context.MODE_PRIVATE);
    }

    public static boolean isBackdoorEnabled(String key) {
        return false;
    }

    public static boolean getBackdoorFlag(String key, boolean defaultFlag) {
        return false;
    }
}
