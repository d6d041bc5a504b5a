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
}
