/*
 * One shared scheduled pool sized to CPU_COUNT, created at class load, with threads from a
 * "[computation]-" factory.
 */
package org.brivirel.common.executors;

public final class ComputationExecutors {

    public static final ScheduledExecutorImpl computationExecutor = new ScheduledExecutorImpl(Executors.CPU_COUNT, new Executors.DefaultThreadFactory("[computation]-"));

    private ComputationExecutors() {
    }
}
