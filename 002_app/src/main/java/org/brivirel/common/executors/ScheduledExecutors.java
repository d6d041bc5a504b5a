/*
 * One shared scheduled pool sized to CPU_COUNT, using threads from a "[scheduled-executor]-"
 * factory.
 */
package org.brivirel.common.executors;

public final class ScheduledExecutors {

    public static final ScheduledExecutorImpl scheduledExecutor = new ScheduledExecutorImpl(Executors.CPU_COUNT, new Executors.DefaultThreadFactory("[scheduled-executor]-"));

    private ScheduledExecutors() {
    }
}
