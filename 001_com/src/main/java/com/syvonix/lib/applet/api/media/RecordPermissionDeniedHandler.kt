/*
 * Function object for a denied recording permission: it reports the request's first scope as not
 * granted to the scope manager, then fails any callback with a camera-unauthorized message. The
 * denied names are ignored.
 */
package com.syvonix.lib.applet.api.media

import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest

internal class RecordPermissionDeniedHandler(private val authManager: AppletScopeManager,
                                             private val request: ScopeRequest,
                                             private val callback: ICallback?,
                                             private val apiName: String): (Array<String>) -> Unit {
    override fun invoke(t: Array<String>) {
        // first() throws when the request lists no scopes, so the request must hold at least one.
        authManager.authResultCallback(request.requestScopeList.first().scope, false)
        if (null != callback) {
            callback.onFail(apiFail(apiName, "camera unauthorized, auth deny"))
        }
    }

}
