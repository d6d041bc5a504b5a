/*
 * Carries one scope request and its applet context through the chain nodes. Nodes lower allow as
 * they fold in stored results, and they report the outcome through chainCallback.
 */
package com.syvonix.lib.applet.modules.applet_scope.chain

import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest

class ScopeRequestChainParam constructor(
        val activity: FragmentActivity,
        val finAppInfo: FinAppInfo,
        val finAppConfig: FinAppConfig,
        val scopeManager: AppletScopeManager,
        val scopeRequest: ScopeRequest,
        var allow: Boolean = true) {

    var chainCallback: IScopeRequestChainCallback? = null
}
