/*
 * Default guide view manager: getInstance returns null instead of a BaseGuideViewManager, so no
 * guide view is available.
 */
package com.baidu.swan.apps.adaptation.game.implementation;

import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameGuideViewManager;
import com.baidu.swan.apps.api.module.favorite.BaseGuideViewManager;

public class DefaultSwanGameGuideViewManager implements ISwanGameGuideViewManager {
    @Override
    public BaseGuideViewManager getInstance() {
        return null;
    }
}
