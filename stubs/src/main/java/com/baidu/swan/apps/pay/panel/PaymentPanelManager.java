// Stand-in for com.baidu.swan.apps.pay.panel.PaymentPanelManager of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. Baidu's payment panel is absent, so no inline
// payment panel is ever shown.
package com.baidu.swan.apps.pay.panel;

public final class PaymentPanelManager {
    private static final PaymentPanelManager INSTANCE = new PaymentPanelManager();

    public boolean isInlinePaymentPanel;

    public static PaymentPanelManager getInstance() {
        return INSTANCE;
    }
}
