/*
 * Declares the callback a host implements to learn when an applet's permission status changes,
 * along with a factory that finds the configured implementation. getInstance reads the class name
 * from the FinAppHomeActivity host config when running in the applet process, and otherwise from
 * the client-wide FinAppClient config. It then creates the handler by reflection.
 */
package com.syvonix.lib.applet.sdk.api

import android.content.Context

import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.client.FinAppProcessClient
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean
import com.syvonix.lib.applet.modules.log.FLog

interface IScopeStatusChangeHandler {
    /**
     * 权限状态变化处理
     * @param context      Context
     * @param appId        小程序id
     * @param status       权限状态
     */
    fun onScopeStatusChange(context: Context, appId: String, appVersion: String, status: AppletScopeBean.Status)

    companion object {
        private const val TAG = "IScopeStatusChangeHandler"
        internal fun getInstance(context: Context): IScopeStatusChangeHandler? {
            // In the applet process the config comes from the current activity's host, so the
            // class name is null if that activity is absent or is not a FinAppHomeActivity.
            val scopeStatusChangeHandlerClass = if (FinAppClient.isFinAppProcess(context)) {
                (FinAppProcessClient.getAppletProcessActivity() as? FinAppHomeActivity)?.getHost()?.finAppConfig?.scopeStatusChangeHandlerClass
            } else {
                FinAppClient.finAppConfig?.scopeStatusChangeHandlerClass
            }
            try {
                return Class.forName(scopeStatusChangeHandlerClass ?: "").newInstance() as IScopeStatusChangeHandler
            } catch (e: Exception) {
                // Failures are logged and turned into a null return, so an unset or wrong class
                // name disables the callback instead of crashing.
                FLog.e(TAG, null, e)
            }
            return null
        }
    }
}
