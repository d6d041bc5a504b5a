/*
 * Answers three asynchronous minor-mode queries from the bridge. invokeInner dispatches on the
 * action name to a reply method. Each reply method asks MinorModeChecker about the app context,
 * wraps the single value in a JSONObject and sends it with CODE_SUCCESS through the request
 * callback. The value invokeInner returns only says whether the action was recognised.
 */
package org.brivirel.features

import app.common.util.MinorModeChecker
import com.nearme.instant.common.utils.LogUtility
import org.brivirel.bridge.Extension
import org.brivirel.bridge.FeatureExtension
import org.brivirel.bridge.Request
import org.brivirel.bridge.Response
import org.brivirel.bridge.annotation.ActionAnnotation
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation
import org.json.JSONObject

@FeatureExtensionAnnotation(name = MinorMode.FEATURE_NAME,
        actions = [
            ActionAnnotation(name = MinorMode.ACTION_SUPPORT_MINOR_MODE, mode = Extension.Mode.ASYNC),
            ActionAnnotation(name = MinorMode.ACTION_MINOR_MODE_ENABLED, mode = Extension.Mode.ASYNC),
            ActionAnnotation(name = MinorMode.ACTION_GET_AGE_RANGE, mode = Extension.Mode.ASYNC)
        ])
class MinorMode : FeatureExtension() {
    companion object {
        const val TAG = "MinorMode"
        const val FEATURE_NAME = "system.minormode"
        const val ACTION_SUPPORT_MINOR_MODE = "supportMinorMode"
        const val ACTION_MINOR_MODE_ENABLED = "minorModeEnabled"
        const val ACTION_GET_AGE_RANGE = "getAgeRange"
        /**
         * These are the keys of the JSON objects sent back through the callback, one per action.
         */
        const val KEY_IS_SUPPORTED = "isSupported"
        const val KEY_IS_ENABLED = "isEnabled"
        const val KEY_RANGE = "range"
    }

    override fun getName(): String {
        return FEATURE_NAME
    }

    /**
     * SUCCESS is returned once the reply method has run. The data goes only through the callback,
     * so a null callback gives SUCCESS with nothing delivered.
     */
    override fun invokeInner(request: Request?): Response {
        val action = request?.action

        // A null request or null action is handled exactly like an unrecognised action name.
        return if (request == null || action == null) {
            LogUtility.w(TAG, "unknown action")
            Response.NO_ACTION
        } else {
            when (action) {
                ACTION_SUPPORT_MINOR_MODE -> {
                    replySupportMinorMode(request)
                    Response.SUCCESS
                }
                ACTION_MINOR_MODE_ENABLED -> {
                    replyMinorModeEnabled(request)
                    Response.SUCCESS
                }
                ACTION_GET_AGE_RANGE -> {
                    replyAgeRange(request)
                    Response.SUCCESS
                }
                else -> {
                    LogUtility.w(TAG, "unknown action")
                    Response.NO_ACTION
                }
            }
        }
    }

    /**
     * The reply has the shape {"isSupported": value}, where value is whatever
     * MinorModeChecker.isSupported returned.
     */
    fun replySupportMinorMode(request: Request) {
        val isSupported = MinorModeChecker.isSupported(request.applicationContext.context)
        val result = JSONObject()
        result.put(KEY_IS_SUPPORTED, isSupported)
        Response(Response.CODE_SUCCESS, result).also {
            request.callback?.callback(it)
        }
    }

    /**
     * This builds the same reply shape as replySupportMinorMode, but under the key isEnabled.
     */
    fun replyMinorModeEnabled(request: Request) {
        val isEnabled = MinorModeChecker.isEnabled(request.applicationContext.context)

        val result = JSONObject()
        result.put(KEY_IS_ENABLED, isEnabled)
        Response(Response.CODE_SUCCESS, result).also {
            request.callback?.callback(it)
        }
    }

    /**
     * If ageRange returned null, JSONObject.put would remove the key, and the callback would
     * receive an empty object.
     */
    fun replyAgeRange(request: Request) {
        val ageRange = MinorModeChecker.ageRange(request.applicationContext.context)

        val result = JSONObject()
        result.put(KEY_RANGE, ageRange)
        Response(Response.CODE_SUCCESS, result).also {
            request.callback?.callback(it)
        }
    }
}
