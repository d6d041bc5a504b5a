// Stand-in for com.baidu.swan.api.callbacks.SwanLifecycleCallback of Baidu's swan (smart program)
// host API (no registry serves it): called members only, the callback type a host registers.
package com.baidu.swan.api.callbacks;

public abstract class SwanLifecycleCallback implements ISwanLifecycleCallback {
}
