package app.core;

import android.app.Activity;

import com.bumptech.glide.Glide;

/**
 * Frees the memory an activity's screens hold beside the runtime's own page caches (CleanManager).
 */
public final class ActivityMemoryCleaner {

    private ActivityMemoryCleaner() {
    }

    /**
     * Drops Glide's memory cache, as GameActivity does when it goes (chosen here: the tree shows no
     * other memory an activity keeps); Glide asks for the main thread.
     */
    public static void clean(Activity activity) {
        Glide.get(activity).clearMemory();
    }
}
