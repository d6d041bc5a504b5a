// Stand-in for com.baidu.swan.apps.scheme.actions.PageScrollToAction of Baidu's swan (smart program) runtime (no registry serves it):
// the constructor SwanAppActionBinding calls only; the runtime service behind it is absent, so it
// handles no scheme (SwanAppAction's not-handled answer).
package com.baidu.swan.apps.scheme.actions;

import com.baidu.swan.apps.scheme.UnitedSchemeSwanAppDispatcher;

public class PageScrollToAction extends SwanAppAction {
    public PageScrollToAction(UnitedSchemeSwanAppDispatcher dispatcher) {
    }
}
