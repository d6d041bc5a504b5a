package com.syvonix.lib.applet.modules.applet_scope

import android.app.AlertDialog
import android.app.Application
import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.cache.StoreManager
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean
import com.syvonix.lib.applet.modules.applet_scope.callback.AppletScopeRequestCallback
import com.syvonix.lib.applet.modules.applet_scope.factory.ScopeDialogCustomHandler

/**
 * Asks the user for one scope, stores the answer and hands it to [requestCallback]. A
 * [customHandler] that supplies its own view replaces the plain dialog.
 */
class AppletScopeDialogHelper(
    private val activity: FragmentActivity,
    private val finAppInfo: FinAppInfo,
    private val finAppConfig: FinAppConfig,
    private val scopeManager: AppletScopeManager,
    private val scopeBean: AppletScopeBean,
    private val customHandler: ScopeDialogCustomHandler?
) {

    var requestCallback: AppletScopeRequestCallback? = null

    val scopeString: String
        get() = scopeBean.scope

    fun show() {
        if (activity.isFinishing || activity.isDestroyed) {
            answer(AppletScopeBean.Status.DISALLOW)
            return
        }
        val builder = AlertDialog.Builder(activity)
            .setTitle(finAppInfo.appTitle)
            .setCancelable(false)
        val customView = customHandler?.onCustomView(activity, finAppInfo, scopeBean)
        if (customHandler != null && customView != null) {
            val dialog = builder.setView(customView).create()
            customHandler.denyInvoker = {
                dialog.dismiss()
                answer(AppletScopeBean.Status.DISALLOW)
            }
            customHandler.allowInvoker = { status ->
                dialog.dismiss()
                answer(status ?: allowStatus())
            }
            dialog.show()
            return
        }
        builder.setMessage(description())
            .setPositiveButton(android.R.string.ok) { _, _ -> answer(allowStatus()) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> answer(AppletScopeBean.Status.DISALLOW) }
            .show()
    }

    /** Allowing the foreground location means allowing it while the applet is in use. */
    private fun allowStatus(): AppletScopeBean.Status =
        if (scopeBean.isLocationScope) AppletScopeBean.Status.ALLOW_WHEN_USING else AppletScopeBean.Status.ALLOW

    /** The applet's own reason for the scope, else the scope's name. */
    private fun description(): String {
        val privacySetting = StoreManager.getInstance(activity.applicationContext as Application)
            .privacySettingStore.get(finAppInfo.appId)
        val desc = privacySetting?.getPrivacyPermissionShowDesc(activity,
            AppletScopeBean.scopeToPermissionId(scopeBean.scope))
        return if (desc.isNullOrEmpty()) scopeBean.scope else desc
    }

    private fun answer(status: AppletScopeBean.Status) {
        scopeBean.status = status
        if (!AppletScopeBean.INTERNAL_SCOPE_LIST.contains(scopeBean.scope)) {
            scopeManager.updateAppletScope(scopeBean)
        }
        requestCallback?.allow(status.isAtLeastAllowWhenUsing)
    }
}
