package app.core;

import android.content.Context;

import org.brivirel.common.utils.ShortcutManager;

/**
 * The registered ShortcutProvider: asks ShortcutManager.
 */
public enum ShortcutProviders implements ShortcutProvider {
    INSTANCE;

    @Override
    public boolean hasShortcutInstalled(Context context, String packageName) {
        return ShortcutManager.hasShortcutInstalled(context, packageName);
    }
}
