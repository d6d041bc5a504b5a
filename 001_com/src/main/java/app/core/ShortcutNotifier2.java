package app.core;

/** Per-package switches the distribution asks about. */
public class ShortcutNotifier2 {

    /** Whether the package's snapshot is fetched. No rule stands in the tree: conservative answer, no. */
    public static boolean supportsSnapshot(AdPosInfo remoteInfo) {
        return false;
    }

    /** Whether the platform may notify for the package (the "sysop" provider). No rule stands in the tree: conservative answer, no. */
    public static boolean canNotify(String pkg) {
        return false;
    }

    /** Whether the app may use the feature by the old per-feature rule (UnionPermissionController's old mode). No rule stands in the tree: conservative answer, no. */
    public static boolean isFeatureAllowed(String appId, String feature) {
        return false;
    }
}
