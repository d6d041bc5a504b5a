package app.core;

import com.fenrenia.pay.entity.PayError;
import com.fenrenia.pay.entity.PayInfo;

/**
 * 支付结果回调 of the pay SDK (PaySdkManager2) and of the game's PayManager.
 */
public interface PayResultListener {
    void onPaySuccess(PayInfo payInfo);

    void onPayFailed(PayError error, int code);

    void onPayFailed(PayError error, int code, int relyErrorCode);
}
