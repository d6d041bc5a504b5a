package org.brivirel.common.executors;

import app.core.v100800.ExecutorDefaults;

public final class IoExecutors {

    /**
     * Core threads equal CPU count, growing to 246 for blocking I/O.
     */
    public static final ConcurrentExecutor ioExecutor = new ConcurrentExecutor(ExecutorDefaults.cpuCount, 246, new Executors$DefaultThreadFactory("[io]-"));

    private IoExecutors() {
    }
}
