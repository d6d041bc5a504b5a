package app.core;

import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.LaunchFromProvider;

/**
 * Records, per quick app, what the splash ad decision of a launch was based on, into the launch
 * statistics of the package, and tells which launched packages are games.
 */
public class AdStatsLogger {
    public static final String KEY_INFO_VALID = "E_ad_info_valid";
    public static final String KEY_STAT_INFO = "E_ad_stat_info";
    public static final String KEY_SETTING = "E_ad_switch";
    public static final String KEY_LAUNCH_TIME = "E_launch_time";

    public static void putValue(String pkg, String key, String value) {
        LaunchFromProvider provider = ProviderManager.getDefault().getProvider(LaunchFromProvider.NAME);
        if (provider != null) {
            provider.putValue(pkg, key, value);
        }
    }

    public static void record(String pkg) {
        putValue(pkg, KEY_LAUNCH_TIME, String.valueOf(System.currentTimeMillis()));
    }

    public static void recordInfoValid(String pkg, boolean valid) {
        putValue(pkg, KEY_INFO_VALID, String.valueOf(valid));
    }

    public static void recordStatInfo(String pkg, String statInfo) {
        putValue(pkg, KEY_STAT_INFO, statInfo);
    }

    public static void recordSetting(String pkg, boolean splashAdSwitch) {
        putValue(pkg, KEY_SETTING, String.valueOf(splashAdSwitch));
    }

    /**
     * True when the server's information about the package is known.
     */
    public static boolean isAdPackage(String pkg) {
        return AppStateManager.getInstance().getAppInfo(pkg).isInfoValid();
    }

    /**
     * The package's type as the server gives it: 1 a quick app, 2 a quick game.
     */
    public static int getAdType(String pkg) {
        return AppStateManager.getInstance().getAppInfo(pkg).getAppType();
    }
}
