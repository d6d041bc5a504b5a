// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppPageHistory of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for ISwanAppPageHistory.
package com.baidu.swan.apps.adaptation.implementation;

import android.content.Context;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppPageHistory;
import com.baidu.swan.apps.model.SwanAppParam;

public class DefaultSwanAppPageHistory implements ISwanAppPageHistory {
    @Override
    public void onFragmentOpened(String page, SwanAppParam swanAppParam, Context context) {
    }
}
