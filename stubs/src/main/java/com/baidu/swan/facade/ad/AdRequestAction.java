// Stand-in for com.baidu.swan.facade.ad.AdRequestAction of Baidu's swan (smart program) runtime (no
// registry serves it): called members only; the ad request action the private extension registers;
// the ad service behind it is Baidu's.
package com.baidu.swan.facade.ad;

import com.baidu.swan.apps.scheme.UnitedSchemeSwanAppDispatcher;
import com.baidu.swan.apps.scheme.actions.SwanAppAction;

public class AdRequestAction extends SwanAppAction {
    public AdRequestAction(UnitedSchemeSwanAppDispatcher dispatcher) {
    }
}
