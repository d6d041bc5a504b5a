// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppPreloadImpl of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for ISwanAppPreload, with nothing to do.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppPreload;

public class DefaultSwanAppPreloadImpl implements ISwanAppPreload {
}
