// Stand-in for com.baidu.swan.apps.framework.FrameLifeState of Baidu's swan (smart program) runtime
// (no registry serves it): called members only; the life states of a frame, in order.
package com.baidu.swan.apps.framework;

public enum FrameLifeState {
    INACTIVATED,
    JUST_CREATED,
    JUST_STARTED,
    JUST_RESUMED;

    public boolean hasResumed() {
        return compareTo(JUST_RESUMED) >= 0;
    }

    public boolean activated() {
        return this != INACTIVATED;
    }
}
