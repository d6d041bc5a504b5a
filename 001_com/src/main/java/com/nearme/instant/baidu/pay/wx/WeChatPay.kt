package com.nearme.instant.baidu.pay.wx

import android.app.Activity
import app.core.common.PayCallback
import app.core.common.PaymentProvider
import app.core.common.WeChatPayInfo
import com.nearme.common.util.AppUtil
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.util.concurrent.atomic.AtomicReference

/**
 * The WeChat pay channel, one for the app: it sends the order to WeChat, and WXPayActivity hands
 * WeChat's answer back to the payment's callback.
 */
class WeChatPay private constructor() : PaymentProvider<WeChatPayInfo> {

    companion object {
        @JvmField
        val instance = AtomicReference(WeChatPay())
    }

    private var api: IWXAPI? = null
    private var payCallback: PayCallback? = null

    /** The api of the last payment, which reads WeChat's answer (one without an app id before any). */
    fun api(): IWXAPI = api ?: WXAPIFactory.createWXAPI(AppUtil.getAppContext(), null).also { api = it }

    override fun pay(activity: Activity, payInfo: WeChatPayInfo, payCallback: PayCallback) {
        val api = WXAPIFactory.createWXAPI(activity.applicationContext, payInfo.appId)
        this.api = api
        this.payCallback = payCallback
        api.registerApp(payInfo.appId)
        val req = PayReq()
        req.appId = payInfo.appId
        req.partnerId = payInfo.partnerId
        req.prepayId = payInfo.prepayId
        req.packageValue = payInfo.packageValue
        req.nonceStr = payInfo.nonceStr
        req.timeStamp = payInfo.timeStamp
        req.sign = payInfo.sign
        // WeChat missing, or an order it refuses: the request does not go out.
        if (!api.sendReq(req)) {
            handleResult(BaseResp.ErrCode.ERR_SENT_FAILED, "WeChat pay request not sent")
        }
    }

    /** WeChat's answer to the pending payment: 0 paid, -2 cancelled by the user, else failed. */
    fun handleResult(errCode: Int, errStr: String?) {
        val callback = payCallback ?: return
        payCallback = null
        when (errCode) {
            BaseResp.ErrCode.ERR_OK -> callback.success()
            BaseResp.ErrCode.ERR_USER_CANCEL -> callback.cancel()
            else -> callback.error(errCode, errStr)
        }
    }
}
