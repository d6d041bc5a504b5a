package app.core.v100800;

import android.os.Handler;
import android.os.HandlerThread;

/** The channel feature's worker thread and its handler; release drops the work still queued. */
public final class ChannelManager {
    public HandlerThread handlerThread;
    public Handler handler;

    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
