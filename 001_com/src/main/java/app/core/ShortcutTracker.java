package app.core;

import java.util.HashMap;

/**
 * Records what became of a quick app's desktop shortcut, as shortcut statistics events (category
 * 2012): 206 deleted from the desktop, 207 failed against the desktop's version.
 */
public class ShortcutTracker {
    public static final String CATEGORY_SHORTCUT = "2012";
    public static final String EVENT_DELETED = "206";
    public static final String EVENT_FAILED_WITH_DESKTOP = "207";

    public static final ShortcutTracker INSTANCE = new ShortcutTracker();

    public static ShortcutTracker getInstance() {
        return INSTANCE;
    }

    public void recordDeleted(String pkg) {
        StatisticsHelper.getInstance().report(pkg, CATEGORY_SHORTCUT, EVENT_DELETED, -1L, new HashMap<>());
    }

    public void recordFailedWithDesktop(String pkg) {
        StatisticsHelper.getInstance().report(pkg, CATEGORY_SHORTCUT, EVENT_FAILED_WITH_DESKTOP, -1L,
                new HashMap<>());
    }
}
