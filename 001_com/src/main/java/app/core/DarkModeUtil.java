package app.core;

import android.content.Context;
import android.content.res.Configuration;

import com.nearme.common.util.AppUtil;

/** Whether the given context shows the night (dark) theme. */
public class DarkModeUtil {
    public static boolean isDarkMode(Context context) {
        if (context == null) {
            return false;
        }
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /** The app's own context in the night theme. */
    public static boolean isDarkMode() {
        return isDarkMode(AppUtil.getAppContext());
    }

    public static boolean isNightMode(Context context) {
        return isDarkMode(context);
    }

    public static boolean isNightMode() {
        return isDarkMode();
    }

    /** The app's night mode (AppCompatDelegate) that matches the system's theme now. */
    public static int getNightMode(int oldNightMode) {
        return isDarkMode() ? androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES
                : androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO;
    }

    /** Whether the system's theme is not the night mode (Configuration.UI_MODE_NIGHT_*) the screen was started with. */
    public static boolean isNightModeChanged(int oldNightMode) {
        return (AppUtil.getAppContext().getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) != oldNightMode;
    }

    /** Whether the app's configuration has not yet taken the system's theme. */
    public static boolean isConfigChanged(int oldNightMode) {
        return (android.content.res.Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                != (AppUtil.getAppContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }
}
