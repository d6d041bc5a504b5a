package app.core;

/** Per-package switches the distribution asks about. */
public class ShortcutNotifier2 {

    /** Whether the package's snapshot is fetched. No rule stands in the tree: conservative answer, no. */
    public static boolean supportsSnapshot(AdPosInfo remoteInfo) {
        return false;
    }
}
