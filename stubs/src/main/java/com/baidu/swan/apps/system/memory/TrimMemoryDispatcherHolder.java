// Stand-in for com.baidu.swan.apps.system.memory.TrimMemoryDispatcherHolder of Baidu's swan (smart
// program) runtime (no registry serves it): called members only; holds a memory-warning dispatcher.
package com.baidu.swan.apps.system.memory;

public interface TrimMemoryDispatcherHolder {
    TrimMemoryDispatcher getTrimMemoryDispatcher();
}
