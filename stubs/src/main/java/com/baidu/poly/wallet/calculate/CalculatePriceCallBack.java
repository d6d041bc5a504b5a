// Stand-in for com.baidu.poly.wallet.calculate.CalculatePriceCallBack of Baidu's poly pay SDK (no registry
// serves it): called members only. The answer to a price calculation: statusCode 0 lets the choice stand.
package com.baidu.poly.wallet.calculate;

public interface CalculatePriceCallBack {

    void onResult(Data data);

    class Data {
        public int statusCode;
    }
}
