// Stand-in for the device awareness SDK (com.oplus.deepthinker, the system's near-field awareness service; no
// registry serves it): called members only. Off such a system no fence registers and no event comes.
package com.oplus.deepthinker.sdk.app.awareness;

import com.oplus.deepthinker.sdk.app.awareness.fence.AwarenessFence;
import com.oplus.deepthinker.sdk.app.awareness.fence.AwarenessFenceCallBack;

public class AwarenessFenceClient {
    /** The service's answer to a registration; 1 is success, this is the failure. */
    public static final int RESULT_FAILED = 0;

    public int registerAwarenessFence(AwarenessFence fence, AwarenessFenceCallBack callBack) {
        return RESULT_FAILED;
    }

    public void unregisterAwarenessFence(AwarenessFenceCallBack callBack) {
    }
}
