/*
 * Handler that stops delivering messages once its lifecycle owner is destroyed. The owner-taking
 * constructors register it as a lifecycle observer and keep a weak reference to the owner;
 * dispatchMessage checks that owner's state before each delivery, and onDestroy clears the queue.
 * The callback-only constructor has no owner, so it delivers everything.
 */
package com.talnetro.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.unicorn.common.log.Logger;

import java.lang.ref.WeakReference;

public class SafeHandler extends Handler implements LifecycleObserver {
    private LifecycleOwner lifecycleOwner;
    /**
     * Null only after the callback-only constructor, which dispatchMessage treats as having no
     * owner to check.
     */
    private WeakReference<LifecycleOwner> ownerRef;

    public SafeHandler(LifecycleOwner lifecycleOwner) {
        this(lifecycleOwner, Looper.getMainLooper());
    }

    /** A handler of the owner's lifetime whose messages the callback handles. */
    public SafeHandler(LifecycleOwner lifecycleOwner, Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
        this.lifecycleOwner = lifecycleOwner;
        this.lifecycleOwner.getLifecycle().addObserver(this);
        this.ownerRef = new WeakReference<>(this.lifecycleOwner);
    }

    /** A main-looper handler of no owner: nothing ends it, so it handles every message. */
    public SafeHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }

    public SafeHandler(LifecycleOwner lifecycleOwner, Looper looper) {
        super(looper);
        this.lifecycleOwner = lifecycleOwner;
        this.lifecycleOwner.getLifecycle().addObserver(this);
        this.ownerRef = new WeakReference<>(this.lifecycleOwner);
    }

    @Override
    public void dispatchMessage(@NonNull Message msg) {
        if (ownerRef == null) {
            super.dispatchMessage(msg);
            return;
        }
        LifecycleOwner lifecycleOwner = ownerRef.get();
        // An owner that has been collected, or is in the DESTROYED state, causes the message to be
        // dropped without delivery.
        if (lifecycleOwner != null) {
            if (lifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                super.dispatchMessage(msg);
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        Logger.withTag("SafeHandler").log("onDestroy");
        // A null token matches every callback and message in the queue.
        removeCallbacksAndMessages(null);
        lifecycleOwner = null;
    }


    /** Drops every pending callback and message. */
    public void release() {
        // Unlike onDestroy, this leaves the observer registered, so messages posted later are
        // still delivered while the owner lives.
        removeCallbacksAndMessages(null);
    }
}
