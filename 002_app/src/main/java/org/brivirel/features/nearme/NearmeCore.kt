/*
 * Handles the "nearme.core" feature against the request's view: setRefresh sets the view's
 * force-refreshable flag, and getRefresh reports whether the view is refreshable. A null request
 * or an unknown action gives Response.ERROR.
 */
package org.brivirel.features.nearme

import android.util.Log

import org.brivirel.bridge.FeatureExtension
import org.brivirel.bridge.Request
import org.brivirel.bridge.Response
import org.brivirel.render.RootView
import org.json.JSONObject

class NearmeCore:FeatureExtension() {
    override fun getName(): String {
        return "nearme.core"
    }

    override fun invokeInner(request: Request?): Response {
        if (request == null) return Response.ERROR
        val action = request.action
        return when {
            "setRefresh" == action -> {
                var result = Response.ERROR
                val params = request.jsonParams
                if (params != null) {
                    // Missing params or a view that is not a RootView leave the result at ERROR;
                    // params without "refreshable" enable it, since the default is true.
                    val forceRefreshable = params.optBoolean("refreshable", true)
                    val hybridView = request.view
                    if (hybridView is RootView) {
                        hybridView.setForceRefreshable(forceRefreshable)
                        result = Response.SUCCESS
                    }
                }
                result
            }
            "getRefresh" == action -> {
                val hybridView = request.view
                // There is no RootView check here: any view's isRefreshable comes back as
                // {"refreshable": value}.
                val isRefreshable = hybridView.isRefreshable
                val data = JSONObject()
                data.put("refreshable", isRefreshable)
                Response(
                    Response.CODE_SUCCESS,
                    data
                )
            }
            else -> {
                Log.w(TAG, "unknown action")
                Response.ERROR
            }
        }
    }
   companion object{
       private const val TAG = "NearmeCore"
   }
}
