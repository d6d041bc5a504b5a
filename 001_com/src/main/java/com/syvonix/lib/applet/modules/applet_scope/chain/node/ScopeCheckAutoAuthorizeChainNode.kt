/*
 * When the global config enables automatic authorization, grants and stores every requested scope
 * and ends the chain; otherwise the request passes unchanged to the next node.
 */
package com.syvonix.lib.applet.modules.applet_scope.chain.node

import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean
import com.syvonix.lib.applet.modules.applet_scope.chain.ScopeRequestChainParam
import com.syvonix.lib.applet.modules.applet_scope.chain.ScopeRequestChainResult

internal class ScopeCheckAutoAuthorizeChainNode: AbsScopeChainNode() {

    override fun process(param: ScopeRequestChainParam) {
        // Reads the global FinAppEnv config, not param.finAppConfig.
        if (!FinAppEnv.finAppConfig.isAppletAutoAuthorize()) {
            // 无需自动授权
            nextNode?.process(param)
            return
        }

        // 自动授权 -- 默认给所有权限都允许
        param.scopeRequest.getRequestScopeList().forEach {
            it.setStatus(AppletScopeBean.Status.ALLOW)
            param.scopeManager.updateAppletScope(it)
        }
        val result = ScopeRequestChainResult()
        // Reports param.allow as it arrives, not a value derived from the granted scopes.
        result.setAllow(param.allow)
        param.chainCallback?.onRequestDone(result)
    }

}
