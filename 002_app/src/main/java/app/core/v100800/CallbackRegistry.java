/*
 * Tears down registered callbacks. release asks each entry's plugin to drop the callback context
 * stored under its id, then releases the held context.
 */
package app.core.v100800;

import java.util.HashMap;
import java.util.Set;

public final class CallbackRegistry {
    public ReleasableContext contextHolder;
    public ResultCallback callbackA;
    public ResultCallback callbackB;
    public HashMap callbacks;

    public final void release() {
        for (String id : (Set<String>) this.callbacks.keySet()) {
            CallbackEntry callback = (CallbackEntry) this.callbacks.get(id);
            if (callback != null) {
                callback.plugin.removeCallbackContext(id);
            }
        }
        if (this.contextHolder != null) {
            // The field is cleared before release runs, so a second call to this method skips the
            // context.
            ReleasableContext contextHolder = this.contextHolder;
            this.contextHolder = null;
            contextHolder.release();
        }
    }
}
