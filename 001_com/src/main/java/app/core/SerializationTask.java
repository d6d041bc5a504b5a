package app.core;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * The handoff of serialized data through an executor: done, with the data's value, once the executor ran it.
 */
public class SerializationTask extends FutureTask<Object> {
    public SerializationTask(Callable<Object> callable) {
        super(callable);
    }
}
