/*
 * Handles the button open-type event by switching on the method field of the parameters. Most
 * methods hand their work to the main process through host.invokeMainProcess and reply from inside
 * that block. getPhoneNumber first asks for the phone-number scope, and contact fills in a default
 * title and path before sending. A null event or parameter, or an unknown method, returns without
 * touching the callback, and the feedback and share branches do not call it either.
 */
package com.syvonix.lib.applet.api.interaction

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.callbackDelegate
import com.syvonix.lib.applet.api.userDeny
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.view.moremenu.MoreMenuHelper
import org.json.JSONObject

class ButtonModule(private val host: Host) : BaseApi(host.activity) {

    override fun invoke(event: String?, param: JSONObject?, callback: ICallback) {
        FLog.d(TAG, "invoke event=$event param=$param")

        if (event == null || param == null) {
            return
        }

        when (param.optString("method")) {
            "chooseAvatar" -> host.invokeMainProcess("chooseAvatar") {
                it.chooseAvatar(callback.callbackDelegate())
            }
            "getPhoneNumber" -> {
                val scopeManager = AppletScopeManager(context, host.appId)
                val scopeRequest = ScopeRequest()
                scopeRequest.addScope("scope.getPhoneNumber")
                scopeRequest.setAlwaysRequest(true)
                // The auth result goes to the scope manager before the branch, so it is recorded
                // whether the user grants or denies. A denial replies through userDeny with the
                // event name.
                scopeManager.requestScope(host, scopeRequest) {
                    scopeManager.authResultCallback("scope.getPhoneNumber", it)
                    if (it) {
                        host.invokeMainProcess("getPhoneNumber") {
                            it.getPhoneNumber(callback.callbackDelegate())
                        }
                    } else {
                        callback.userDeny(event)
                    }
                }
            }
            "launchApp" -> {
                // Null only when the params object is missing; if params exists but has no
                // appParameter, optString gives an empty string instead.
                val parameter = param.optJSONObject("params")?.optString("appParameter")
                host.invokeMainProcess("launchApp") {
                    if (it.launchApp(parameter)) callback.onSuccess(JSONObject()) else callback.onFail()
                }
            }
            "feedback" -> {
                host.invokeMainProcess("feedback") {
                    MoreMenuHelper.goToFeedbackPage(host) { bundle ->
                        it.feedback(bundle)
                    }
                }
            }
            "share" -> {
                MoreMenuHelper.invokeForwardMenuAction(host, from = "button")
            }
            "contact" -> {
                // When params is absent a fresh object is used, so the defaults filled in below
                // become the whole payload.
                val params = param.optJSONObject("params") ?: JSONObject()
                val finAppInfo = host.finAppInfo
                if (params.optString("sendMessageTitle").isNullOrEmpty()) {
                    params.put("sendMessageTitle", finAppInfo.appTitle)
                }
                if (params.optString("sendMessagePath").isNullOrEmpty()) {
                    // Page path without its file extension
                    val pagePath = host.currentPage()?.pagePath
                    // Cuts at the first dot, so pages/home/index.html becomes pages/home/index. A
                    // path with no dot is kept whole, and no current page gives an empty string.
                    val path = pagePath?.substring(0, pagePath.indexOf('.').let { if(it >= 0) it else pagePath.length })
                    params.put("sendMessagePath",path ?: "")
                }
                host.invokeMainProcess("contact") {
                    if (it.contact(params.toString())) {
                        callback.onSuccess(JSONObject())
                    } else {
                        callback.onFail()
                    }
                }
            }
            else -> {
            }
        }
    }

    override fun apis(): Array<String> = arrayOf("buttonOpenTypeEvent")

    companion object {
        private const val TAG = "ButtonModule"
    }
}
