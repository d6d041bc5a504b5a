// Stand-in for com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameAsyncCallbackUtils of
// Baidu's swan (smart program) runtime (no registry serves it): called members only, the calls its
// default implementation answers.
package com.baidu.swan.apps.adaptation.game.interfaces;

import com.baidu.swan.apps.binding.model.JSObjectMap;

public interface ISwanGameAsyncCallbackUtils {
    void call(JSObjectMap jsObjectMap, boolean isJsCallbackEnabled, Object obj);
}
