/*
 * Keeps one single-thread scheduled executor per name. It is created on first request and reused
 * afterwards, so every call with the same name shares one thread.
 */
package org.brivirel.common.executors;

import java.util.HashMap;

public final class NamedExecutors {

    public static final HashMap namedExecutors = new HashMap();

    public static ScheduledExecutorImpl getNamedExecutor(String str) {
        synchronized (namedExecutors) {
            if (!namedExecutors.containsKey(str)) {
                namedExecutors.put(str, new ScheduledExecutorImpl(1, new Executors.DefaultThreadFactory(str)));
            }
        }
        return (ScheduledExecutorImpl) namedExecutors.get(str);
    }
}
