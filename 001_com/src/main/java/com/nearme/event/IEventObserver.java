/*
 * Callback for a broadcast event state and its parameter object.
 */
package com.nearme.event;

import com.nearme.common.proguard.annotations.DoNotProGuard;

@DoNotProGuard
public interface IEventObserver {
    void onEventRecieved(int eventState, Object param);
}
