package app.core.v100800;

import org.brivirel.bridge.Request;

/** A push register (mode 0) or unregister (mode 1) request queued until the push service is bound. */
public final class PendingRequestTask implements Runnable {
    public final CustomPushManager manager;
    public final String key;
    public final Request request;
    public final int mode;

    public PendingRequestTask(CustomPushManager manager, String key, Request request, int mode) {
        this.manager = manager;
        this.key = key;
        this.request = request;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (mode == 0) {
            manager.registerRequest(key, request);
        } else {
            manager.unregisterRequest(key, request);
        }
    }
}
