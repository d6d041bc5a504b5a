// Stand-in for com.baidu.swan.apps.adaptation.interfaces.ISwanAppPageHistory of Baidu's swan (smart
// program) runtime (no registry serves it): called members only; told of each page a smart program
// opens.
package com.baidu.swan.apps.adaptation.interfaces;

import android.content.Context;

import com.baidu.swan.apps.model.SwanAppParam;

public interface ISwanAppPageHistory {
    void onFragmentOpened(String page, SwanAppParam swanAppParam, Context context);
}
