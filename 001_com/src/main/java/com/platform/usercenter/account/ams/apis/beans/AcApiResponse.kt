package com.platform.usercenter.account.ams.apis.beans

import androidx.annotation.Keep
import com.platform.usercenter.account.ams.ipc.ResponseEnum

/**
 * Result of an account SDK call: a ResponseEnum code (or a code passed on from the account
 * service), its message, and the data of a successful call.
 */
@Keep
class AcApiResponse<T> @JvmOverloads constructor(
    val code: Int,
    val msg: String? = null,
    val data: T? = null,
    val id: String? = null
) {
    val isSuccess: Boolean
        get() = code == ResponseEnum.SUCCESS.code
}
