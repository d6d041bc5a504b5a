/*
 * Runnable that carries an id and a time and, when run, passes both to handleDelayedCall on the
 * owner's second field, cast to TaskRunner2.
 */
package app.core.v100800;

public final class DelayedCallRunnable implements Runnable {
   public final long time;
   public final DispatchAdapter owner;
   public final int id;

   public DelayedCallRunnable(DispatchAdapter owner, int id, long time) {
      this.owner = owner;
      this.id = id;
      this.time = time;
   }

   @Override
   public final void run() {
      ((TaskRunner2)this.owner.second).handleDelayedCall(this.id, this.time);
   }
}
