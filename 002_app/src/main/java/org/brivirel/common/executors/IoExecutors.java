/*
 * Shared pool with CPU_COUNT core threads that grows to 246 threads before it queues tasks.
 */
package org.brivirel.common.executors;

public final class IoExecutors {

    public static final ConcurrentExecutor ioExecutor = new ConcurrentExecutor(Executors.CPU_COUNT, 246, new Executors.DefaultThreadFactory("[io]-"));

    private IoExecutors() {
    }
}
