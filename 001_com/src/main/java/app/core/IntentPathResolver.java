/*
 * getReferrer ignores both arguments and always returns an empty string.
 */
package app.core;

import android.content.Intent;

import org.brivirel.launch.LaunchUtils;

public final class IntentPathResolver {

    public static String getReferrer(LaunchUtils.LaunchInfo info, Intent intent) {
        return "";
    }
}
