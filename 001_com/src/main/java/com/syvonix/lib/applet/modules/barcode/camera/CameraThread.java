/*
 * Runs camera tasks on one background HandlerThread, shared through a lazily created instance and
 * kept alive by a reference count. retainAndPost raises the count and queues a task, post queues
 * more tasks, and release lowers the count and quits the thread at zero, so the next retainAndPost
 * starts a fresh thread. All state changes happen under lock, and tasks run one at a time in
 * posting order.
 */
package com.syvonix.lib.applet.modules.barcode.camera;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Shared thread that runs posted camera tasks.
 */
@SuppressWarnings({"WeakerAccess", "Convert2Diamond"})
class CameraThread {

    private static CameraThread instance;
    private final Object lock = new Object();
    private Handler handler;
    private HandlerThread thread;
    // Number of retains not yet released; a thread may only be started while this is positive.
    private int openCount = 0;

    private CameraThread() {
    }

    /**
     * 按需创建并启动线程
     */
    private void ensureStarted() {
        synchronized (lock) {
            if (handler == null) {
                if (openCount <= 0) {
                    throw new IllegalStateException("CameraThread is not open");
                }
                thread = new HandlerThread("CameraThread");
                thread.start();
                handler = new Handler(thread.getLooper());
            }
        }
    }

    public static CameraThread getInstance() {
        if (instance == null) {
            instance = new CameraThread();
        }
        return instance;
    }

    private void stopThread() {
        synchronized (lock) {
            thread.quit();
            thread = null;
            handler = null;
        }
    }

    // Throws IllegalStateException when no retain is outstanding and the thread is stopped.
    public void post(Runnable runnable) {
        synchronized (lock) {
            ensureStarted();
            handler.post(runnable);
        }
    }

    public void release() {
        synchronized (lock) {
            --openCount;
            if (openCount == 0) {
                stopThread();
            }
        }
    }

    public void retainAndPost(Runnable openTask) {
        synchronized (lock) {
            ++openCount;
            post(openTask);
        }
    }
}
