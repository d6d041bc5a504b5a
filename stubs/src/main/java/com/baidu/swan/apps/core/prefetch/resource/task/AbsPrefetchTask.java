// Stand-in for com.baidu.swan.apps.core.prefetch.resource.task.AbsPrefetchTask of the swan runtime (no
// registry serves it): called members only. A prefetch task of one resource type, bound to its data
// before it is dispatched; a subclass fetches in run().
package com.baidu.swan.apps.core.prefetch.resource.task;

import com.baidu.swan.apps.core.prefetch.resource.data.PrefetchData;

public abstract class AbsPrefetchTask implements Runnable {
    protected PrefetchData mData;

    public static TaskBuilder newBuilder() {
        return new TaskBuilder();
    }

    public abstract ResType getType();

    public void bindData(TaskBuilder builder) {
        mData = builder.mData;
    }

    public static final class TaskBuilder {
        private PrefetchData mData;

        public TaskBuilder data(PrefetchData data) {
            mData = data;
            return this;
        }
    }
}
