package app.core;

import java.util.concurrent.CompletableFuture;

/**
 * Future Factory
 * <p>
 * Creates new futures.
 */
public final class FutureFactory {

    /**
     * Returns a new, incomplete future that the caller must complete.
     */
    public static <T> CompletableFuture<T> newFuture() {
	    return new CompletableFuture<>();
    }

}
