package com.platform.usercenter.sdk.verifysystembasic.data

import com.platform.usercenter.basic.annotation.Keep

/**
 * 校验结果: what SendMsgUtil hands back to the caller's handler, as JSON under
 * KEY_REQUEST_INTENT_EXTRA_VERIFY_RESULT.
 */
@Keep
data class VerifyResultData(
    val code: String?,
    val msg: String?,
    val ticket: String?,
    val businessId: String?,
    val requestCode: String?
)
