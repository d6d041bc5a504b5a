/*
 * Handles three account calls from applets, instantIsLogin, instantAuthorize and
 * instantGetProfile, running each one on the io executor and looking up the "AccountProvider"
 * service anew on every call. Authorization first checks type and scope, then hands a shared
 * result object to an AuthorizeCallback, which finishes the reply later. It reads its key strings
 * from the public fields here. Profile requests map each variant of the provider callback to a
 * ScopeType, and sendUserInfo turns that ScopeType into the user fields returned, while
 * get-profile statistics are recorded. Bad or missing request parameters fail with code 202, and
 * most lookup failures and exceptions fail with code 200.
 */
package com.nearme.instant.finclip.api

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import androidx.annotation.IntDef
import androidx.annotation.RequiresApi
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.client.FinAppProcessClient
import com.syvonix.lib.applet.interfaces.ICallback
import com.nearme.instant.account.AccountService
import com.nearme.instant.account.UserInfo
import com.nearme.instant.common.utils.LogUtility
import kotlin.annotation.AnnotationRetention
import org.brivirel.common.executors.Executors
import org.brivirel.runtime.ProviderManager
import org.brivirel.statistics.RuntimeStatisticsHelper
import org.json.JSONObject

/**
 * Bridges the instantIsLogin, instantAuthorize and instantGetProfile calls to the
 * "AccountProvider" AccountService. Every failure path reports through callback.onFail with "code"
 * and "message" keys; a null callback silently drops the result.
 */
class InstantAccountApi(mContext: Activity) : BaseApi(mContext) {

    /**
     * Kept typed as Activity because startAuthorize receives it. getProfile passes BaseApi's
     * context instead.
     */
    val activity = mContext

    private val logTag: String = "instantAccountApi"
    val isLoginApi = "instantIsLogin"
    val authorizeApi = "instantAuthorize"
    val getProfileApi = "instantGetProfile"

    val keyCode: String = "code"
    val keyMessage: String = "message"
    val keyType: String = "type"
    val keyRedirectUri: String = "redirectUri"
    val keyScope: String = "scope"
    val keyState: String = "state"
    val keyLoginType: String = "loginType"
    val keyToken: String = "token"
    val keyPhoneNumber: String = "phoneNumber"

    /**
     * Some keys share strings: keyStateResult and keyState are both "state", keyAuthCode and
     * keyCode are both "code", and keyScopeResult and keyScope are both "scope". In one
     * JSONObject, keys with the same string overwrite each other.
     */
    val keyStateResult: String = "state"
    val keyAuthCode: String = "code"
    val keyAccessToken: String = "accessToken"

    val keyTokenType: String = "tokenType"

    val keyExpiresIn: String = "expiresIn"

    val keyScopeResult: String = "scope"

    val keyOpenid: String = "openid"

    val keyUnionid: String = "unionid"

    val keyNickname: String = "nickname"

    val keyAvatar: String = "avatar"

    val responseTypeCode = "code"

    val responseTypeToken = "token"

    val scopeBaseProfile: String = "scope.baseProfile"

    val scopeBasePhone: String = "scope.basePhone"

    val scopeBasePhoneProfile: String = "scope.basePhoneProfile"

    private val scopeOpenid: String = "openid"

    private val scopePhone: String = "phone"

    private val scopeNone: String = "none"

