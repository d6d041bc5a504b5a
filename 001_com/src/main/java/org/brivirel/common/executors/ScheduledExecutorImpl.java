package org.brivirel.common.executors;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 定时执行器实现
 **/
public class ScheduledExecutorImpl implements ScheduledExecutor {

  private ScheduledThreadPoolExecutor mExecutor;

  public ScheduledExecutorImpl(int corePoolSize, ThreadFactory threadFactory) {
    // AbortPolicy makes a submit throw RejectedExecutionException after shutdown instead of
    // dropping the task quietly.
    mExecutor = new ScheduledThreadPoolExecutor(
        corePoolSize, threadFactory, new ThreadPoolExecutor.AbortPolicy());
  }

  @Override
  public void execute(Runnable command) {
    mExecutor.execute(command);
  }

  @Override
  public Future executeWithDelay(Runnable command, long delay) {
    // The delay is always in milliseconds; callers convert other units before calling.
    return new FutureImpl<>(mExecutor.schedule(command, delay, TimeUnit.MILLISECONDS));
  }

  @Override
  public ScheduledThreadPoolExecutor getScheduledExecutorService() {
    return mExecutor;
  }

  @Override
  public Future scheduleAtFixedRate(Runnable command, long initialDelay, long period,
      TimeUnit unit) {
    return new FutureImpl<>(mExecutor.scheduleAtFixedRate(command, initialDelay, period, unit));
  }

  @Override
  public Future scheduleWithFixedDelay(Runnable command, long initialDelay, long delay,
      TimeUnit unit) {
    return new FutureImpl<>(mExecutor.scheduleWithFixedDelay(command, initialDelay, delay, unit));
  }

  @Override
  public <T> Future<T> submit(Callable<T> callable) {
    // Unlike execute, submit hands back a future, so exceptions thrown by the task are kept in it
    // rather than escaping.
    return new FutureImpl<>(mExecutor.submit(callable));
  }
}
