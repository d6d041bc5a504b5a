// Stand-in for com.baidu.swan.apps.adaptation.game.interfaces.IGameCommonUtils of Baidu's swan
// (smart program) runtime (no registry serves it): called members only, the calls its default
// implementation answers.
package com.baidu.swan.apps.adaptation.game.interfaces;

import com.baidu.swan.apps.core.fragment.SwanAppBaseFragment;

public interface IGameCommonUtils {
    Class<? extends SwanAppBaseFragment> getSwanGameFragmentClass();
}
