/*
 * Runnable base that carries a delay in milliseconds and a CollectionFactory scheduler; the
 * no-argument constructor uses zero delay and IoDispatcherTag.DEFAULT.
 */
package app.core.v100800;

public abstract class TimedRunnable implements Runnable {
   public long delayMillis;
   public CollectionFactory scheduler;

   public TimedRunnable(long delay, CollectionFactory scheduler) {
      this.delayMillis = delay;
      this.scheduler = scheduler;
   }

   public TimedRunnable() {
      this(0L, IoDispatcherTag.DEFAULT);
   }
}
