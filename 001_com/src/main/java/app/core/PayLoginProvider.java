package app.core;

import android.content.Context;

import com.fenrenia.pay.callback.ILoginCallback;
import com.fenrenia.pay.entity.PayInfo;

/**
 * 支付登录Provider接口。
 */
public interface PayLoginProvider {
    /**
     * 获取支付平台登录token
     *
     * @return token字符串
     */
    String getToken();

    /**
     * 执行支付平台登录
     *
     * @param context  上下文
     * @param payInfo  支付信息
     * @param callback 登录回调
     */
    void doLogin(Context context, PayInfo payInfo, ILoginCallback callback);
}
