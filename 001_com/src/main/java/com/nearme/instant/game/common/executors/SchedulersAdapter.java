/*
 * Exposes the project's executors as Scheduler2 instances for code that expects ISchedulers. Each
 * Worker's schedule methods send blocks to an executor and return a Cancelable that wraps the
 * resulting Future. Delayed io and newThread work first waits in the shared scheduled executor,
 * then moves to the io executor. newThread draws from the same io executor as io, so it does not
 * start a thread of its own.
 */
package com.nearme.instant.game.common.executors;

import app.core.scheduler.Cancelable;
import app.core.Scheduler2;

import com.nearme.scheduler.ISchedulers;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class SchedulersAdapter implements ISchedulers {
  @Override
  public Scheduler2 computation() {
    // Looked up once for each computation() call and captured by every worker that scheduler
    // creates.
    final ScheduledExecutor computation = Executors.computation();
    return new Scheduler2() {
      @Override
      public Worker createWorker() {
        return new Worker() {
          @Override
          public Cancelable schedule(Runnable block) {
            // The block is wrapped in a Callable so that submit returns a Future; execute returns
            // nothing, and there would be no Future to cancel.
            return wrapFuture(computation.submit(new Callable<Void>() {
              @Override
              public Void call() throws Exception {
                block.run();
                return null;
              }
            }));
          }

          @Override
          public Cancelable schedule(Runnable block, long delay, TimeUnit unit) {
            // The delay is turned into milliseconds, so 2 seconds becomes 2000, and the block then
            // runs on the computation pool itself.
            return wrapFuture(computation.executeWithDelay(block, unit.toMillis(delay)));
          }

          @Override
          public void cancel() {

          }

          @Override
          public boolean isCanceled() {
            return false;
          }
        };
      }
    };
  }


  @Override
  public Scheduler2 io() {
    final Executor executor = Executors.io();
    return new Scheduler2() {
      @Override
      public Worker createWorker() {
        return new Worker() {
          @Override
          public Cancelable schedule(Runnable block) {
            return wrapFuture(executor.submit(new Callable<Void>() {
              @Override
              public Void call() throws Exception {
                block.run();
                return null;
              }
            }));
          }

          @Override
          public Cancelable schedule(final Runnable block, long delay, TimeUnit unit) {
            // The scheduled executor serves only as a timer here; when the delay ends, the block
            // is passed to the io executor. The returned Cancelable covers only that timer step,
            // so cancelling it after the hand-off does not stop the block.
            return wrapFuture(Executors.scheduled().executeWithDelay(new Runnable() {
              @Override
              public void run() {
                executor.execute(block);
              }
            }, unit.toMillis(delay)));
          }

          @Override
          public void cancel() {

          }

          @Override
          public boolean isCanceled() {
            return false;
          }
        };
      }
    };
  }

  /**
   * cancel(false) does not interrupt a task that is already running, and isCanceled reports the
   * state of the wrapped future.
   */
  private Cancelable wrapFuture(final Future future) {
    return new Cancelable() {

      @Override
      public void cancel() {
        future.cancel(false);
      }

      @Override
      public boolean isCanceled() {
        return future.isCancelled();
      }
    };
  }

  @Override
  public Scheduler2 mainThread() {
    return null;
  }

  @Override
  public Scheduler2 newThread() {
    // The same io executor as io(), so blocks scheduled here compete with io work for threads.
    final Executor executor = Executors.io();
    return new Scheduler2() {
      @Override
      public Worker createWorker() {
        return new Worker() {
          @Override
          public Cancelable schedule(Runnable block) {
            return wrapFuture(executor.submit(new Callable<Void>() {
              @Override
              public Void call() throws Exception {
                block.run();
                return null;
              }
            }));
          }

          @Override
          public Cancelable schedule(final Runnable block, long delay, TimeUnit unit) {
            // As in io(), the delay is timed on the shared scheduled executor and the block then
            // runs on the io executor.
            return wrapFuture(Executors.scheduled().executeWithDelay(new Runnable() {
              @Override
              public void run() {
                executor.execute(block);
              }
            }, unit.toMillis(delay)));
          }

          @Override
          public void cancel() {

          }

          @Override
          public boolean isCanceled() {
            return false;
          }
        };
      }
    };
  }
}
