/*
 * Asks AccountAgent for the signed-in account and returns a LiveData that is empty at first and
 * gets one BridgeResult when the callback finishes. The result is either a JSON object of login
 * fields or an error. Only onReqFinish produces a value.
 */
package com.platform.usercenter.sdk.verifysystembasic.static_

import app.core.BridgeResult
import app.core.UwsTokenInterceptor

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.heytap.usercenter.accountsdk.AccountAgent
import com.heytap.usercenter.accountsdk.http.AccountNameTask
import com.heytap.usercenter.accountsdk.model.SignInAccount

import org.json.JSONException
import org.json.JSONObject

class UwsGetTokenInterceptorImpl : UwsTokenInterceptor() {
    override fun getUserEntity(context: Context?): LiveData<BridgeResult<JSONObject>> {
        // postValue is used further down so that the callback can deliver its value from any
        // thread.
        val user = MutableLiveData<BridgeResult<JSONObject>>()
        AccountAgent.getSignInAccount(context, "", object :
            AccountNameTask.onReqAccountCallback<SignInAccount> {
            override fun onReqFinish(account: SignInAccount?) {
                // If either the account or its userInfo is null, the result is the "entity is
                // null" error.
                val ent = if (account?.userInfo != null) {
                    val json = JSONObject()
                    try {
                        json.put("isLogin", account.isLogin)
                        json.put("ssoid", account.userInfo?.ssoid)
                        json.put("authToken", account.token)
                        // secondaryToken holds the same account.token value as authToken.
                        json.put("secondaryToken", account.token)
                        json.put("accountName", account.userInfo!!.accountName)
                        json.put("country", account.userInfo!!.country)
                        json.put("deviceId", account.deviceId)
                        BridgeResult.success(json)
                    } catch (exception: JSONException) {
                        // If a put throws JSONException, that field and any later ones are
                        // skipped, and the exception message becomes the error result.
                        BridgeResult.error<JSONObject>(exception.message)
                    }
                } else {
                    BridgeResult.error<JSONObject>("entity is null")
                }
                user.postValue(ent)
            }

            // onReqStart and onReqLoading do nothing, so observers see no loading state.
            override fun onReqStart() {
            }

            override fun onReqLoading() {
            }
        })
        return user
    }
}
