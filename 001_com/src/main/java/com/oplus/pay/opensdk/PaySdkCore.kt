package com.oplus.pay.opensdk

import android.content.Context
import android.content.Intent
import com.client.platform.opensdk.pay.PayRequest
import com.oplus.pay.opensdk.chain.CheckChain
import com.oplus.pay.opensdk.chain.ICheck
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
        payPreOder(context, toParameters(request), isEU)
    }

    fun payPreOder(context: Context, parameters: PreOrderParameters, isEU: Boolean) {
        check(context, parameters, isEU) { resource ->
            PayLogUtil.d("pay answered ${resource.code} ${resource.msg}")
            PaySdkUtil.sendBroadCast(context, resource.code, (parameters as? PayParameters)?.mPartnerOrder,
                parameters.prePayToken, parameters.expandInfo, resource.msg)
        }
    }

    /** The MSP host's pay check (PayHandler): the same chain; the host's cashier is not rebuilt, so it never passes. */
    fun mspCheck(context: Context, request: PayRequest, hostPackage: String, payAction: String, action: String,
                 isEU: Boolean, callback: ICheck.CheckCallback) {
        mspCheck(context, toParameters(request), hostPackage, payAction, action, isEU, callback)
    }

    fun mspCheck(context: Context, parameters: PreOrderParameters, hostPackage: String, payAction: String, action: String,
                 isEU: Boolean, callback: ICheck.CheckCallback) {
        PayLogUtil.d("mspCheck $hostPackage $payAction $action")
        check(context, parameters, isEU, callback)
    }

    private fun toParameters(request: PayRequest): PayParameters {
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
        return parameters
    }

    /** Runs the V2 start chain; a payment that passes it is still answered CheckInstall (no cashier). */
    private fun check(context: Context, parameters: PreOrderParameters, isEU: Boolean, callback: ICheck.CheckCallback) {
        if (isEU) {
            val input = if (parameters.inputParameters.isNullOrEmpty()) JSONObject() else JSONObject(parameters.inputParameters)
            parameters.inputParameters = input.put("isEU", true).toString()
        }
        val chain = CheckChain().addCheck(CheckStartV2()).addCheck(CheckEndV2())
        chain.check(context, parameters, Resource(Intent()), chain) { resource ->
            if (resource.code == PaySdkEnum.CheckSuccess.code) resource.updateStatus(PaySdkEnum.CheckInstall)
            callback.onResult(resource)
        }
    }

    fun payRecombine(context: Context, moduleId: String) {
        PaySdkUtil.sendBroadCast(context, PaySdkEnum.CheckInstall.code, null, null, null, PaySdkEnum.CheckInstall.msg)
    }
}
