/*
 * show only unregisters the given path from CustomPushManager, passing null.
 */
package app.core;

public class ShortcutNotifier {
    public static void show(String path) {
        CustomPushManager.getInstance().unregister(path, null);
    }
}
