/*
 * Process-wide singleton that records vsync frame times on its own HandlerThread while at least
 * one subscriber is registered. Messages to its handler drive it: 0 fetches the Choreographer, 1
 * adds a subscriber and 2 removes one. The first subscriber starts frame callbacks, and the last
 * one stops them and resets the stored time.
 */
package app.core.v100800;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Choreographer;

public final class VsyncTicker implements Choreographer.FrameCallback, Handler.Callback {
    public static final VsyncTicker INSTANCE = new VsyncTicker();
    public Choreographer choreographer;
    public final Handler handler;
    public volatile long lastFrameTimeNanos = Long.MIN_VALUE + 1;
    public int subscriberCount;

    private VsyncTicker() {
        // Choreographer.getInstance binds to the looper of the calling thread, so message 0
        // fetches it on the handler thread. Because it is sent here, it is queued ahead of every
        // later message.
        HandlerThread thread = new HandlerThread("ChoreographerOwner:Handler");
        thread.start();
        Handler externalHandler = new Handler(thread.getLooper(), this);
        this.handler = externalHandler;
        externalHandler.sendEmptyMessage(0);
    }

    /**
     * Stores the frame time in the volatile field for readers on other threads, then reschedules
     * itself at least 500 ms later.
     */
    @Override
    public final void doFrame(long frameTimeNanos) {
        lastFrameTimeNanos = frameTimeNanos;
        choreographer.postFrameCallbackDelayed(this, 500L);
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 0:
                choreographer = Choreographer.getInstance();
                return true;
            case 1:
                ++subscriberCount;
                if (subscriberCount == 1) {
                    choreographer.postFrameCallback(this);
                }
                return true;
            case 2:
                --subscriberCount;
                if (subscriberCount == 0) {
                    choreographer.removeFrameCallback(this);
                    this.lastFrameTimeNanos = Long.MIN_VALUE + 1;
                }
                return true;
            default:
                return false;
        }
    }
}
