// Stand-in for com.baidu.swan.config.utils.ActionRunnable of Baidu's swan config module (no registry
// serves it): called members only; an action given one value.
package com.baidu.swan.config.utils;

public interface ActionRunnable<T> {
    void run(T value);
}
