/*
 * Starts one HandlerThread named "ChannelBase" when the class is first loaded and exposes it for
 * shared use.
 */
package app.core.v100800;

import android.os.HandlerThread;

public final class ChannelThreadHolder {
    public static final HandlerThread thread;

    static {
        HandlerThread handlerThread = new HandlerThread("ChannelBase");
        thread = handlerThread;
        handlerThread.start();
    }

    private ChannelThreadHolder() {
    }
}
