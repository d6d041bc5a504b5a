/*
 * Handles a denied scope request: records the first requested scope as refused, then reports
 * unauthorized with the denied names passed in.
 */
package com.syvonix.lib.applet.api.media

import com.syvonix.lib.applet.api.unauthorized
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest

internal class ScopeDeniedAction(
    private val manager: AppletScopeManager,
    private val request: ScopeRequest,
    private val callback: ICallback,
    private val apiName: String
) : (Array<String>) -> Unit {

    override fun invoke(it: Array<String>) {
        // Only the first scope is reported; an empty list makes first() throw.
        manager.authResultCallback(request.requestScopeList.first().scope, false)
        unauthorized(callback, apiName, it)
    }

}
