// Stand-in for the device awareness SDK (com.oplus.deepthinker, the system's near-field awareness service; no
// registry serves it): called members only. Off such a system no fence registers and no event comes.
package com.oplus.deepthinker.sdk.app.awareness.fence;

import android.os.Bundle;

/** A fence's state as the service reports it, with its extras (the "near_field_event"). */
public class AwarenessFenceState {
    private final int currentState;
    private final Bundle extra;

    public AwarenessFenceState(int currentState, Bundle extra) {
        this.currentState = currentState;
        this.extra = extra;
    }

    public int getCurrentState() {
        return currentState;
    }

    public Bundle getExtra() {
        return extra;
    }
}
