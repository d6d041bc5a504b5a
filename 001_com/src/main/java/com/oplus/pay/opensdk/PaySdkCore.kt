package com.oplus.pay.opensdk

import android.content.Context
import android.content.Intent
import com.client.platform.opensdk.pay.PayRequest
import com.oplus.pay.opensdk.chain.CheckChain
import com.oplus.pay.opensdk.chain.v2.CheckEndV2
import com.oplus.pay.opensdk.chain.v2.CheckStartV2
import com.oplus.pay.opensdk.eum.PaySdkEnum
import com.oplus.pay.opensdk.model.PayParameters
import com.oplus.pay.opensdk.model.PreOrderParameters
import com.oplus.pay.opensdk.statistic.helper.PayLogUtil
import com.oplus.pay.opensdk.utils.PaySdkUtil
import com.oplus.pay.opensdk.utils.Resource
import org.json.JSONObject

/**
 * 支付入口: runs a payment's check chain and answers it. The cashier (a pay app started by the hidden
 * PaySdkConst actions, not decoded) is not rebuilt here, so every payment is answered unpaid through
 * the SDK's pay-result notice: with the failed check's code, else CheckInstall.
 */
object PaySdkCore {

    fun pay(context: Context, request: PayRequest, isEU: Boolean) {
        val parameters = PayParameters()
        parameters.mCountryCode = request.mCountryCode
        parameters.mCurrencyName = request.mCurrencyName
        parameters.mPartnerId = request.mPartnerId
        parameters.mToken = request.mToken
        parameters.mPartnerOrder = request.mPartnerOrder
        parameters.mPackageName = request.mPackageName
        parameters.mSource = request.mSource
        parameters.mAppVersion = request.mAppVersion
        parameters.mChannelId = request.mChannelId
        parameters.mAttach = request.mAttach
        parameters.schemePackageName = request.schemePackageName
        payPreOder(context, parameters, isEU)
    }

    fun payPreOder(context: Context, parameters: PreOrderParameters, isEU: Boolean) {
        if (isEU) {
            val input = if (parameters.inputParameters.isNullOrEmpty()) JSONObject() else JSONObject(parameters.inputParameters)
            parameters.inputParameters = input.put("isEU", true).toString()
        }
        val chain = CheckChain().addCheck(CheckStartV2()).addCheck(CheckEndV2())
        chain.check(context, parameters, Resource(Intent()), chain) { resource ->
            val status = if (resource.code != PaySdkEnum.CheckSuccess.code) resource.code else PaySdkEnum.CheckInstall.code
            val msg = if (resource.code != PaySdkEnum.CheckSuccess.code) resource.msg else PaySdkEnum.CheckInstall.msg
            PayLogUtil.d("pay answered $status $msg")
            PaySdkUtil.sendBroadCast(context, status, (parameters as? PayParameters)?.mPartnerOrder,
                parameters.prePayToken, parameters.expandInfo, msg)
        }
    }

    fun payRecombine(context: Context, moduleId: String) {
        PaySdkUtil.sendBroadCast(context, PaySdkEnum.CheckInstall.code, null, null, null, PaySdkEnum.CheckInstall.msg)
    }
}
