// Stand-in for com.baidu.poly.widget.PolyActivity of Baidu's poly pay SDK (no registry serves it): called
// members only. It keeps the pay channels and the pay result listener the host injects for one payment and
// hands the payment's result to that listener once.
package com.baidu.poly.widget;

import android.content.Context;

import com.baidu.poly.Cashier;
import com.baidu.poly.util.Logger;
import com.baidu.poly.wallet.paychannel.IChannelAuth;
import com.baidu.poly.wallet.paychannel.IChannelPay;
import com.baidu.poly.wallet.paychannel.IWechatSignAutoRenew;

public final class PolyActivity {
    private static IChannelPay sChannelPay;
    private static IChannelAuth sChannelAuth;
    private static IWechatSignAutoRenew sWechatSignAutoRenew;
    private static Cashier.PayResultListener sPayResultListener;

    private PolyActivity() {
    }

    public static void inject(Context context, IChannelPay channelPay, IChannelAuth channelAuth,
            IWechatSignAutoRenew wechatSignAutoRenew, Cashier.PayResultListener payResultListener) {
        sChannelPay = channelPay;
        sChannelAuth = channelAuth;
        sWechatSignAutoRenew = wechatSignAutoRenew;
        sPayResultListener = payResultListener;
    }

    public static void onPayListener(int statusCode, int errorCode, String msg) {
        Logger.info("PolyPay: pay result status=" + statusCode + " code=" + errorCode + " msg=" + msg);
        Cashier.PayResultListener listener = sPayResultListener;
        sChannelPay = null;
        sChannelAuth = null;
        sWechatSignAutoRenew = null;
        sPayResultListener = null;
        if (listener != null) {
            listener.onPayResult(statusCode, errorCode, msg);
        }
    }
}
