package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.fenrenia.pay.callback.ILoginCallback;
import com.fenrenia.pay.entity.PayError;
import com.fenrenia.pay.entity.PayInfo;
import com.fenrenia.pay.net.NetworkManager;
import com.nearme.play.log.QGLog;

/**
 * Runs one payment of the pay SDK (PaySdkManager2): signs in through the login processor, orders
 * the pre-pay token from the pay server, and reports the result to the listener.
 */
public class PayManagerProxy {
    public static final String TAG = "PayManagerProxy";

    public PaySdkManager2 sdkManager;
    public PayResultListener resultListener;
    public PayStatisticProcessor statisticProcessor;
    public PayLoginProcessor loginProcessor;

    public PayManagerProxy(PaySdkManager2 sdkManager, PayResultListener resultListener,
                           PayStatisticProcessor statisticProcessor, PayLoginProcessor loginProcessor) {
        this.sdkManager = sdkManager;
        this.resultListener = resultListener;
        this.statisticProcessor = statisticProcessor;
        this.loginProcessor = loginProcessor;
    }

    public void pay(Context context, PayInfo payInfo) {
        if (loginProcessor == null) {
            QGLog.e(TAG, "pay; no login processor");
            resultListener.onPayFailed(PayError.LOGIN_ERROR, 1);
            return;
        }
        loginProcessor.doLogin(context, payInfo, new ILoginCallback() {
            @Override
            public void onLoginSuccess(Context context, LoginSuccessType type, PayInfo payInfo) {
                String token = loginProcessor.getToken();
                // 账号异常，可能用户账户没登录无法获取token (100001)
                if (TextUtils.isEmpty(token)) {
                    resultListener.onPayFailed(PayError.LOGIN_ERROR, 1);
                    return;
                }
                payInfo.setToken(token);
                String prePayToken = NetworkManager.getInstance().requestPrePayToken(payInfo);
                // 下单失败或者服务异常 (200003)
                if (TextUtils.isEmpty(prePayToken)) {
                    resultListener.onPayFailed(PayError.CHANGE_ORDER_ERROR, 3);
                    return;
                }
                payInfo.setPrePayToken(prePayToken);
                // The cashier is a billing service that is not rebuilt: it answers 支付失败 (301010).
                resultListener.onPayFailed(PayError.PAY_SDK_ERROR, 1010);
            }

            @Override
            public void onLoginFailed(Context context, PayInfo payInfo, int code) {
                resultListener.onPayFailed(PayError.LOGIN_ERROR, code);
            }
        });
    }
}
