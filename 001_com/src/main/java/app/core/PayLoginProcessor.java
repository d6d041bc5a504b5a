package app.core;

import android.content.Context;

import com.fenrenia.pay.callback.ILoginCallback;
import com.fenrenia.pay.entity.PayInfo;

/**
 * 登录实现 that the pay SDK (PaySdkManager2) asks for before a payment, and the token it pays with.
 */
public interface PayLoginProcessor {
    void doLogin(Context context, PayInfo payInfo, ILoginCallback callback);

    String getToken();
}
