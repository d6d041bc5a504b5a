package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens once the process has finished its init (GameSdkHelper.initByProcess); callbacks added
 * before that run when it opens, those added after run at once.
 */
public class InitGate {
    private static final InitGate INSTANCE = new InitGate();

    private boolean initialized;
    private final List<InitCallback> callbacks = new ArrayList<>();

    public static InitGate getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    public void addCallback(InitCallback callback) {
        synchronized (this) {
            if (!initialized) {
                callbacks.add(callback);
                return;
            }
        }
        callback.onInit();
    }

    public void open() {
        List<InitCallback> pending;
        synchronized (this) {
            if (initialized) {
                return;
            }
            initialized = true;
            pending = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        for (InitCallback callback : pending) {
            callback.onInit();
        }
    }

    public interface InitCallback {
        void onInit();
    }
}
