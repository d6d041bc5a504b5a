// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppNightModeImpl of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for AbsSwanAppNightMode, with nothing to do.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.AbsSwanAppNightMode;

public class DefaultSwanAppNightModeImpl extends AbsSwanAppNightMode {
}
