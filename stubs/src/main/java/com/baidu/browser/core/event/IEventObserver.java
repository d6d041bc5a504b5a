// Stand-in for com.baidu.browser.core.event.IEventObserver of Baidu's browser core library (no
// registry serves it): called members only. An observer of a state id gets each state broadcast.
package com.baidu.browser.core.event;

import android.os.Bundle;

public interface IEventObserver {
    void onEventRecieved(int stateId, Bundle data);
}
