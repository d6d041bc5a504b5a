package com.baidu.swan.apps.core.prefetch.resource;

import com.baidu.pyramid.annotation.Inject;
import com.baidu.pyramid.annotation.component.Component;
import com.baidu.pyramid.annotation.component.ListHolder;
import com.baidu.swan.apps.core.prefetch.resource.task.AbsPrefetchTask;

/**
 * Set tasks into this for auto register.
 * Careful: task class should have a default constructor.
 */
@Component
public class ResPrefetchCollector {
   /**
    * Filled by the component framework; with force = false it may stay null when no tasks are
    * collected.
    */
   @Inject(force = false)
   ListHolder<AbsPrefetchTask> prefetchTasks;
}
