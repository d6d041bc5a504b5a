/*
 * Keeps the main thread running after an exception escapes a posted task, letting a listener
 * decide for each throwable whether to swallow it. install stores the listener and posts a task
 * that runs Looper.loop() nested inside the main loop. uninstall clears the listener and posts a
 * task whose QuitException ends that nested loop.
 */
package com.nearme.instant.crash;

import android.os.Handler;
import android.os.Looper;

/**
 * Mainline looper运行的任务是无限循环的, 任务中抛出的异常会导致loop()终止
 * 本类包装Looper, 使即使任务抛出异常, loop()也不会终止
 */
public final class MainLooperCrashHandler {

    public interface CrashListener {
        // return true: handleCrash成功处理, 不需要继续抛出异常了
        // return false: 继续抛出异常, 让系统停止运行
        boolean handleCrash(Thread thread, Throwable t);
    }

    /**
     * Read on every crash, so once uninstall clears it, a crash before the QuitException is
     * processed is rethrown.
     */
    public static CrashListener listener;

    public static final class QuitException extends RuntimeException {
        public QuitException(String s) {
            super(s);
        }
    }

    public static boolean installed = false;
    private MainLooperCrashHandler() {
    }
    public static CrashListener getListener() {
        return listener;
    }

    /**
     * A second install while installed is ignored and keeps the first listener.
     */
    public static synchronized void install(CrashListener listener) {
        if (installed) {
            return;
        }
        installed = true;
        MainLooperCrashHandler.listener = listener;

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                // Each time loop() exits through a swallowed throwable, it is entered again so
                // later messages still run.
                while(true) {
                    try {
                        Looper.loop();

                    } catch (Throwable e) {
                        // The QuitException posted by uninstall returns from this task, handing
                        // control back to the outer main loop.
                        if (e instanceof QuitException) {
                            return;
                        }
                        if (getListener() == null) {
                            throw e;
                        } else {
                            if (!getListener().handleCrash(Looper.getMainLooper().getThread(), e)) {
                                throw e;
                            }
                        }
                    }
                }
            }
        });
    }

    public static synchronized void uninstall() {
        if (!installed) {
            return;
        }
        installed = false;
        listener = null;

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                throw new QuitException("Quit .....");
            }
        });
    }
}
