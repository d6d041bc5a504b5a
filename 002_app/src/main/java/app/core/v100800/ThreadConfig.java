package app.core.v100800;

import java.util.concurrent.Executor;

import org.brivirel.common.executors.Executors;
import org.brivirel.common.executors.IoExecutors;

/** The card engine's thread settings: its thread count and the executor its background work runs on. */
public final class ThreadConfig {
    public static final int threadCount = Executors.CPU_COUNT;
    public static final Executor executor = IoExecutors.ioExecutor;
}
