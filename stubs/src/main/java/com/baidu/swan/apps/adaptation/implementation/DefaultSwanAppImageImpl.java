// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppImageImpl of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for ISwanAppImage, with nothing to do.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppImage;

public class DefaultSwanAppImageImpl implements ISwanAppImage {
}
