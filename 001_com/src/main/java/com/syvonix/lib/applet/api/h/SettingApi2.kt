/*
 * Serves three applet calls: opening the permission setting page, reporting the current scope
 * grants and asking the user for one scope. invoke picks the branch by event name, and every
 * answer goes back through the ICallback. Grants are read from AppletScopeManager into an
 * authSetting JSON object, with foreground and background location folded into one combined
 * status. Opening settings either hands off to a configured IScopeSettingHandler and replies at
 * once, or starts the built-in page for a result. In that case onActivityResult sends fresh grants
 * under the "openSetting" event.
 */
package com.syvonix.lib.applet.api.h

import android.content.Intent
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.api.authDeny
import com.syvonix.lib.applet.api.invalidScope
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.createAppletScopeSettingIntent
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean
import com.syvonix.lib.applet.sdk.api.IScopeSettingHandler
import org.json.JSONObject

class SettingApi2(private val host: Host) : BaseApi(host.activity) {

    /**
     * Event names this API claims; invoke has a branch for each, and an event outside this list
     * gets no callback at all.
     */
    override fun apis(): Array<String> {
        return arrayOf("openSetting", "getSetting", "authorize")
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            "openSetting" -> openSettingPage(callback)
            "getSetting" -> getAuthSetting(event, callback)
            "authorize" -> requestScopeAuth(event, param, callback)
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        callback: ICallback?
    ) {
        super.onActivityResult(requestCode, resultCode, data, callback)
        // Only the setting page started by openSettingPage is answered here, and the reply uses
        // "openSetting" so it matches the call that opened the page.
        if (requestCode == REQUEST_CODE_SETTING_PAGE && callback != null) {
            getAuthSetting("openSetting", callback)
        }
    }

    private fun getAuthSetting(event: String, callback: ICallback) {
        val appId = host.appId
        val scopeManager = AppletScopeManager(context, appId)
        val list = scopeManager.getAppletScopeList(false)

        val locationList = list.find { it.scope == "scope.userLocation" }
        // Example: if the list holds a background location entry but no scope.userLocation, and
        // the combined status is at least allow-when-using, the result still gains
        // scope.userLocation set to true.
        val isUseLocationList = locationList != null
        val authSetting = JSONObject()
        list.forEach {
            if (it.isLocationScope || it.isLocationBackgroundScope) {
                // The combined status is worked out from the whole list, so every location entry
                // gets the same value.
                val locationStatus = AppletScopeBean.getCombineLocationScopeStatus(list)
                if (it.isLocationScope) {
                    if (locationStatus.isAtLeastAllowWhenUsing) {
                        // 合并后的定位状态至少为「使用小程序时」允许，即视为已授权
                        authSetting.put(it.scope, true)
                    } else {
                        authSetting.put(it.scope, it.isAllow)
                    }
                } else {
                    //backgroundLocation
                    // 未声明 scope.userLocation 时，按合并后的定位状态补充该项
                    if (!isUseLocationList && locationStatus.isAtLeastAllowWhenUsing) {
                        authSetting.put("scope.userLocation", true)
                    }
                    // The background entry always reports its own isAllow, whatever the combined
                    // status is.
                    authSetting.put(it.scope, it.isAllow)
                }
            } else {
                authSetting.put(it.scope, it.isAllow)
            }
        }
        val succ = apiOk(event).apply {
            put("authSetting", authSetting)
        }
        callback.onSuccess(succ)
    }

    private fun requestScopeAuth(event: String, param: JSONObject, callback: ICallback) {
        val scope = param.optString("scope")
        val appId = host.appId
        val scopeManager = AppletScopeManager(context, appId)
        val scopeBean = scopeManager.isScopeValid(scope)
        // An unknown scope ends the call with invalidScope, and no request is shown.
        if (scopeBean == null) {
            callback.invalidScope(event)
            return
        }
        val scopeRequest = ScopeRequest()
        scopeRequest.addScope(scopeBean)
        // The outcome is recorded through authResultCallback before the applet is answered, on
        // both grant and denial.
        scopeManager.requestScope(host, scopeRequest, callback = { isSuccess ->
            scopeManager.authResultCallback(scopeBean.scope, isSuccess)
            if (isSuccess) {
                callback.onSuccess(apiOk(event))
            } else {
                callback.authDeny(event)
            }
        })
    }

    private fun openSettingPage(callback: ICallback) {
        val finAppInfo = host.finAppInfo
        val handler = IScopeSettingHandler.getInstance(
            host.finAppConfig.scopeSettingHandlerClass
        )
        // The custom page is used only when a handler class is configured and that handler accepts
        // this applet.
        if (handler != null && handler.customizeSettingPageOnAppletInfo(finAppInfo.toFinApplet())) {
            // This path does not start an activity for result, so the current authSetting is sent
            // at once instead of from onActivityResult.
            handler.openCustomizeSettingPage(context, finAppInfo.toFinApplet())
            getAuthSetting("openSetting", callback)
        } else {
            // No reply is sent here; onActivityResult answers once the page returns with this
            // request code.
            callback.startActivityForResult(
                createAppletScopeSettingIntent(
                    context,
                    finAppInfo.appId, finAppInfo.appTitle
                ),
                REQUEST_CODE_SETTING_PAGE
            )
        }

    }

    companion object {
        /**
         * Must equal the value checked in onActivityResult, or the reply after the setting page is
         * never sent.
         */
        private const val REQUEST_CODE_SETTING_PAGE = 1024
    }
}
