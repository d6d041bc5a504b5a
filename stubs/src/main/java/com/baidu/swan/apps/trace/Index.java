// Stand-in for com.baidu.swan.apps.trace.Index of Baidu's swan (smart program) runtime (no registry serves it):
// called members only. A figure the runtime watches: its value, got afresh from its updater\n// on each update (an updater that cannot tell leaves the last value).
package com.baidu.swan.apps.trace;

public class Index<T> {
    public final String name;
    private volatile ValueUpdater<T> mUpdater;
    private volatile T mValue;

    public Index(String name) {
        this.name = name;
    }

    public Index<T> updater(ValueUpdater<T> updater) {
        mUpdater = updater;
        return this;
    }

    public T update() {
        ValueUpdater<T> updater = mUpdater;
        if (updater != null) {
            try {
                mValue = updater.update();
            } catch (IllegalStateException e) {
                // the updater cannot tell now: the last value stays
            }
        }
        return mValue;
    }

    public interface ValueUpdater<T> {
        T update() throws IllegalStateException;
    }
}
