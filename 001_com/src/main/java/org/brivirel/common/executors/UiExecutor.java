package org.brivirel.common.executors;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Runs tasks on the main thread through its looper. A delayed task can be cancelled until it has
 * started.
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
  public Future executeWithDelay(final Runnable command, long delay) {
    final FutureTask<Void> task = new FutureTask<>(command, null);
    mHandler.postDelayed(task, delay);
    return new Future<Void>() {
      @Override
      public Void get() throws ExecutionException, InterruptedException {
        return task.get();
      }

      @Override
      public boolean isCancelled() {
        return task.isCancelled();
      }

      @Override
      public boolean cancel(boolean mayInterruptIfRunning) {
        mHandler.removeCallbacks(task);
        return task.cancel(mayInterruptIfRunning);
      }
    };
  }
}
