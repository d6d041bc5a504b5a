package com.platform.usercenter.uws.view.observer;

import app.core.lifecycle.LifecycleDispatcher;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Forwards every lifecycle callback to LifecycleDispatcher with this observer and its owner, so
 * subclasses that override a callback must call super to keep the dispatch.
 */
public class UwsBaseObserver implements DefaultLifecycleObserver {

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        LifecycleDispatcher.dispatchCreate(this, owner);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        LifecycleDispatcher.dispatchDestroy(this, owner);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        LifecycleDispatcher.dispatchPause(this, owner);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        LifecycleDispatcher.dispatchResume(this, owner);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        LifecycleDispatcher.dispatchStart(this, owner);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        LifecycleDispatcher.dispatchStop(this, owner);
    }
}
