// Stand-in for com.baidu.swan.apps.util.typedbox.TypedCallback of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; a callback that receives one value.
package com.baidu.swan.apps.util.typedbox;

public interface TypedCallback<T> {
    void onCallback(T value);
}
