/*
 * Default async callback helper whose call method ignores its map, flag and value, so no
 * JavaScript callback is made.
 */
package com.baidu.swan.apps.adaptation.game.implementation;

import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameAsyncCallbackUtils;
import com.baidu.swan.apps.binding.model.JSObjectMap;

public class DefaultSwanGameAsyncCallbackUtils implements ISwanGameAsyncCallbackUtils {
    @Override
    public void call(JSObjectMap jsObjectMap, boolean isJsCallbackEnabled, Object obj) {

    }
}
