/*
 * Receives WeChat SDK callbacks for payments. Both onCreate and onNewIntent hand the intent to the
 * shared WeChatPay api with this activity as the event handler, so the SDK calls onResp. Pay
 * responses are forwarded to WeChatPay.handleResult.
 */
package com.nearme.instant.baidu.pay.wx

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.annotation.MainThread
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXPayActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WeChatPay.instance.get().api().handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Updates getIntent so it returns the latest intent.
        setIntent(intent)
        WeChatPay.instance.get().api().handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }


    /**
     * 支付结果回调
     */
    @MainThread
    override fun onResp(resp: BaseResp?) {
        if (resp is PayResp) {
            // 5 为微信支付类型
            if (resp.type == 5) {
                WeChatPay.instance.get().handleResult(resp.errCode, resp.errStr)
            }
        }
        // Closes the activity after any response, including ones that are not payments.
        finish()
    }
}
