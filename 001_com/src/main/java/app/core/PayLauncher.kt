package app.core

import android.app.Activity
import app.core.common.PayCallback
import app.core.common.PayInfo
import app.core.common.PaymentProvider as PayWay
import app.core.common.WeChatPayInfo
import com.nearme.instant.baidu.pay.ali.AliPay
import com.nearme.instant.baidu.pay.wx.WeChatPay

/**
 * Every call runs synchronously on the caller's thread, and the result is reported only through
 * the callback.
 */
object PayLauncher {

    /**
     * 支付宝支付
     * @param activity 上下文Activity
     * @param payInfo 支付信息
     * @param callback 回调接口
     */
    @JvmStatic
    fun payWithAli(activity: Activity, payInfo: PayInfo, callback: PayCallback) {
        // A new AliPay is created for each payment, while WeChat reuses one shared instance.
        payWith(activity, AliPay(), payInfo, callback)
    }

    /**
     * 微信支付
     * @param activity 上下文Activity
     * @param payInfo 支付信息
     * @param callback 回调接口
     */
    @JvmStatic
    fun payWithWeChat(activity: Activity, payInfo: WeChatPayInfo, callback: PayCallback) {
        payWith(activity, WeChatPay.instance.get(), payInfo, callback)
    }

    /**
     * 自定义支付渠道支付，若想支持其他支付流程，可按照规范发起支付
     * @param activity 上下文Activity
     * @param payWay 支付方式
     * @param payInfo 支付信息
     * @param callback 回调接口
     */
    @JvmStatic
    fun <T> payWith(activity: Activity, payWay: PayWay<T>, payInfo: T, callback: PayCallback) {
        // The type parameter ties payInfo to the channel, so a mismatched info type fails at
        // compile time.
        payWay.pay(activity, payInfo, callback)
    }
}
