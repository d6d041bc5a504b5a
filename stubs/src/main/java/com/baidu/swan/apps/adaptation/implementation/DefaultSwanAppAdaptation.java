// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppAdaptation of Baidu's
// swan (smart program) runtime (no registry serves it): called members only; the default adaptation
// the producer makes when the host injects none; the files that use it only name the type.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppAdaptation;

public class DefaultSwanAppAdaptation implements ISwanAppAdaptation {
}
