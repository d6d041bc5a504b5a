// Stand-in for com.baidu.swan.apps.scheme.UnitedSchemeSwanAppDispatcher of Baidu's swan (smart
// program) runtime (no registry serves it): called members only. It keeps the scheme actions
// registered on it, in the order they came.
package com.baidu.swan.apps.scheme;

import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher;
import com.baidu.swan.apps.scheme.actions.SwanAppAction;

import java.util.ArrayList;
import java.util.List;

public class UnitedSchemeSwanAppDispatcher extends UnitedSchemeBaseDispatcher {
    private final List<SwanAppAction> mActions = new ArrayList<>();

    public void regAction(SwanAppAction action) {
        mActions.add(action);
    }
}
