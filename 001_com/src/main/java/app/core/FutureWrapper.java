/*
 * Adapts a java.util.concurrent Future to PendingResult by passing cancel, get and isCancelled
 * straight to the wrapped future, which the constructor stores without checks.
 */
package app.core;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class FutureWrapper<V> implements PendingResult<V> {

    public Future<V> future;

    public FutureWrapper(Future<V> future) {
        this.future = future;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }

    @Override
    public V get() throws ExecutionException, InterruptedException {
        // Blocks until the wrapped task finishes, like Future.get.
        return future.get();
    }

    @Override
    public boolean isCancelled() {
        return future.isCancelled();
    }

}
