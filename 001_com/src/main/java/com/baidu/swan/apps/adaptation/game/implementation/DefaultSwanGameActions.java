/*
 * Default game action provider that contributes no scheme actions to the dispatcher.
 */
package com.baidu.swan.apps.adaptation.game.implementation;

import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameActions;
import com.baidu.swan.apps.scheme.UnitedSchemeSwanAppDispatcher;
import com.baidu.swan.apps.scheme.actions.SwanAppAction;

import java.util.List;

public class DefaultSwanGameActions implements ISwanGameActions {
    /**
     * Returns null rather than an empty list, so any caller iterating the result needs a null
     * check.
     */
    @Override
    public List<SwanAppAction> getInitActions(UnitedSchemeSwanAppDispatcher dispatcher) {
        return null;
    }

    @Override
    public List<SwanAppAction> getDebugActions(UnitedSchemeSwanAppDispatcher dispatcher) {
        return null;
    }

    /**
     * Like the other two getters, this ignores the dispatcher and returns null.
     */
    @Override
    public List<SwanAppAction> getDebugCoreAction(UnitedSchemeSwanAppDispatcher dispatcher) {
        return null;
    }
}
