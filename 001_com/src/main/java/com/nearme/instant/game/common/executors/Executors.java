package com.nearme.instant.game.common.executors;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The game runtime's shared executors, each created on first use and kept for the life of the
 * process.
 */
public final class Executors {

  private static final int CPU_COUNT = Math.max(2, Runtime.getRuntime().availableProcessors());

  private static volatile ScheduledExecutor sIoExecutor;
  private static volatile ScheduledExecutor sComputationExecutor;
  private static volatile ScheduledExecutor sScheduledExecutor;
  private static volatile DelayedExecutor sUiExecutor;

  private Executors() {
  }

  /** Blocking work: file, database and network. */
  public static Executor io() {
    if (sIoExecutor == null) {
      synchronized (Executors.class) {
        if (sIoExecutor == null) {
          sIoExecutor = new ScheduledExecutorImpl(CPU_COUNT * 2, new NamedThreadFactory("[game-io]-"));
        }
      }
    }
    return sIoExecutor;
  }

  /** CPU-bound work, one thread per CPU. */
  public static ScheduledExecutor computation() {
    if (sComputationExecutor == null) {
      synchronized (Executors.class) {
        if (sComputationExecutor == null) {
          sComputationExecutor = new ScheduledExecutorImpl(CPU_COUNT, new NamedThreadFactory("[game-computation]-"));
        }
      }
    }
    return sComputationExecutor;
  }

  /** Delayed and repeated tasks. */
  public static ScheduledExecutor scheduled() {
    if (sScheduledExecutor == null) {
      synchronized (Executors.class) {
        if (sScheduledExecutor == null) {
          sScheduledExecutor = new ScheduledExecutorImpl(1, new NamedThreadFactory("[game-scheduled]-"));
        }
      }
    }
    return sScheduledExecutor;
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

  private static class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger mThreadNumber = new AtomicInteger(1);
    private final String mPrefix;

    NamedThreadFactory(String prefix) {
      mPrefix = prefix;
    }

    @Override
    public Thread newThread(Runnable r) {
      return new Thread(r, mPrefix + mThreadNumber.getAndIncrement());
    }
  }
}
