package app.core;

import com.nearme.instant.runtime.LifecycleCallback;

/**
 * The visibility callbacks of a LifecycleCallback that only follows foreground and background:
 * they do nothing.
 */
public final class LifecycleVisibilityHelper {
    private LifecycleVisibilityHelper() {
    }

    public static void onVisible(LifecycleCallback callback) {
    }

    public static void onInvisible(LifecycleCallback callback) {
    }
}
