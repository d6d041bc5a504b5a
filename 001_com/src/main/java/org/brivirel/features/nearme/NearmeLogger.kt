/*
 * Forwards web-app logging requests to a CustomLoggerProvider looked up by name from the default
 * ProviderManager. The setOn action enables the logger for the current activity. The log action
 * records a message under the engine's package name. Both answer through the callback: SUCCESS
 * when the provider is present, ERROR otherwise.
 */
package org.brivirel.features.nearme

import android.content.Context
import app.core.CustomLoggerProvider
import org.brivirel.bridge.Extension
import org.brivirel.bridge.FeatureExtension
import org.brivirel.bridge.Request
import org.brivirel.bridge.Response
import org.brivirel.bridge.annotation.ActionAnnotation
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation
import org.brivirel.runtime.ProviderManager
import org.json.JSONException

@FeatureExtensionAnnotation(
    name = NearmeLogger.FEATURE_NAME,
    actions = [
        ActionAnnotation(name = NearmeLogger.ACTION_SET_ON, mode = Extension.Mode.ASYNC),
        ActionAnnotation(name = NearmeLogger.ACTION_LOG, mode = Extension.Mode.ASYNC),
    ]
)
class NearmeLogger : FeatureExtension() {

    /**
     * The activity may be null, for example when the request or its native interface is null. It
     * is passed to setOn as it is.
     */
    private fun handleSetOn(request: Request?) {
        val customLogger = ProviderManager.getDefault().getProvider("CustomLoggerProvider") as CustomLoggerProvider?
        if (customLogger != null) {
            val activity: Context? = request?.getNativeInterface()?.getActivity()
            customLogger.setOn(activity)
            request?.getCallback()?.callback(Response.SUCCESS)
        } else {
            request?.getCallback()?.callback(Response.ERROR)
        }
    }


    /**
     * A missing "message" key makes getString throw JSONException. That is caught, so both a bad
     * message and a missing provider end in the ERROR callback below.
     */
    private fun handleLog(request: Request?) {
        try {
            val message = request!!.getJSONParams().getString("message")
            val customLogger: CustomLoggerProvider? =
                ProviderManager.getDefault().getProvider("CustomLoggerProvider") as CustomLoggerProvider?
            if (customLogger != null) {
                val packageName: String = request.getHapEngine().getPackage()
                customLogger.log(packageName, message)
                request.getCallback()?.callback(Response.SUCCESS)
                return
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        request?.getCallback()?.callback(Response.ERROR)
    }


    /**
     * A null request gives a null action and returns NO_ACTION. For either known action, the
     * handler sends the real result through the callback before SUCCESS is returned.
     */
    override fun invokeInner(request: Request?): Response {
        val action = request?.getAction()

        if (action == ACTION_SET_ON) {
            handleSetOn(request)
        } else {
            if (action != ACTION_LOG) {
                return Response.NO_ACTION
            }

            handleLog(request)
        }

        return Response.SUCCESS
    }

    override fun getName(): String {
        return FEATURE_NAME
    }

    companion object {
        const val TAG: String = "NearmeLogger"
        const val FEATURE_NAME: String = "nearme.logger"
        const val ACTION_SET_ON = "setOn"
        const val ACTION_LOG = "log"
        const val PARAM_MESSAGE = "message"
    }
}
