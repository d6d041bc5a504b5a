/*
 * Adapts java.util.concurrent.Executor to the framework: each non-null command is posted
 * asynchronously to the source queue given at construction, and null commands are ignored.
 */
package com.oplus.ocd;

import java.util.concurrent.Executor;

public class OCDExecutor implements Executor {

    private final SourceQueue mSourceQueue;

    public OCDExecutor(SourceQueue sourceQueue) {
        mSourceQueue = sourceQueue;
    }

    @Override
    public void execute(Runnable command) {
        if(command == null) return;
        WorkDispatch.dispatchAsync(mSourceQueue, command);
    }
}
