/*
 * Turns PrefetchData items into prefetch tasks and hands them to a dispatcher. A single instance,
 * built on the first get(), registers one task class per ResType from the classes that
 * ResPrefetchCollector collects. Each prefetch call looks up the class for the data's type,
 * creates a new task through its no-argument constructor, binds the data through a TaskBuilder and
 * queues the task with DefaultDispatcher. Data whose type is NONE or unregistered, or whose task
 * cannot be created, is dropped without an error.
 */
package com.baidu.swan.apps.core.prefetch.resource;

import android.util.Log;

import com.baidu.pyramid.annotation.component.ListHolder;
import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.core.prefetch.resource.data.PrefetchData;
import com.baidu.swan.apps.core.prefetch.resource.dispatcher.DefaultDispatcher;
import com.baidu.swan.apps.core.prefetch.resource.dispatcher.IPrefetchDispatcher;
import com.baidu.swan.apps.core.prefetch.resource.task.AbsPrefetchTask;
import com.baidu.swan.apps.core.prefetch.resource.task.ResType;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * helper to do prefetches
 */
public class SwanResPrefetchHelper {

    private static final String TAG = "SwanResPrefetchHelper";
    private static final boolean DEBUG = SwanAppLibConfig.DEBUG;
    private IPrefetchDispatcher<AbsPrefetchTask> mDispatcher = new DefaultDispatcher();
    private Map<ResType, Class<? extends AbsPrefetchTask>> mTaskTemplates = new ConcurrentHashMap<>();

    /**
     * The nested holder delays creating the instance, and so auto-registration, until get() first
     * touches it; class initialization runs that creation only once.
     */
    public static class Holder {
        static SwanResPrefetchHelper sInstance = new SwanResPrefetchHelper();

        private Holder() {}
    }

    public static SwanResPrefetchHelper get() {
        return Holder.sInstance;
    }

    private SwanResPrefetchHelper() {
        autoRegister();
    }

    /**
     * Auto register collected tasks on creation.
     * Careful: task class should have a default constructor.
     */
    private void autoRegister() {
        ResPrefetchCollector collector = new ResPrefetchCollector();
        // The collected objects serve only to learn each type and class. They are not queued,
        // since createTask builds a new instance for each request. A null holder registers
        // nothing, so prefetches are dropped until register is called.
        ListHolder<AbsPrefetchTask> list = collector.prefetchTasks;
        if (list == null) {
            return;
        }
        for (AbsPrefetchTask t : list.getList()) {
            register(t.getType(), t.getClass());
        }

        if (DEBUG) {
            Log.d(TAG, "auto register over");
        }
    }

    /**
     * Collection prefetch.
     */
    public void prefetch(Collection<PrefetchData> collection) {
        // Each element goes through the single-item prefetch in iteration order; null elements are
        // skipped there.
        if (collection == null || collection.size() <= 0) {
            return;
        }

        for (PrefetchData data : collection) {
            prefetch(data);
        }
    }

    /**
     * The basic prefetch call.
     */
    public void prefetch(PrefetchData data) {
        if (data == null) {
            return;
        }
        AbsPrefetchTask task = createTask(data.getType());
        if (task != null) {
            AbsPrefetchTask.TaskBuilder builder = AbsPrefetchTask.newBuilder();
            builder.data(data);
            task.bindData(builder);
            mDispatcher.addTask(task);
        }
    }

    /**
     * Register an task with type.
     */
    public void register(ResType type, Class<? extends AbsPrefetchTask> template) {
        if (type != ResType.NONE && template != null) {
            if (DEBUG) {
                Log.d(TAG, "register a task - " + template.getSimpleName());
            }
            // The first registration for a type wins; a later class for the same type is ignored
            // rather than replacing it.
            if (mTaskTemplates.containsKey(type)) {
                if (DEBUG) {
                    Log.w(TAG, "register task duplicate");
                }
                return;
            }
            mTaskTemplates.put(type, template);
        } else {
            if (DEBUG) {
                Log.w(TAG, "register task type or template is none");
            }
        }
    }

    private AbsPrefetchTask createTask(ResType type) {
        if (type == ResType.NONE) {
            return null;
        }

        Class<? extends AbsPrefetchTask> clazz = mTaskTemplates.get(type);
        if (clazz == null) {
            return null;
        }
        AbsPrefetchTask task = null;

        try {
            // newInstance needs an accessible no-argument constructor. Any failure, including an
            // error thrown by the constructor, is caught, so null is returned and the data is
            // dropped.
            task = clazz.newInstance();
        } catch (Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "create task fail");
                t.printStackTrace();
            }
        }

        return task;
    }

}
