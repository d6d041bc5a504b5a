package org.brivirel.common.executors;

import app.core.v100800.ExecutorDefaults;
import app.core.v100800.ScheduledExecutorImpl;

public final class ComputationExecutors {

    /**
     * Sized to the CPU count for CPU-bound work; threads are named with the computation prefix.
     */
    public static final ScheduledExecutorImpl computationExecutor = new ScheduledExecutorImpl(ExecutorDefaults.cpuCount, new Executors$DefaultThreadFactory("[computation]-"));

    private ComputationExecutors() {
    }
}
