/*
 * Keeps shared content-observer state in static fields: a Lazy holder, a concurrent map and a
 * concurrent queue usable from several threads without extra locking. The private constructor
 * leaves INSTANCE as the only instance.
 */
package org.brivirel.features.nearme.contentresolver;

import app.core.v100800.Lazy;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class ContentObserverRegistry {
    public static final ContentObserverRegistry INSTANCE = new ContentObserverRegistry();
    public static final Lazy observerLazy = kotlin.a_2.a(HapContentObserver$mObserver$2.INSTANCE);
    public static final ConcurrentHashMap observers = new ConcurrentHashMap<>();
    public static final ConcurrentLinkedQueue pendingQueue = new ConcurrentLinkedQueue<>();

    private ContentObserverRegistry() {
    }
}
