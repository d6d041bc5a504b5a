/*
 * Base for Runnable work wrappers whose run state sits in mEnable. cancel(false) switches off the
 * current flag and installs a fresh enabled one. cancel(true) marks the item removed and leaves it
 * disabled for good.
 */
package com.oplus.ocd;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 任务执行包装类的基类
 */
public abstract class DispatchWorkItem implements Runnable {
    protected volatile AtomicBoolean mEnable = new AtomicBoolean(true);
    private volatile boolean mRemoved = false;

    public void cancel(boolean remove) {
        if (mRemoved) {
            mEnable.set(false);
            return;
        }

        if (!remove) {
            mEnable.set(false);
            mEnable = new AtomicBoolean(true);
            if (mRemoved) {
                mEnable.set(false);
            }
        } else {
            mRemoved = true;
            mEnable.set(false);
        }
    }
}
