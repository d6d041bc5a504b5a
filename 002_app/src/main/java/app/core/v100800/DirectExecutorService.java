/*
 * Provides one shared executor that runs each submitted task on the calling thread, inside
 * execute, before returning. It keeps no queue and no lifecycle state: shutdown does nothing, it
 * never reports being shut down or terminated, and awaitTermination returns true at once.
 */
package app.core.v100800;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;

public final class DirectExecutorService extends AbstractExecutorService {

    public static final DirectExecutorService INSTANCE;

    static {
        DirectExecutorService instance = new DirectExecutorService();
        INSTANCE = instance;
    }

    private DirectExecutorService() {
    }

    @Override
    public void shutdown() {
    }

    @Override
    public List shutdownNow() {
        return Collections.emptyList();
    }

    @Override
    public boolean isShutdown() {
        return false;
    }

    @Override
    public boolean isTerminated() {
        return false;
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) {
        return true;
    }

    @Override
    public void execute(Runnable runnable) {
        runnable.run();
    }
}
