/*
 * Gives every lifecycle callback of DefaultLifecycleObserver an explicit override that only
 * delegates to the interface default. Subclasses such as the title and web-settings observers
 * extend it and override just the callbacks they need. Those overrides can then call super on a
 * concrete class method.
 */
package com.platform.usercenter.uws.view.observer;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Runs the default handling of every lifecycle callback, so subclasses that override a callback
 * call super to keep it.
 */
public class UwsBaseObserver implements DefaultLifecycleObserver {

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // Each override forwards to the interface default, so behaviour stays the same as not
        // overriding at all.
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }
}
