package com.platform.usercenter.account.ams.ipc

import androidx.annotation.Keep
import com.platform.usercenter.account.ams.bean.AcLoginParam

/**
 * The auth request AuthApi sends to the account app as JSON (field set from the callers).
 */
@Keep
class AcAuthLoginRequestBean(
    appId: String,
    appKey: String,
    isForeground: Boolean,
    isShowPage: Boolean,
    state: String?,
    scope: String?,
    val param: AcLoginParam?
) : AuthRequestBean(appId, appKey, isForeground, isShowPage, state, scope)
