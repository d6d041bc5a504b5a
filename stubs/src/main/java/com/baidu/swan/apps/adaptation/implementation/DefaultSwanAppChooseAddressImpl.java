// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppChooseAddressImpl of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for ISwanAppChooseAddress, with nothing to do.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppChooseAddress;

public class DefaultSwanAppChooseAddressImpl implements ISwanAppChooseAddress {
}
