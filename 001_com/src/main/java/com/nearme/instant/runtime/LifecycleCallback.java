/*
 * Receives the app lifecycle events that LifecycleManager dispatches.
 */
package com.nearme.instant.runtime;

public interface LifecycleCallback {

    void onBackground();

    void onForeground();

    void onInvisible();

    void onVisible();

}
