/*
 * A shared ScheduledExecutorImpl with one thread from a "[single]-" factory.
 */
package org.brivirel.common.executors;


public final class SingleExecutors {

    public static final ScheduledExecutorImpl singleExecutor = new ScheduledExecutorImpl(1, new Executors.DefaultThreadFactory("[single]-"));

    private SingleExecutors() {
    }
}
