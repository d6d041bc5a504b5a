package app.core;

import com.nearme.common.util.AppUtil;

/**
 * The user's freeze of the quick-app service, one flag kept in the app's preferences: reset() (the
 * freeze dialog's agree) sets it; while it is set the service is frozen and not available.
 */
public class QuickAppServiceState {

    public static final String KEY_FROZEN = "quickapp.service.frozen";

    private QuickAppServiceState() {
    }

    public static void reset() {
        AppPrefs.SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).edit().putBoolean(KEY_FROZEN, true).apply();
    }

    public static boolean isRunning() {
        return AppPrefs.SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).getBoolean(KEY_FROZEN, false);
    }

    public static boolean isBootDisabled() {
        return isRunning();
    }

    public static boolean shouldHideCloseButton() {
        return isRunning();
    }

    public static boolean isAvailable() {
        return !isRunning();
    }
}
