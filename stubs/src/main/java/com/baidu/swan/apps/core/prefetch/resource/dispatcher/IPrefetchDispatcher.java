// Stand-in for com.baidu.swan.apps.core.prefetch.resource.dispatcher.IPrefetchDispatcher of the swan
// runtime (no registry serves it): called members only; runs the prefetch tasks handed to it.
package com.baidu.swan.apps.core.prefetch.resource.dispatcher;

public interface IPrefetchDispatcher<T> {
    void addTask(T task);
}
