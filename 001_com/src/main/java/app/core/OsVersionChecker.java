package app.core;

/**
 * Stand-in for the device's launcher badge (the OS interface that shows a count on an app's
 * shortcut): the tree has none, so badges count as unsupported and a count is not shown.
 */
public final class OsVersionChecker {
    /** BadgeUtil's and nearme.badge's code for "OS not supported". */
    private static final int CODE_NOT_SUPPORTED = 203;

    private OsVersionChecker() {
    }

    public static boolean isBadgeSupported() {
        return false;
    }

    /** Shows count on pkg's shortcut; the code nearme.badge answers. */
    public static int setBadgeCount(String pkg, int count) {
        return CODE_NOT_SUPPORTED;
    }
}
