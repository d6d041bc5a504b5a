// Stand-in for com.baidu.swan.apps.scheme.actions.www.RemoveWebViewAction of Baidu's swan (smart program) runtime (no registry serves it):
// the constructor SwanAppActionBinding calls only; the runtime service behind it is absent, so it
// handles no scheme (SwanAppAction's not-handled answer).
package com.baidu.swan.apps.scheme.actions.www;

import com.baidu.swan.apps.scheme.UnitedSchemeSwanAppDispatcher;
import com.baidu.swan.apps.scheme.actions.SwanAppAction;

public class RemoveWebViewAction extends SwanAppAction {
    public RemoveWebViewAction(UnitedSchemeSwanAppDispatcher dispatcher) {
    }
}
