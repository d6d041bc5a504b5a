// Stand-in for com.baidu.swan.apps.adaptation.interfaces.ISwanAppAccount of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the swan runtime hands it out through SwanAppRuntime; the host account (here: no Baidu account).
package com.baidu.swan.apps.adaptation.interfaces;

import android.content.Context;

public interface ISwanAppAccount {
    String getDeviceIdentity(Context context);
}
