/*
 * Returns the launch action string, storing the fixed constant in a static field on first call;
 * the context argument is not used.
 */
package org.brivirel.common.utils;

import android.content.Context;

public class IntentUtils {

    private static final String LAUNCH_ACTION_EXTENSION = "com.nearme.instant.action.LAUNCH";
    private static String sLaunchAction;

    public static String getLaunchAction(Context context) {
        if (sLaunchAction == null) {
            sLaunchAction = LAUNCH_ACTION_EXTENSION;
        }
        return sLaunchAction;
    }

}
