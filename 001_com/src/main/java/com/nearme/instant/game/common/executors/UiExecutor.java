package com.nearme.instant.game.common.executors;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Runs tasks on the main thread through its looper; a delayed task is taken off the queue when
 * cancelled.
 */
class UiExecutor implements DelayedExecutor {

  private final Handler mHandler = new Handler(Looper.getMainLooper());

  @Override
  public void execute(Runnable command) {
    mHandler.post(command);
  }

  @Override
  public <T> Future<T> submit(Callable<T> callable) {
    FutureTask<T> task = new FutureTask<>(callable);
    mHandler.post(task);
    return new FutureImpl<>(task);
  }

  @Override
  public Future executeWithDelay(Runnable command, long delay) {
    final FutureTask<Void> task = new FutureTask<>(command, null);
    mHandler.postDelayed(task, delay);
    return new FutureImpl<Void>(task) {
      @Override
      public boolean cancel(boolean mayInterruptIfRunning) {
        mHandler.removeCallbacks(task);
        return super.cancel(mayInterruptIfRunning);
      }
    };
  }
}
