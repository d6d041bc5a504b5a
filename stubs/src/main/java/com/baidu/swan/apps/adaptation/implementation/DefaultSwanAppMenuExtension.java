// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppMenuExtension of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for ISwanAppMenuExtension, with nothing to do.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.menu.ISwanAppMenuExtension;

public class DefaultSwanAppMenuExtension implements ISwanAppMenuExtension {
}
