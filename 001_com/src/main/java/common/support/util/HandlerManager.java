package common.support.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs delayed messages on the main thread, each with the callback it was sent with.
 */
public class HandlerManager {
    private static final HandlerManager INSTANCE = new HandlerManager();

    public static HandlerManager getInstance() {
        return INSTANCE;
    }

    public void sendDelayed(Message message, long delayMillis, Handler.Callback callback) {
        Handler handler = new Handler(Looper.getMainLooper(), callback);
        handler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * Drops a message sent by sendDelayed that has not run yet.
     */
    public void cancel(Message message) {
        Handler handler = message.getTarget();
        if (handler != null) {
            handler.removeMessages(message.what);
        }
    }
}
