/*
 * Gives the current process's WebView its own data directory, using a suffix built from the
 * process name plus a caller-given tag. It acts only on Android P and later, and a static flag
 * remembers success so later calls do nothing.
 */
package app.core;

import android.content.Context;
import android.webkit.WebView;

import com.nearme.instant.game.util.ProcessUtils;
import com.nearme.play.log.QGLog;

public class GameWebViewHelper {
    public static final String TAG = "GameWebViewUtils";
    public static boolean dataDirSet = false;

    public static void setDataDirectory(Context context, String processSuffix) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            if (!dataDirSet && context != null) {
                try {
                    String processName = ProcessUtils.getCurrentProcessName(context);
                    String suffix;
                    // Example: process "com.app:game" with processSuffix "web" gives "game.web"; a
                    // name without a colon is used whole, so "com.app" gives "com.app.web".
                    if (processName.contains(":")) {
                        suffix = processName.substring(processName.indexOf(":") + 1);
                    } else {
                        suffix = processName;
                    }
                    suffix = suffix + "." + processSuffix;
                    QGLog.d(TAG, "setDataDirectory; " + suffix);
                    // WebView accepts a suffix only before it is first used in the process. A
                    // thrown exception is logged and dataDirSet stays false, so a later call tries
                    // again.
                    WebView.setDataDirectorySuffix(suffix);
                    dataDirSet = true;
                } catch (Exception e) {
                    QGLog.e(TAG, "setDataDirectory failed!", e);
                }
            }
        }
    }
}
