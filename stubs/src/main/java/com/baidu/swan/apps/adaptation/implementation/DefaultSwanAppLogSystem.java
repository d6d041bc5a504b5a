// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppLogSystem of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for ISwanAppLogSystem, with nothing to do.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppLogSystem;

public class DefaultSwanAppLogSystem implements ISwanAppLogSystem {
    @Override
    public void flush(boolean sync) {
    }
}
