// Stand-in for com.baidu.swan.apps.storage.actions.GetSavedFileInfoAction of Baidu's swan (smart program) runtime (no registry serves it):
// the constructor SwanAppActionBinding calls only; the runtime service behind it is absent, so it
// handles no scheme (SwanAppAction's not-handled answer).
package com.baidu.swan.apps.storage.actions;

import com.baidu.swan.apps.scheme.UnitedSchemeSwanAppDispatcher;
import com.baidu.swan.apps.scheme.actions.SwanAppAction;

public class GetSavedFileInfoAction extends SwanAppAction {
    public GetSavedFileInfoAction(UnitedSchemeSwanAppDispatcher dispatcher) {
    }
}