    /**
     * The getProfile callback variant picks one of these values, 0 to 3. Only basePhone and
     * basePhoneAndProfile change what sendUserInfo returns, so empty and baseProfile give the same
     * fields.
     */
    @IntDef(
        ScopeType.empty,
        ScopeType.basePhone,
        ScopeType.baseProfile,
        ScopeType.basePhoneAndProfile
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class ScopeType {
        companion object {
            const val empty = 0
            const val basePhone = 1
            const val baseProfile = 2
            const val basePhoneAndProfile = 3
        }
    }

    override fun apis(): Array<String> = arrayOf(isLoginApi, authorizeApi, getProfileApi)


    @SuppressLint("HardwareIds")
    @RequiresApi(Build.VERSION_CODES.Q)
    override fun invoke(s: String?, params: JSONObject?, callback: ICallback?) {
        // The account work runs on the io executor instead of the calling thread. A name that
        // matches none of the three apis gets no callback at all.
        Executors.io().execute {
            when (s) {
                isLoginApi -> {
                    isLogin(callback)
                }
                authorizeApi -> {
                    authorize(params, callback)
                }
                getProfileApi -> {
                    getProfile(params, callback)
                }
            }
        }
    }

    private fun isLogin(callback: ICallback?) {
        val result = JSONObject()
        try {
            val account =
                ProviderManager.getDefault().getProvider("AccountProvider") as AccountService?;
            if (account == null) {
                result.put(keyCode, 200)
                result.put(keyMessage, "account no init")
                callback?.onFail(result)
                return
            }
            val isLogin = account.isLogin()
            // The success reply holds only "isLogin" and has no code key.
            result.put("isLogin", isLogin)
            callback?.onSuccess(result)
        } catch (e: Exception) {
            LogUtility.e(logTag, "isLogin: ", e)
            result.put(keyCode, 200)
            result.put(keyMessage, e.message)
            callback?.onFail(result)
        }
    }

    private fun authorize(params: JSONObject?, callback: ICallback?) {
        val result = JSONObject()

        try {
            if (params == null) {
                LogUtility.e(logTag, "authorize: param is null")
                result.put(keyCode, 202)
                result.put(keyMessage, "param is null")
                callback?.onFail(result)
                return
            }
            val type = params.optString(keyType)
            val redirectUri = params.optString(keyRedirectUri)
            // A missing scope key defaults to "openid", while an explicit empty string stays empty
            // and passes isValidScope as blank. A missing type becomes "" and fails below as
            // "unknown type".
            val scope = params.optString(keyScope, scopeOpenid)
            val state = params.optString(keyState)
            val loginType = params.optString(keyLoginType)
            if (type != responseTypeCode && type != responseTypeToken) {
                result.put(keyCode, 202)
                result.put(keyMessage, "unknown type")
                callback?.onFail(result)
                return
            } else if (!isValidScope(scope) && scope != scopeBaseProfile && scope != scopeBasePhone && scope != scopeBasePhoneProfile) {
                result.put(keyCode, 202)
                result.put(keyMessage, "permissions corresponding to this scope are not supported")
                callback?.onFail(result)
                return
            }
            val account =
                ProviderManager.getDefault().getProvider("AccountProvider") as AccountService?;
            if (account == null) {
                result.put(keyCode, 200)
                result.put(keyMessage, "account not init")
                callback?.onFail(result)
                return
            }

            // appId may be null here and is passed on as it is. getProfile, by contrast, fails
            // early when appId is null.
            val appletInfo = FinAppProcessClient.getAppletProcessApiManager().appletInfo
            val appId = appletInfo?.appId
            // The seventh argument is always scopeNone. AuthorizeCallback gets the same result
            // object and completes the reply later.
            val startResult = account.startAuthorize(
                activity,
                appId,
                type,
                scope,
                state,
                redirectUri,
                scopeNone,
                loginType,
                AuthorizeCallback(result, this, callback)
            )
            // A false return fails here with code 200, written into the same result object that
            // the callback holds.
            if (!startResult) {
                result.put(keyCode, 200)
                result.put(keyMessage, "result is false")
                callback?.onFail(result)
            }
        } catch (e: Exception) {
            LogUtility.e(logTag, "authorize: ", e)
            result.put(keyCode, 200)
            result.put(keyMessage, e.message)
            callback?.onFail(result)
        }
    }

    private fun getProfile(params: JSONObject?, callback: ICallback?) {
        val result = JSONObject()
        if (params == null) {
            LogUtility.e(logTag, "getProfile: param is null")
            result.put(keyCode, 202)
            result.put(keyMessage, "param is null")
            callback?.onFail(result)
            return
        }

        // A missing token becomes an empty string and is not checked here.
        val token = params.optString(keyToken)

        val appletInfo = FinAppProcessClient.getAppletProcessApiManager().appletInfo
        val appId = appletInfo?.appId
        if (appId == null) {
            result.put(keyCode, 200)
            result.put(keyMessage, "fail to get appId")
            callback?.onFail(result)
            return
        }

        val account =
            ProviderManager.getDefault().getProvider("AccountProvider") as AccountService?;
        if (account == null) {
            result.put(keyCode, 200)
            result.put(keyMessage, "account not init")
            callback?.onFail(result)
            return
        }

        // Each attempt that gets past the appId and provider checks is recorded first.
        // sendUserInfo and the false-start branch record the outcome.
        RuntimeStatisticsHelper.getDefault().recordGetProfile(appId,"base")
        val startResult = account.getProfile(context, appId, token, object : AccountService.ExtendedProfileCallback {
            // Variant to ScopeType: default maps to empty, full to basePhoneAndProfile, phone to
            // basePhone, and plain onSuccess to baseProfile.
            override fun onDefaultProfile(userInfo: UserInfo) {
                sendUserInfo(ScopeType.empty, userInfo, callback, appId)
            }

            override fun onFullProfile(userInfo: UserInfo) {
                sendUserInfo(ScopeType.basePhoneAndProfile, userInfo, callback, appId)
            }

            override fun onPhoneProfile(userInfo: UserInfo) {
                sendUserInfo(ScopeType.basePhone, userInfo, callback, appId)
            }

            override fun onSuccess(userInfo: UserInfo) {
                sendUserInfo(ScopeType.baseProfile, userInfo, callback, appId)
            }

            override fun onError(errorCode: Int, errorMsg: String) {
                // Unlike the other failures here, this one passes the provider's own errorCode
                // through as the code.
                result.put(keyCode, errorCode)
                result.put(keyMessage, errorMsg)
                callback?.onFail(result)
            }

        })
        if (!startResult) {
            result.put(keyCode, 200)
            result.put(keyMessage, "result is false")
            callback?.onFail(result)
            // Statistics record status 400, while the reply carries code 200.
            RuntimeStatisticsHelper.getDefault().recordGetProfileFail(appId,400,"base")
        }
    }

    // A blank scope, or one mentioning the phone, base profile or openid scope, is accepted.
    private fun isValidScope(scope: String): Boolean {
        var valid = true
        // Only the openid test lowercases the scope, so "OPENID" passes but "PHONE" fails.
        if (scope.trim { it <= ' ' }.isNotEmpty() && !scope.contains(scopePhone) && !scope.contains(scopeBaseProfile)) {
            if (!scope.lowercase().contains(scopeOpenid)) {
                valid = false
            }
        }
        return valid
    }

    private fun sendUserInfo(
        scopeType: Int,
        userInfo: UserInfo?,
        callback: ICallback?,
        appId: String?
    ) {
        try {
            if (userInfo != null) {
                // The reply is a fresh object, so a success carries only user fields and no code
                // key.
                val data = JSONObject()
                // basePhone returns only phoneNumber. Every other type returns openid, unionid,
                // avatar and nickname, and basePhoneAndProfile adds phoneNumber.
                when (scopeType) {
                    ScopeType.basePhone -> {
                        data.put(keyPhoneNumber, userInfo.getPhoneNumber())
                    }
                    else -> {
                        data.put(keyOpenid, userInfo.getOpenid())
                        data.put(keyUnionid, userInfo.getUnionid())
                        data.put(keyAvatar, userInfo.getAvatar())
                        data.put(keyNickname, userInfo.getNickname())

                        if (scopeType == ScopeType.basePhoneAndProfile) {
                            data.put(keyPhoneNumber, userInfo.getPhoneNumber())
                        }
                    }
                }
                callback?.onSuccess(data)
                RuntimeStatisticsHelper.getDefault().recordGetProfileSuccess(appId,"base")
            } else {
                // A null userInfo only records a failure, and the callback is not called.
                RuntimeStatisticsHelper.getDefault().recordGetProfileFail(appId,400, "base")
            }
        } catch (e: Exception) {
            // An exception from a getter or a put ends here, with code 200 in the reply and a
            // failure record.
            val result = JSONObject()
            result.put(keyCode, 200)
            result.put(keyMessage, e.message)
            callback?.onFail(result)
            RuntimeStatisticsHelper.getDefault().recordGetProfileFail(appId,400, "base")
        }
    }
}
