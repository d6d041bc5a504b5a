// Stand-in for the device awareness SDK (com.oplus.deepthinker, the system's near-field awareness service; no
// registry serves it): called members only. Off such a system no fence registers and no event comes.
package com.oplus.deepthinker.sdk.app.awareness.fence;

public interface AwarenessFenceCallBack {
    void onFenceStateChanged(AwarenessFenceState awarenessFenceState);
}
