package com.oplus.pay.opensdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.oplus.pay.opensdk.model.PayParameters
import com.oplus.pay.opensdk.scheme.SchemeResultContract
import com.oplus.pay.opensdk.statistic.helper.PayLogUtil
import com.oplus.pay.opensdk.utils.PaySdkUtil

/**
 * Listens, for the payment being started, for the pay app's result broadcast
 * (SchemeResultContract) and hands it on to the app as the SDK's pay-result notice.
 */
object PaySdkHelper {
    private var receiver: BroadcastReceiver? = null

    fun registerReceiver(context: Context, parameters: PayParameters) {
        val appContext = context.applicationContext
        receiver?.let { runCatching { appContext.unregisterReceiver(it) } }
        val resultReceiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context, intent: Intent) {
                PayLogUtil.d("pay result " + intent.getIntExtra(SchemeResultContract.EXTRA_CODE, -1))
                runCatching { appContext.unregisterReceiver(this) }
                receiver = null
                PaySdkUtil.sendBroadCast(
                    appContext,
                    intent.getIntExtra(SchemeResultContract.EXTRA_CODE, -1),
                    intent.getStringExtra(SchemeResultContract.EXTRA_PARTNER_ORDER) ?: parameters.mPartnerOrder,
                    intent.getStringExtra(SchemeResultContract.EXTRA_PRE_PAY_TOKEN) ?: parameters.prePayToken,
                    parameters.expandInfo,
                    intent.getStringExtra(SchemeResultContract.EXTRA_MSG) ?: ""
                )
            }
        }
        val filter = IntentFilter(SchemeResultContract.ACTION_PAYMENT_RESULT)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(resultReceiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            appContext.registerReceiver(resultReceiver, filter)
        }
        receiver = resultReceiver
    }
}
