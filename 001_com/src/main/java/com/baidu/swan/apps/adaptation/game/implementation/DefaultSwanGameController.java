/*
 * Default game controller that provides neither an ad view manager nor a native view manager; both
 * getters return null. It also reports no start-collection timeout.
 */
package com.baidu.swan.apps.adaptation.game.implementation;

import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameViewRoot;
import com.baidu.swan.apps.lifecycle.AiBaseController;

public class DefaultSwanGameController extends AiBaseController {
    @Override
    public ISwanGameViewRoot getSwanGameAdViewManager() {
        return null;
    }

    @Override
    public ISwanGameViewRoot getSwanGameNAViewManager() {
        return null;
    }

    @Override
    public boolean isStartCollectionTimeOut() {
        return false;
    }
}
