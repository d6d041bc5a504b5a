/*
 * Handle to an asynchronous result that can be cancelled or awaited.
 */
package app.core;

import java.util.concurrent.ExecutionException;

public interface PendingResult<V> {
    boolean cancel(boolean mayInterruptIfRunning);
    boolean isCancelled();
    V get() throws ExecutionException, InterruptedException;

}
