/*
 * Sets an activity's system UI flags, using the light status bar flag on Android M and later and
 * the raw value 16 before that.
 */
package app.core;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class SystemUiHelper {

    public static int getSystemUiFlags() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            : 16;
    }

    public static void applySystemUiFlags(Activity activity) {
        // setSystemUiVisibility replaces the whole flag set, so any flags set earlier are cleared.
        activity.getWindow().getDecorView().setSystemUiVisibility(getSystemUiFlags());
    }

}
