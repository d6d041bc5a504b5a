/*
 * Declares an event bus on integer event states: observers register and unregister per state, and
 * broadcasts carry an optional parameter.
 */
package com.nearme.event;

import com.nearme.common.proguard.annotations.DoNotProGuard;

@DoNotProGuard
public interface IEventBus {
    void broadcastState(int eventState);

    void broadcastState(int eventState, Object param);

    void registerStateObserver(IEventObserver o, int eventState);

    void unregisterStateObserver(IEventObserver o, int eventState);
}
