/*
 * Serves the "getUserProfile" event. It first asks the scope manager for "scope.userInfo". Only
 * when that scope is granted and a profile handler class is configured does it serialize the app
 * info and send it over the IPC bridge to the main process. The IPC reply is then mapped onto the
 * caller's callback: a non-null result becomes a JSON object on success, and a null result or a
 * reported failure becomes an API failure for the event.
 */
package com.syvonix.lib.applet.api.userprofile

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.apiUnimplemented
import com.syvonix.lib.applet.api.authDeny
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.ipc.IpcCallback.IpcCallbackStub
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest
import com.syvonix.lib.applet.modules.log.FLog
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import org.json.JSONObject

class GetUserProfileApi(private val host: Host) : BaseApi(host.activity) {

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        // Any event other than "getUserProfile" falls through, and its callback is never answered.
        when (event) {
            "getUserProfile" -> requestUserInfo(event, callback)
            else -> {
            }
        }
    }

    private fun requestUserInfo(event: String, callback: ICallback) {
        AppletScopeManager(context, host.appId).requestScope(
            host, ScopeRequest().apply {
                addScope("scope.userInfo")
                setAlwaysRequest(true)
            }) { isGrant ->
            if (isGrant) {
                // A null or empty handler class name means there is no host handler. The call is
                // then reported as unimplemented instead of going over IPC.
                if (host.finAppConfig.getUserProfileHandlerClass.isNullOrEmpty()) {
                    apiUnimplemented(callback, event)
                } else {
                    // Runs on the IPC bridge as receiver
                    host.callMainProcess("getUserProfile") {
                        val finAppInfo = host.finAppInfo
                        // The exclusion strategy drops fields named appJson, packages and info
                        // before the app info is turned into JSON. Every other field is still
                        // sent.
                        val finAppInfoJson =
                            GsonBuilder().setExclusionStrategies(FieldExclusionStrategy()).create()
                                .toJson(finAppInfo)
                        FLog.i(
                            "InnerApi",
                            "AIDL-getUserProfile-appId:${host.appId}, finAppInfoJson.length:${finAppInfoJson.length}"
                        )
                        it.getUserProfile(host.appId, finAppInfoJson, object : IpcCallbackStub() {
                            override fun onSuccess(result: String?) {
                                if (result != null) {
                                    callback.onSuccess(JSONObject(result))
                                } else {
                                    callback.onFail(apiFail(event))
                                }
                            }

                            override fun onFailure(code: Int, message: String?) {
                                // Without a message, the generic failure for the event is
                                // reported; otherwise the message from the main process is passed
                                // on.
                                if (message.isNullOrEmpty()) {
                                    callback.onFail(apiFail(event))
                                } else {
                                    callback.onFail(apiFail(event, message))
                                }
                            }

                            // A cancel from the main process sends nothing to the caller's
                            // callback.
                            override fun onCancel() {
                            }
                        })
                    }
                }
            } else {
                // A denied scope ends the call with an authorization denial, and the main process
                // is never contacted.
                authDeny(callback, event)
            }
        }
    }

    /**
     * Gson applies this strategy to every field it visits and matches on the field name alone. A
     * nested object with a field called appJson, packages or info therefore loses that field too.
     */
    private class FieldExclusionStrategy : ExclusionStrategy {
        override fun shouldSkipField(f: FieldAttributes): Boolean {
            return f.name == "appJson" || f.name == "packages" || f.name == "info"
        }

        override fun shouldSkipClass(clazz: Class<*>): Boolean {
            return false
        }
    }

    override fun apis() = arrayOf(
        "getUserProfile"
    )
}
