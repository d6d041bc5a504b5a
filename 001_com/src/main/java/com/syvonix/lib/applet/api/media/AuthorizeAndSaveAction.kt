/*
 * Records the first requested scope as granted with the scope manager, then runs the wrapped
 * album-save action.
 */
package com.syvonix.lib.applet.api.media

import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest

internal class AuthorizeAndSaveAction(
    private val manager: AppletScopeManager,
    private val request: ScopeRequest,
    private val action: SaveImageToAlbumAction
) : () -> Unit {

    override fun invoke() {
        // requestScopeList must be non-empty, since first() throws otherwise; only the first scope
        // is reported.
        manager.authResultCallback(request.requestScopeList.first().scope, true)
        action()
    }

}
