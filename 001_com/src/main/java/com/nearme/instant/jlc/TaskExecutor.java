package com.nearme.instant.jlc;

import app.core.PendingResult;

import java.util.concurrent.Callable;

/**
 * Runs tasks off the caller's thread: plain runnables, or callables whose result comes back as a
 * PendingResult (ConcurrentExecutor's form; app.core.TaskExecutor is the io pool's static helper).
 */
public interface TaskExecutor {
    void execute(Runnable command);

    <T> PendingResult<T> submit(Callable<T> callable);
}
