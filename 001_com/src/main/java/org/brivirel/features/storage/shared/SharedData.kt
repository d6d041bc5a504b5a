/*
 * Exposes one asynchronous bridge action that reads a value another package has shared, and
 * delivers it through the request's callback rather than through the return value. invokeInner
 * routes a matching request to handleGetSharedData. That method pulls the key and source package
 * from the JSON params and asks SharedDataManager, with card mode off. A non-empty value becomes
 * the response; anything else is reported as Response.ERROR.
 */
package org.brivirel.features.storage.shared

import android.content.Context
import android.text.TextUtils
import com.nearme.instant.common.utils.LogUtility
import org.brivirel.bridge.Extension
import org.brivirel.bridge.FeatureExtension
import org.brivirel.bridge.Request
import org.brivirel.bridge.Response
import org.brivirel.bridge.annotation.ActionAnnotation
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation

@FeatureExtensionAnnotation(name = SharedData.FEATURE_NAME, actions = [ActionAnnotation(name = SharedData.ACTION_GET_SHARED_DATA, mode = Extension.Mode.ASYNC)])
class SharedData : FeatureExtension() {

    companion object{
        const val TAG = "SharedData"
        const val FEATURE_NAME = "hap.sharedStorage"
        const val ACTION_GET_SHARED_DATA = "getSharedData"
        const val KEY_PARAM = "key"
        const val SRC_PKG_PARAM = "srcPkg"
    }

    fun handleGetSharedData(request: Request) {
        val activity: Context? = request.getNativeInterface().getActivity()
        val params = request.jsonParams
        val pkg = request.hapEngine?.getPackage()
        // With no params, data stays null and the caller gets Response.ERROR.
        val data: String? = if (params != null) {
            val key: String = params.optString(KEY_PARAM)
            val srcPkg: String = params.optString(SRC_PKG_PARAM)
            // Card mode is false and the card path is empty, so the manager never starts a card
            // reinstall for this action.
            SharedDataManager.getInstance().getSharedData(activity, pkg!!, "", srcPkg, key, false, null)
        } else null
        // TextUtils.isEmpty covers both null and "", so a missing value and an empty stored value
        // both report an error.
        if (!TextUtils.isEmpty(data)) {
            request.getCallback()?.callback(Response(data))
        } else {
            request.getCallback()?.callback(Response.ERROR)
        }
    }

    override fun invokeInner(request: Request?): Response {
        // A null request or any other action is only logged, and Response.SUCCESS is still
        // returned.
        if (request != null && request.action == ACTION_GET_SHARED_DATA) {
            handleGetSharedData(request)
        } else {
            LogUtility.e(TAG, "unknown action")
        }
        return Response.SUCCESS
    }

    override fun getName(): String {
        return FEATURE_NAME
    }
}
