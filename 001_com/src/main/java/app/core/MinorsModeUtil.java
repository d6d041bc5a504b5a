package app.core;

import android.content.Context;
import android.content.Intent;

/**
 * Minors mode is the system's screen that the general settings open (ENTER_MINORS_MODE in its package); its state is
 * kept there.
 */
public class MinorsModeUtil {
    private static final String ACTION_MINORS_MODE = "com.android.action.ENTER_MINORS_MODE";
    private static final String PACKAGE_MINORS_MODE = "com.coloros.digitalwellbeing";

    /** Supported when the device has that screen. */
    public static boolean isSupported(Context context) {
        Intent intent = new Intent(ACTION_MINORS_MODE).setPackage(PACKAGE_MINORS_MODE);
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    /** The system screen keeps the state and the tree reads none of it: the row shows the mode as off. */
    public static boolean isEnabled(Context context) {
        return false;
    }
}
