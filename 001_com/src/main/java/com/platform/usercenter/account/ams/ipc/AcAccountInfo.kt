package com.platform.usercenter.account.ams.ipc

import androidx.annotation.Keep

/**
 * The signed-in account's profile as the account SDK hands it to the app.
 */
@Keep
class AcAccountInfo(
    val avatarUrl: String,
    val userName: String,
    val accountName: String,
    val ssoid: String
) {
    var sex: String? = null
    var classifyByAge: String? = null
    var status: String? = null
    var maskedMobile: String? = null
    var maskedEmail: String? = null
    var country: String? = null
    var isNameHasModified: Boolean = false
    var registerTime: String? = null
}
