// Stand-in for com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameAntiAddictionManager of
// Baidu's swan (smart program) runtime (no registry serves it): called members only, the calls its
// default implementation answers.
package com.baidu.swan.apps.adaptation.game.interfaces;

import com.baidu.swan.apps.pay.SwanAppPaymentManager;

public interface ISwanGameAntiAddictionManager {
    void checkAntiAddictionPay(String payParams, SwanAppPaymentManager.OnResult callback);
}
