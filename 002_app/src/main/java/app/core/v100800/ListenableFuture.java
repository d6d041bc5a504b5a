/*
 * Future that also takes a listener Runnable together with an Executor.
 */
package app.core.v100800;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ListenableFuture extends Future {
   void addListener(Runnable listener, Executor executor);
}
