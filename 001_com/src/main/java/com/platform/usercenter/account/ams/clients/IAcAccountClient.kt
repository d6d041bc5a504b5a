package com.platform.usercenter.account.ams.clients

import android.content.Context
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.bean.AcLoginParam
import com.platform.usercenter.account.ams.ipc.AcAccountInfo

/**
 * The account SDK client of one app id: sign-in, tokens and the signed-in account's profile.
 */
interface IAcAccountClient {
    fun getAccountInfo(callback: AcCallback<AcApiResponse<AcAccountInfo>>)

    fun getAccountToken(): AcApiResponse<AcAccountToken>

    fun getAccountTokenAsync(callback: AcCallback<AcApiResponse<AcAccountToken>>)

    fun getH5Token(callback: AcCallback<AcApiResponse<AcAccountToken>>)

    fun getSdkToken(callback: AcCallback<AcApiResponse<AcAccountToken>>)

    fun getId(): AcApiResponse<String>

    fun isTokenExist(): Boolean

    fun login(context: Context, isShowPage: Boolean, callback: AcCallback<AcApiResponse<AcAccountToken>>)

    fun loginWithParam(context: Context, isShowPage: Boolean, param: AcLoginParam?, callback: AcCallback<AcApiResponse<AcAccountToken>>)

    fun refreshToken(callback: AcCallback<AcApiResponse<AcAccountToken>>)

    fun switchEnv(env: Int, isOpOverSea: Boolean?): Boolean
}
