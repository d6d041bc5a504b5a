package app.shared.core;

import android.app.Dialog;

import app.core.DarkModeUtil;
import app.core.DialogDarkModeUtil;

/** The app's day/night theme for its dialogs. */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    /** Keeps the system's forced dark off a dialog when the app pins day mode. */
    public static void applyTheme(Dialog dialog) {
        DialogDarkModeUtil.disableForceDark(dialog);
    }

    public static boolean isDarkMode() {
        return DarkModeUtil.isDarkMode();
    }
}
