/*
 * Makes each value set reach just one observer once: setValue raises a shared pending flag, and
 * observe wraps every observer so that only the wrapper that clears the flag forwards the value.
 */
package com.oplus.web.container.webview.utils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>
 * 用于处理livedata多次回调问题：每次设置的值只会被分发一次，
 * 由第一个收到变化的订阅者消费，之后的回调不会再收到该值，直到重新设置值。
 * </p>
 */
public class SingleLiveData<T> extends MutableLiveData<T> {

    private final AtomicBoolean mPending = new AtomicBoolean(false);

    /**
     * 发送一个空值事件
     */
    @MainThread
    public void call() {
        setValue(null);
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, t -> {
            // The atomic check-and-clear lets the first wrapper consume the value; later observers
            // see false and get nothing.
            if (mPending.compareAndSet(true, false)) {
                observer.onChanged(t);
            }
        });
    }

    @Override
    @MainThread
    public void setValue(@Nullable T t) {
        // Set before super.setValue, which dispatches to active observers at once.
        mPending.set(true);
        super.setValue(t);
    }
}
