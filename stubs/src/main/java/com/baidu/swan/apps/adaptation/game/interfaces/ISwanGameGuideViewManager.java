// Stand-in for com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameGuideViewManager of Baidu's
// swan (smart program) runtime (no registry serves it): called members only, the calls its default
// implementation answers.
package com.baidu.swan.apps.adaptation.game.interfaces;

import com.baidu.swan.apps.api.module.favorite.BaseGuideViewManager;

public interface ISwanGameGuideViewManager {
    BaseGuideViewManager getInstance();
}
