/*
 * Contract for resuming a suspended operation with a value, registering a cancellation handler, or
 * failing it with a throwable.
 */
package app.core.v100800;

import kotlin.jvm.functions.Function1;
import app.core.v100800.w10;

public interface ContinuationHandler {
  Object resume(Object value, w10 continuation);
  void setCancellable(Function1 handler);
  boolean fail(Throwable throwable);
}
