package app.core;

import android.content.Context;

/**
 * Callback that receives a context together with an {@link UpgradeConfig2}.
 */
public interface ContextAttachListener {

    /**
     * Called with a context and the UpgradeConfig2 it belongs to.
     *
     * @param context the context
     * @param config  the UpgradeConfig2 instance
     */
    void onContextAttached(Context context, UpgradeConfig2 config);

}
