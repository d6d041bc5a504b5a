/*
 * Starts an Alipay payment for one order and reports the outcome through a PayCallback on the main
 * thread. pay checks the order string, stores the info and callback in fields, then runs the
 * blocking PayTask.payV2 call through TaskUtils.execute and posts the result map to PayHandler.
 * The handler parses that map with PayResult and picks success, cancel or error from its status. A
 * second pay call before the first result arrives replaces the stored callback, so both results
 * reach the newer one.
 */
package com.nearme.instant.baidu.pay.ali

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import app.core.common.PayCallback
import app.core.common.PayInfo
import app.core.common.PayResult
import app.core.common.PaymentProvider
import app.core.common.ResultStatus
import app.core.common.TaskUtils
import com.alipay.sdk.app.PayTask

class AliPay : PaymentProvider<PayInfo> {

    companion object {
        const val PAY_RESULT_WHAT = 6406
    }

    private lateinit var payInfo: PayInfo
    private lateinit var payCallback: PayCallback

    /**
     * Bound to the main looper, so every callback below runs on the UI thread even though payV2
     * runs elsewhere.
     */
    private val handler: Handler = PayHandler()

    inner class PayHandler : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            if (msg.what == PAY_RESULT_WHAT) {
                // msg.obj holds the map returned by payV2 in pay.
                val payResult = PayResult(msg.obj as Map<String, String?>)
                payResult.parse()
                val resultStatus = payResult.resultStatus()
                // 判断resultStatus 为9000则代表支付成功
                when {
                    TextUtils.equals(resultStatus, "9000") -> {
                        payCallback.success()
                    }
                    // Status 6001 routes to cancel rather than error.
                    TextUtils.equals(resultStatus, "6001") -> {
                        payCallback.cancel()
                    }
                    else -> {
                        val status = ResultStatus.Codes
                        payCallback.error(
                            status.code(resultStatus),
                            status.message(resultStatus)
                        )
                    }
                }
            }
        }

    }

    override fun pay(activity: Activity, payInfo: PayInfo, payCallback: PayCallback) {

        // 订单信息不能为 null或empty
        if (TextUtils.isEmpty(payInfo.orderInfo)) {
            // Returns before the fields are set or a task is started, so the handler is never
            // reached for this call.
            payCallback.error(1000, "订单参数不合法")
            return
        }
        this.payInfo = payInfo
        this.payCallback = payCallback
        TaskUtils.execute {
            /**
             * 构造PayTask 对象
             */
            val aliPay = PayTask(activity)
            val msg = Message()
            msg.what = PAY_RESULT_WHAT
            msg.obj = aliPay.payV2(payInfo.orderInfo, true)
            handler.sendMessage(msg)
        }
    }
}
