/*
 * Handles denied system permissions for a scope request. It reports the first requested scope as
 * refused to the scope manager, then passes the denied permission names to the failure callback.
 */
package com.syvonix.lib.applet.api.media

import com.syvonix.lib.applet.api.unauthorized
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest

internal class DeniedScopeHandler(
    private val manager: AppletScopeManager,
    private val request: ScopeRequest,
    private val callback: ICallback,
    private val apiName: String
) : (Array<String>) -> Unit {

    override fun invoke(deniedPermissions: Array<String>) {
        // first() throws if requestScopeList is empty, so the request must name at least one
        // scope.
        manager.authResultCallback(request.requestScopeList.first().scope, false)
        unauthorized(callback, apiName, deniedPermissions)
    }
}
