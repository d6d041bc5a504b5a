/*
 * Logs a warning when a tracked resource is finalized without being closed. The warning gives this
 * reporter's and the tracker's identity hashes in hex, plus the tracked object's class name or
 * null. Cancellation does nothing.
 */
package app.core.v100800;

public final class LeakReporter implements ImageRequestListener {
   @Override
   public final void onFailure(LeakTracker leakTracker, Throwable throwable) {
      Object object = leakTracker.get();
      int refType = LeakGuard.refType;
      LogUtil.warn(LeakGuard.class, "Finalized without closing: %x %x (type = %s)", new Object[] {System.identityHashCode(this), System.identityHashCode(leakTracker), object == null ? null : object.getClass().getName()});
   }

   @Override
   public final void onCancel() {
   }
}
