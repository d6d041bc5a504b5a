/*
 * Singleton facade whose three methods each pass their arguments straight to the same-named
 * PaySdkCore method; it adds only defaults for isEU and moduleId.
 */
package com.oplus.pay.opensdk

import android.content.Context
import com.client.platform.opensdk.pay.PayRequest
import com.oplus.pay.opensdk.model.PreOrderParameters

object PaySdkManager {


    /**
     * 支付页唤起接口
     *
     * @param context 上下文
     */
    @Deprecated(
        message = "PaySdkCore.payPreOder() instead",
        replaceWith = ReplaceWith(expression = "PaySdkCore.pay(context, mPayRequest, isEU)")
    )
    fun pay(context: Context, mPayRequest: PayRequest, isEU: Boolean = false) {
        // Callers that omit isEU reach PaySdkCore with false.
        PaySdkCore.pay(context, mPayRequest, isEU)
    }

    /**
     * 支付页唤起接口
     *
     * @param context 上下文
     */
    fun payPreOder(
        context: Context,
        preOrderParameters: PreOrderParameters,
        isEU: Boolean = false
    ) {
        // Forwards the same way as pay, but takes PreOrderParameters instead of a PayRequest.
        PaySdkCore.payPreOder(context, preOrderParameters, isEU)
    }

    /**
     * 融合收银页
     *
     * @param context 上下文
     */
    fun payRecombine(context: Context, moduleId: String = "") {
        // An omitted moduleId reaches PaySdkCore as an empty string.
        PaySdkCore.payRecombine(context, moduleId)
    }

}
