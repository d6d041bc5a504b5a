package app.core.v100800;

import com.oplus.nearx.track.internal.ExceptionHandler;

import java.util.Set;
import java.util.concurrent.Callable;

/** Hands a crash to each collector that claims it, as a record of its module (run on the crash handler's worker). */
public final class CollectTask implements Callable<Boolean> {
    public final ExceptionHandler handler;
    public final Set<ExceptionCollector> collectors;
    public final Thread thread;
    public final Throwable throwable;
    public final int kind;

    public CollectTask(ExceptionHandler handler, Set<ExceptionCollector> collectors, Thread thread, Throwable throwable, int kind) {
        this.handler = handler;
        this.collectors = collectors;
        this.thread = thread;
        this.throwable = throwable;
        this.kind = kind;
    }

    @Override
    public Boolean call() {
        boolean recorded = false;
        for (ExceptionCollector collector : collectors) {
            if (collector.accept(thread, throwable)) {
                recorded |= handler.recordException(new ExceptionRecord(collector.config.moduleId, thread.getName(), throwable));
            }
        }
        return recorded;
    }
}
