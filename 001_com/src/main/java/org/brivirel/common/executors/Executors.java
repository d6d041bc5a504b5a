package org.brivirel.common.executors;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The runtime's shared executors. Each one is created on first use and kept for the life of the
 * process.
 */
public final class Executors {

  public static final int CPU_COUNT = Math.max(2, Runtime.getRuntime().availableProcessors());

  private static volatile DelayedExecutor sUiExecutor;
  private static volatile ScheduledExecutor sScheduledIoExecutor;
  private static volatile Executor sBackgroundExecutor;

  private Executors() {
  }

  /** Blocking work: file, database and network. Grows well past the CPU count. */
  public static Executor io() {
    return IoExecutors.ioExecutor;
  }

  /** CPU-bound work, one thread per CPU; also takes delayed tasks. */
  public static ScheduledExecutor computation() {
    return ComputationExecutors.computationExecutor;
  }

  public static ScheduledExecutor scheduled() {
    return ScheduledExecutors.scheduledExecutor;
  }

  /** One thread, so the tasks given to it run one at a time in order. */
  public static ScheduledExecutor singleExecutor() {
    return SingleExecutors.singleExecutor;
  }

  /** A single-threaded executor of its own for each name. */
  public static ScheduledExecutor named(String name) {
    return NamedExecutors.getNamedExecutor(name);
  }

  /** The main thread. */
  public static DelayedExecutor ui() {
    if (sUiExecutor == null) {
      synchronized (Executors.class) {
        if (sUiExecutor == null) {
          sUiExecutor = new UiExecutor();
        }
      }
    }
    return sUiExecutor;
  }

  /** Low-priority work that must not hold up io or computation. */
  public static Executor background() {
    if (sBackgroundExecutor == null) {
      synchronized (Executors.class) {
        if (sBackgroundExecutor == null) {
          sBackgroundExecutor = new ConcurrentExecutor(1, CPU_COUNT,
              new DefaultThreadFactory("[background]-", Thread.MIN_PRIORITY));
        }
      }
    }
    return sBackgroundExecutor;
  }

  /** Delayed or repeated blocking work. */
  public static ScheduledExecutor scheduledIO() {
    if (sScheduledIoExecutor == null) {
      synchronized (Executors.class) {
        if (sScheduledIoExecutor == null) {
          sScheduledIoExecutor =
              new ScheduledExecutorImpl(CPU_COUNT, new DefaultThreadFactory("[scheduled-io]-"));
        }
      }
    }
    return sScheduledIoExecutor;
  }

  /** A new single-threaded executor each call, owned by the caller. */
  public static ScheduledExecutor createSingleThreadExecutor() {
    return new ScheduledExecutorImpl(1, new DefaultThreadFactory("[single-thread]-"));
  }

  public static ThreadFactory defaultThreadFactory(String prefix) {
    return new DefaultThreadFactory(prefix);
  }

  /** Names each thread with the prefix and a running number. */
  public static class DefaultThreadFactory implements ThreadFactory {
    private final AtomicInteger mThreadNumber = new AtomicInteger(1);
    private final String mPrefix;
    private final int mPriority;

    public DefaultThreadFactory(String prefix) {
      this(prefix, Thread.NORM_PRIORITY);
    }

    public DefaultThreadFactory(String prefix, int priority) {
      mPrefix = prefix;
      mPriority = priority;
    }

    @Override
    public Thread newThread(Runnable r) {
      Thread thread = new Thread(r, mPrefix + mThreadNumber.getAndIncrement());
      if (thread.isDaemon()) {
        thread.setDaemon(false);
      }
      thread.setPriority(mPriority);
      return thread;
    }
  }
}
