/*
 * Turns AccountService authorization events into the JSON reply sent through an ICallback. Each
 * event writes into the result object given by InstantAccountApi.authorize, so keys already placed
 * there stay, and then it calls onSuccess or onFail. Every key name comes from the api instance,
 * not from literals.
 */
package com.nearme.instant.finclip.api

import android.text.TextUtils
import com.syvonix.lib.applet.interfaces.ICallback
import com.nearme.instant.account.AuthInfo
import com.nearme.instant.account.AccountService
import org.brivirel.bridge.Response
import org.json.JSONObject

/**
 * result is the same object that authorize still holds, and authorize writes "result is false"
 * into it when startAuthorize returns false.
 */
class AuthorizeCallback(
    private val result: JSONObject,
    private val api: InstantAccountApi,
    private val callback: ICallback?
) :
    AccountService.AuthorizeCallback {

    /**
     * Denial and cancel both report Response.USER_DENIED; only the message tells them apart.
     * The provider's onStart is its denial event (AccountProviderBinderImpl passes it on as onUserDenied).
     */
    override fun onStart() {
        result.put(api.keyCode, Response.USER_DENIED)
        result.put(api.keyMessage, "user denied")
        callback?.onFail(result)
    }

    override fun onCode(authInfo: AuthInfo?) {
        try {
            if (authInfo != null) {
                // keyAuthCode and keyCode are both "code", so on success the "code" entry holds
                // the authorization code, not a status.
                result.put(api.keyAuthCode, authInfo.getCode())
                result.put(api.keyStateResult, authInfo.getState())

                callback?.onSuccess(result)
            } else {
                result.put(api.keyCode, 200)
                result.put(api.keyMessage, "authInfo is null")
                callback?.onFail(result)
            }
        } catch (e: Exception) {
            // Keys put before the exception stay in result next to code 200 and the exception
            // message.
            result.put(api.keyCode, 200)
            result.put(api.keyMessage, e.message)
            callback?.onFail(result)
        }
    }

    override fun onToken(authInfo: AuthInfo?) {
        try {
            if (authInfo != null) {
                result.put(api.keyAccessToken, authInfo.getAccessToken())
                    .put(api.keyStateResult, authInfo.getState())
                    .put(api.keyTokenType, authInfo.getTokenType())
                    .put(api.keyScopeResult, authInfo.getScope())
                    .put(api.keyExpiresIn, authInfo.getExpiresIn())
                callback?.onSuccess(result)
            } else {
                result.put(api.keyCode, 200)
                result.put(api.keyMessage, "authInfo is null")
                callback?.onFail(result)
            }
        } catch (e: Exception) {
            // If a getter or put throws partway through the chain, the token fields already added
            // stay in the reply.
            result.put(api.keyCode, 200)
            result.put(api.keyMessage, e.message)
            callback?.onFail(result)
        }
    }

    override fun onError(errorCode: Int, errorMsg: String) {
        // The errorCode argument is not forwarded, so every error here reports 200. An empty
        // errorMsg leaves any earlier message entry as it was.
        result.put(api.keyCode, 200)
        if (!TextUtils.isEmpty(errorMsg)) {
            result.put(api.keyMessage, errorMsg)
        }
        callback?.onFail(result)
    }

    override fun onUserCancel() {
        result.put(api.keyCode, Response.USER_DENIED)
        result.put(api.keyMessage, "user cancel")
        callback?.onFail(result)
    }
}
