package app.core;

import android.content.Context;

/**
 * The "ShortcutProvider": whether the home screen holds a shortcut for the package.
 */
public interface ShortcutProvider {
    boolean hasShortcutInstalled(Context context, String packageName);
}
