// Stand-in for the device awareness SDK (com.oplus.deepthinker, the system's near-field awareness service; no
// registry serves it): called members only. Off such a system no fence registers and no event comes.
package com.oplus.deepthinker.sdk.app.awareness.fence;

/** A fence to be told about: entering or leaving a kind of place. */
public class AwarenessFence {
    public final int sceneType;
    public final boolean enter;

    public AwarenessFence(int sceneType, boolean enter) {
        this.sceneType = sceneType;
        this.enter = enter;
    }
}
