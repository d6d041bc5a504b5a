/*
 * Keeps one process-wide list of LifecycleCallback objects and fans foreground, background,
 * visible and invisible events out to them in the order they were added. The single instance is
 * created lazily with double-checked locking on a volatile field. Because the list is
 * copy-on-write, a callback may add or remove listeners while an event is being delivered; such
 * changes show from the next dispatch, since each loop walks a snapshot.
 */
package com.nearme.instant.runtime;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LifecycleManager {

    private static volatile LifecycleManager lifecycleManager;

    private final CopyOnWriteArrayList<LifecycleCallback> lifecycleCallbacks = new CopyOnWriteArrayList<>();

    private LifecycleManager() {
    }

    public static LifecycleManager getInstance() {
        if (lifecycleManager == null) {
            synchronized (LifecycleManager.class) {
                if (lifecycleManager == null) {
                    lifecycleManager = new LifecycleManager();
                }
            }
        }
        return lifecycleManager;
    }

    /**
     * Null and already-present callbacks are ignored, so a repeated add still yields one call per
     * event.
     */
    public void addLifecycleListener(LifecycleCallback lifecycleCallback) {
        if (lifecycleCallback != null && !this.lifecycleCallbacks.contains(lifecycleCallback)) {
            this.lifecycleCallbacks.add(lifecycleCallback);
        }
    }

    /**
     * Each dispatch walks the snapshot taken when iteration starts, and the null check skips empty
     * slots.
     */
    public void dispatchInvisible() {
        Iterator<LifecycleCallback> it = this.lifecycleCallbacks.iterator();
        while (it.hasNext()) {
            LifecycleCallback next = it.next();
            if (next != null) {
                next.onInvisible();
            }
        }
    }

    public void dispatchVisible() {
        Iterator<LifecycleCallback> it = this.lifecycleCallbacks.iterator();
        while (it.hasNext()) {
            LifecycleCallback next = it.next();
            if (next != null) {
                next.onVisible();
            }
        }
    }

    /**
     * Returns a read-only view of the live list, not a copy, so later adds and removes show
     * through it.
     */
    @Deprecated
    public List<LifecycleCallback> getLifecycleCallbacks() {
        return Collections.unmodifiableList(this.lifecycleCallbacks);
    }

    public void dispatchForeground() {
        Iterator<LifecycleCallback> it = this.lifecycleCallbacks.iterator();
        while (it.hasNext()) {
            LifecycleCallback next = it.next();
            if (next != null) {
                next.onForeground();
            }
        }
    }

    /**
     * Removing a callback that was never added changes nothing.
     */
    public void removeLifecycleListener(LifecycleCallback lifecycleCallback) {
        if (lifecycleCallback != null) {
            this.lifecycleCallbacks.remove(lifecycleCallback);
        }
    }

    public void dispatchBackground() {
        Iterator<LifecycleCallback> it = this.lifecycleCallbacks.iterator();
        while (it.hasNext()) {
            LifecycleCallback next = it.next();
            if (next != null) {
                next.onBackground();
            }
        }
    }
}
