// Stand-in for the device awareness SDK (com.oplus.deepthinker, the system's near-field awareness service; no
// registry serves it): called members only. Off such a system no fence registers and no event comes.
package com.oplus.deepthinker.sdk.app.awareness.fence.impl;

import com.oplus.deepthinker.sdk.app.awareness.fence.AwarenessFence;

public class NearFieldFence {
    public static AwarenessFence enter(int sceneType) {
        return new AwarenessFence(sceneType, true);
    }

    public static AwarenessFence exit(int sceneType) {
        return new AwarenessFence(sceneType, false);
    }
}
