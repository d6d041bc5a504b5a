package app.core;

import android.content.Context;
import android.content.pm.ShortcutManager;

import java.util.Collections;

/**
 * Takes an app's pinned home screen shortcut (id = its package, as ShortcutManager pins it) out of use.
 */
public class ShortcutCleaner {

    public static void clean(Context context, String pkg) {
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null) {
            return;
        }
        manager.disableShortcuts(Collections.singletonList(pkg));
        org.brivirel.common.utils.ShortcutManager.updateDb(context, pkg);
    }
}
