package app.core;

import android.content.Context;
import android.content.Intent;

/**
 * The shortcut rule a controller applies unless it has its own: a shortcut of the action may be
 * made while the controller's permission check finds no shortcut control needed for the package.
 */
public class ShortcutPolicy {

    public static boolean isAllowedByDefault(ShortcutController controller, String pkg, String action,
                                             Intent intent, Context context) {
        return !controller.checkPermission(context, pkg, action);
    }
}
