package org.brivirel.common.executors;

import app.core.v100800.ExecutorDefaults;
import app.core.v100800.ScheduledExecutorImpl;

public final class ScheduledExecutors {

    /**
     * Shared scheduled pool sized to CPU count for delayed and periodic tasks.
     */
    public static final ScheduledExecutorImpl scheduledExecutor = new ScheduledExecutorImpl(ExecutorDefaults.cpuCount, new Executors$DefaultThreadFactory("[scheduled-executor]-"));

    private ScheduledExecutors() {
    }
}
