/*
 * Shows a scope dialog over an applet page and, when it closes, saves the scope results it
 * produced. The applet id, host activity and scope manager are each resolved lazily on first use
 * and then kept, so checkScope and dismiss share one applet and one dialog field. checkScope must
 * run first, since dismiss only saves results while that dialog is still showing.
 */
package com.syvonix.lib.applet.api

import android.content.Context
import android.view.View
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.client.FinAppProcessClient
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean
import com.syvonix.lib.applet.modules.applet_scope.ui.AppletScopeCustomDialog
import com.syvonix.lib.applet.modules.log.FLog

abstract class ScopeApi(context: Context) : BaseApi(context) {

    private var dialog: AppletScopeCustomDialog? = null

    /**
     * Taken from the applet process manager inside the applet process and from the main client
     * manager otherwise; a missing id becomes an empty string.
     */
    private val appId: String by lazy {
        if (FinAppClient.isFinAppProcess(context)) {
            FinAppProcessClient.appletProcessApiManager.currentAppletId ?: ""
        } else {
            FinAppClient.appletApiManager.currentAppletId ?: ""
        }
    }

    private val activity: FinAppHomeActivity? by lazy {
        FinAppEnv.getAppletActivity(appId) as? FinAppHomeActivity
    }
    val finAppInfo: FinAppInfo? by lazy {
        FinAppEnv.getFinContext()?.finAppInfo
    }
    private val scopeManager by lazy {
        AppletScopeManager(context, appId)
    }

    fun checkScope(webView: View) {
        if (activity == null) {
            FLog.w(TAG, "activity is null")
            return
        }
        // Closes any dialog still open so only the newest one stays tracked.
        dialog?.dismiss()
        dialog = AppletScopeCustomDialog(activity!!.getHost(), webView)
        dialog?.show()
    }

    fun dismiss(scopeList: MutableList<AppletScopeBean>) {
        val _dialog = dialog
        if (_dialog != null && _dialog.isShowing) {
            scopeList.forEach {
                FLog.i(TAG, "update ${it.scope}, status: ${it.status}")
                // Internal scopes are logged but never saved.
                if (!AppletScopeBean.INTERNAL_SCOPE_LIST.contains(it.scope)) {
                    scopeManager.updateAppletScope(it)
                }
            }
            _dialog.dismiss()
        } else {
            FLog.w(TAG, "dismiss when dialog is not showing")
        }
    }


    companion object {
        private const val TAG = "ScopeApi"
    }
}
