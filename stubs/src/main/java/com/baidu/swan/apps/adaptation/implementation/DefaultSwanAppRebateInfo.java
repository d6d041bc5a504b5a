// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppRebateInfo of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for ISwanAppRebateInfo, with nothing to do.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppRebateInfo;

public class DefaultSwanAppRebateInfo implements ISwanAppRebateInfo {
}
