/*
 * A BaseTask that is also a Callable whose call throws no checked exception.
 */
package app.core;

import java.util.concurrent.Callable;

public interface ResultTask<R> extends BaseTask, Callable<R> {
    @Override
    R call();
}
