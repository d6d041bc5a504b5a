/*
 * Looks up a shared string and hands it back through the request's callback. invokeInner handles
 * only the "getSharedData" action. It collects the activity, the engine's package, the current
 * page path and the root view's built-in rpk parameter, and reads "key" and "srcPkg" from the JSON
 * parameters. The lookup itself is passed to SharedDataManager.
 */
package org.brivirel.features.storage.shared

import app.runtime.core.support.Logger
import app.runtime.core.support.SharedDataManager

import android.content.Context
import android.text.TextUtils

import com.nearme.instant.app.manager.BuiltInRpkParam

import org.brivirel.bridge.FeatureExtension
import org.brivirel.bridge.Request
import org.brivirel.bridge.Response
import org.brivirel.render.RootView
import org.json.JSONException

class SharedData : FeatureExtension() {

    override fun getName(): String {
        return "hap.sharedStorage"
    }

    @Throws(JSONException::class)
    override fun invokeInner(request: Request?): Response {
        if (request?.action == "getSharedData") {
            val context = request.view.activity
            val jsonParams = request.jsonParams
            // Both casts need request.view to be a RootView; any other view type throws
            // ClassCastException here.
            val lrpkParam = (request.view as RootView).builtInRpkParam
            val engine = request.hapEngine
            val rpk = engine?.`package` ?: ""
            val cardPath = (request.view as RootView).currentPage?.run {
                pageInfo.path
            } ?: ""
            var sharedData: String? = null
            if (jsonParams != null) {
                val key = jsonParams.optString("key")
                val pkg = jsonParams.optString("srcPkg")
                sharedData = getSharedData(context, rpk, cardPath, pkg, key, lrpkParam)
            }
            // A null result (no JSON parameters) and an empty result both report Response.ERROR;
            // any other string is wrapped in a Response.
            if (TextUtils.isEmpty(sharedData)) {
                request.callback?.callback(Response.ERROR)
            } else {
                request.callback?.callback(Response(sharedData))
            }
        } else {
            Logger.log(LOG_TAG, "unknown action")
        }
        // SUCCESS is returned for every action, unknown ones included, so the lookup outcome
        // reaches the caller only through the callback.
        return Response.SUCCESS
    }

    private fun getSharedData(
        context: Context?,
        rpk: String,
        cardPath: String,
        pkg: String,
        key: String,
        lrpkParam: BuiltInRpkParam?
    ): String? {
        return SharedDataManager.instance.getSharedData(
            context,
            rpk,
            cardPath,
            pkg,
            key,
            lrpkParam
        )
    }

    companion object {
        @JvmField
        val LOG_TAG = "SharedData"
    }
}
