/*
 * Reports the first requested scope as granted to the scope manager and then runs the save action,
 * so the grant is recorded before saving starts.
 */
package com.syvonix.lib.applet.api.media

import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest

internal class AuthorizeAction(
    private val manager: AppletScopeManager,
    private val request: ScopeRequest,
    private val saveAction: SaveVideoAction
) : () -> Unit {

    override fun invoke() {
        manager.authResultCallback(request.requestScopeList.first().scope, true)
        saveAction.invoke()
    }
}
