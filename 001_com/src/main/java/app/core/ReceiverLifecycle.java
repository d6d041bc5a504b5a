package app.core;

import android.content.Context;

/**
 * A receiver that registers and unregisters itself.
 */
public interface ReceiverLifecycle {
    void register(Context context);

    void unregister(Context context);
}
