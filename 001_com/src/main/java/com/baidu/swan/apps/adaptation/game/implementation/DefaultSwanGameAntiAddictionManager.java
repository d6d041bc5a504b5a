/*
 * Default anti-addiction check that does nothing. checkAntiAddictionPay neither reads the pay
 * parameters nor invokes the callback, so a caller waiting on the result gets no answer.
 */
package com.baidu.swan.apps.adaptation.game.implementation;

import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameAntiAddictionManager;
import com.baidu.swan.apps.pay.SwanAppPaymentManager;

public class DefaultSwanGameAntiAddictionManager implements ISwanGameAntiAddictionManager {
    @Override
    public void checkAntiAddictionPay(String payParams, SwanAppPaymentManager.OnResult callback) {

    }
}
