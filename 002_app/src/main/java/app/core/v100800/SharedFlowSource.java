/*
 * Flow that emits the single SharingCommand it was built with, once for each collect call. If emit
 * suspends, the suspension marker is returned so the caller resumes later; otherwise collect
 * returns UnitValue.INSTANCE.
 */
package app.core.v100800;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.SharingCommand;

public final class SharedFlowSource implements Flow {
   public final Object value;

   public SharedFlowSource(SharingCommand value) {
      this.value = value;
   }

   @Override
   public final Object collect(FlowCollector collector, Continuation continuation) {
      Object emitted = collector.emit(this.value, continuation);
      return emitted == CoroutineSingletons.COROUTINE_SUSPENDED ? emitted : UnitValue.INSTANCE;
   }
}
