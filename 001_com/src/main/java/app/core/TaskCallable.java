/*
 * Narrows Callable.call so it declares no checked exception, so callers need no try block.
 */
package app.core;

import java.util.concurrent.Callable;

public interface TaskCallable <T> extends Callable<T> {
    @Override
    T call();
}
