package app.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Status bar of the game screens: applyStyle turns the status bar's dark icons on or off.
 */
public final class StatusBarHelper {

    public static void applyStyle(Activity activity, boolean lightStatusBar) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(lightStatusBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setForeground(Activity activity, boolean foreground) {
    }

    public static void updateLaunchParams(String pkg, Bundle params) {
    }
}
