package app.core;

/**
 * Set-up that the shortcut callers run before ShortcutInfoFactory.create; the framework's ShortcutInfo.Builder that
 * the factory hands out needs none on this host.
 */
public class ShortcutCompat {

    public static void ensureInit() {
    }
}
