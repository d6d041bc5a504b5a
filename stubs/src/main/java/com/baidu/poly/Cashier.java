// Stand-in for com.baidu.poly.Cashier of Baidu's poly pay SDK (no registry serves it): called members only.
// The cashier's pay result listener, as the host hands it in.
package com.baidu.poly;

public final class Cashier {
    private Cashier() {
    }

    public interface PayResultListener {
        void onPayResult(int statusCode, int errorCode, String msg);
    }
}
