/*
 * Packs a verification or completion result into a Message and sends it through a caller-supplied
 * Messenger. The type string, compared case-insensitively, picks a builder. The builder rewrites
 * the input's code in place into a status constant and copies the fields into a VerifyResultData.
 * That object is serialized with JsonUtils and stored under a fixed bundle key before sending.
 */
package com.platform.usercenter.sdk.verifysystembasic.utils

import android.os.Bundle
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.text.TextUtils
import com.platform.usercenter.sdk.verifysystembasic.data.InnerVerifyResultData
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyResultData
import com.platform.usercenter.sdk.verifysystembasic.observer.WebViewObserver
import com.platform.usercenter.tools.log.UCLogUtil

object SendMsgUtil {
    fun sendVerifyResultMessage(
        messenger: Messenger?,
        data: InnerVerifyResultData?,
        businessId: String? = null,
        requestCode: String? = null,
        type: String? = null
    ) {
        // A null messenger means nothing is sent. A null data still sends an empty message with no
        // bundle.
        messenger?.run {
            val msg = Message.obtain()
            data?.run {
                // An unmatched type gives null here, which is still passed to JsonUtils.toJson,
                // and whatever it returns is stored.
                val verifyResultData = when {
                    "VERIFY_TYPE".equals(type, true) -> createVerifyResultData(this, businessId, requestCode)
                    "COMPLETE_TYPE".equals(type, true) -> createCompleteResultData(this, businessId, requestCode)
                    "TEENAGE_TYPE".equals(type, true) -> createVerifyResultData(this, businessId, requestCode)
                    else -> null
                }
                val bundle = Bundle()
                bundle.putString("KEY_REQUEST_INTENT_EXTRA_VERIFY_RESULT", JsonUtils.toJson(verifyResultData))
                msg.data = bundle
            }
            // A RemoteException from send is logged and swallowed, so callers never see a delivery
            // failure.
            try {
                UCLogUtil.i(WebViewObserver.TAG, "send verify result msg")
                send(msg)
            } catch (e: RemoteException) {
                UCLogUtil.e(WebViewObserver.TAG, e)
            }
        }
    }

    /**
     * A non-empty ticket takes priority over cancel. For example, ticket "abc" with cancel true
     * yields SUCCESS. The caller's data.code is overwritten.
     */
    private fun createVerifyResultData(data: InnerVerifyResultData, businessId: String?, requestCode: String?): VerifyResultData {
        if (!TextUtils.isEmpty(data.data?.ticket)) {
            data.code = "VERIFY_RESULT_CODE_SUCCESS"
        } else if (data.data?.cancel == true) {
            data.code = "VERIFY_RESULT_CODE_CANCEL"
        } else {
            data.code = "VERIFY_RESULT_CODE_FAILED"
        }
        return VerifyResultData(data.code, data.msg, data.data?.ticket, businessId, requestCode)
    }

    /**
     * Both "200" and the success constant normalize to success. Cancel is only checked after
     * success and exist, and the result never carries a ticket.
     */
    private fun createCompleteResultData(data: InnerVerifyResultData, businessId: String?, requestCode: String?): VerifyResultData {
        when {
            "200" == data.code || "COMPLETE_RESULT_CODE_SUCCESS" == data.code ->
                data.code = "COMPLETE_RESULT_CODE_SUCCESS"
            "COMPLETE_RESULT_CODE_EXIST" == data.code -> data.code = "COMPLETE_RESULT_CODE_EXIST"
            data.data?.cancel == true -> data.code = "COMPLETE_RESULT_CODE_CANCEL"
            else -> data.code = "COMPLETE_RESULT_CODE_FAILED"
        }
        return VerifyResultData(data.code, data.msg, null, businessId, requestCode)
    }
}
