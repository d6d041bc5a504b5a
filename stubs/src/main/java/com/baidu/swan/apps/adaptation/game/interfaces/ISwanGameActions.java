// Stand-in for com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameActions of Baidu's swan
// (smart program) runtime (no registry serves it): called members only, the calls its default
// implementation answers.
package com.baidu.swan.apps.adaptation.game.interfaces;

import com.baidu.swan.apps.scheme.UnitedSchemeSwanAppDispatcher;
import com.baidu.swan.apps.scheme.actions.SwanAppAction;
import java.util.List;

public interface ISwanGameActions {
    List<SwanAppAction> getInitActions(UnitedSchemeSwanAppDispatcher dispatcher);

    List<SwanAppAction> getDebugActions(UnitedSchemeSwanAppDispatcher dispatcher);

    List<SwanAppAction> getDebugCoreAction(UnitedSchemeSwanAppDispatcher dispatcher);
}
