/*
 * Default game utility that names no game fragment class: getSwanGameFragmentClass returns null,
 * so callers must handle a null class.
 */
package com.baidu.swan.apps.adaptation.game.implementation;

import com.baidu.swan.apps.adaptation.game.interfaces.IGameCommonUtils;
import com.baidu.swan.apps.core.fragment.SwanAppBaseFragment;

public class DefaultGameCommonUtils implements IGameCommonUtils {
    @Override
    public Class<? extends SwanAppBaseFragment> getSwanGameFragmentClass() {
        return null;
    }
}
