/*
 * Keeps a list of lifecycle observers and forwards each lifecycle event to every registered
 * observer, in registration order. Registering, unregistering and dispatching all lock the same
 * list. Each callback therefore runs while that lock is held, and an observer must not register or
 * unregister from inside its own callback on that thread, because the for-each iterator would then
 * see the change.
 */
package com.baidu.webkit.engine;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public final class ZeusLifecycleDispatcher {
    private final ArrayList<IZeusLifecycleObserver> observers = new ArrayList<IZeusLifecycleObserver>();

    public final void dispatchOnCreate(boolean preCreate) {
        synchronized (observers) {
            for (IZeusLifecycleObserver observer : observers) {
                observer.onCreate(preCreate);
            }

        }
    }

    public final void dispatchOnDestroy() {
        synchronized (observers) {
            for (IZeusLifecycleObserver observer : observers) {
                observer.onDestroy();
            }
        }
    }

    public final void dispatchOnIdle() {
        synchronized (observers) {
            for (IZeusLifecycleObserver observer : observers) {
                observer.onIdle();
            }
        }
    }

    public final void dispatchOnPause() {
        synchronized (observers) {
            for (IZeusLifecycleObserver observer : observers) {
                observer.onPause();
            }
        }
    }

    public final void dispatchOnResume() {
        synchronized (observers) {
            for (IZeusLifecycleObserver observer : observers) {
                observer.onResume();
            }
        }
    }

    /**
     * Duplicates are not checked, so an observer registered twice receives every event twice.
     */
    public final void register(@NonNull IZeusLifecycleObserver observer) {
        synchronized (observers) {
            observers.add(observer);
        }
    }

    /**
     * Removes only the first matching entry, compared with equals; an observer that was never
     * registered is ignored.
     */
    public final void unregister(@NonNull IZeusLifecycleObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }
}
