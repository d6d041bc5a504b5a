/*
 * Uncaught-exception handler shared as one eagerly created instance; it logs the failing thread
 * and throwable, then hands both to defaultHandler when one is set.
 */
package com.ixtavio.cmn.biz.web.cache.engine.thread;

import com.ixtavio.cmn.an.logan.LogTool;

public class CrashHandler implements Thread.UncaughtExceptionHandler
{
    private static CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler()
    {
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable)
    {
        LogTool.e("ThreadCrashHandler", "thread=" + (thread != null ? thread.toString() : "null"), throwable);
        // When defaultHandler is null the exception is only logged.
        if (this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, throwable);
        }
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }
}
