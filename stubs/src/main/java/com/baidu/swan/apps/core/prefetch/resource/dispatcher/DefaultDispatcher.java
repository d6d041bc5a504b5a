// Stand-in for com.baidu.swan.apps.core.prefetch.resource.dispatcher.DefaultDispatcher of the swan
// runtime (no registry serves it): called members only. Runs each prefetch task on one background thread,
// in the order they are added.
package com.baidu.swan.apps.core.prefetch.resource.dispatcher;

import com.baidu.swan.apps.core.prefetch.resource.task.AbsPrefetchTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DefaultDispatcher implements IPrefetchDispatcher<AbsPrefetchTask> {
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    @Override
    public void addTask(AbsPrefetchTask task) {
        mExecutor.execute(task);
    }
}
