package app.core;

import android.content.Context;

/** The storage passes of QuickAppAlarmService's idle job. */
public class CacheMaintainer {

    /** Runs on every idle job; what it would check is not in the tree: does nothing. */
    public static void checkCache(Context context) {
    }

    /** Trims the apps' data down to the size limit (CacheReducer's pass, which nothing else starts). */
    public static void trimCache(Context context) {
        CacheReducer.schedule();
    }
}
