// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultQRCodeImpl of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for ISwanAppQRCode, with nothing to do.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.ioc.interfaces.ISwanAppQRCode;

public class DefaultQRCodeImpl implements ISwanAppQRCode {
}
