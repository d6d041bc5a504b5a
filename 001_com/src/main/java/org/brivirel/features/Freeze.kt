/*
 * Handles the setFreeze bridge action asynchronously. invokeInner first checks the caller's
 * package. It then launches freeze on the IO dispatcher, which fetches the registered
 * UtilsProvider and asks it to freeze using the request's activity.
 */
package org.brivirel.features

import android.content.Context
import android.text.TextUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.brivirel.bridge.CallbackHybridFeature
import org.brivirel.bridge.Extension
import org.brivirel.bridge.Request
import org.brivirel.bridge.Response
import org.brivirel.bridge.UtilsProvider
import org.brivirel.bridge.annotation.ActionAnnotation
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation
import org.brivirel.runtime.ProviderManager

@FeatureExtensionAnnotation(name = Freeze.FEATURE_NAME,
    actions = arrayOf(ActionAnnotation(name = Freeze.ACTION_SET_FREEZE, mode = Extension.Mode.ASYNC)))
class Freeze : CallbackHybridFeature() {
    override fun getName(): String {
        // This is the same string as FEATURE_NAME, which the annotation registers.
        return "system.freeze"
    }

    override fun invokeInner(request: Request?): Response? {
        request ?: return null
        // Only the quick app center is allowed to use this feature
        if (!TextUtils.equals(request.applicationContext.getPackage(), "com.nearme.quickapp.center")) {
            // A caller from any other package gets Response.ERROR through its callback.
            // invokeInner returns null on every path, so there is never a synchronous response.
            request.callback?.callback(Response.ERROR)
            return null
        }
        if (ACTION_SET_FREEZE == request.action) {
            // The job runs in GlobalScope, so invokeInner returns before freezing finishes and the
            // work is not tied to any lifecycle.
            GlobalScope.launch(Dispatchers.IO) {
                freeze(request.nativeInterface.activity, request)
            }
        }

        return null
    }

    companion object {
        val TAG = "Freeze"
        const val FEATURE_NAME = "system.freeze"
        const val ACTION_SET_FREEZE = "setFreeze"

        @JvmStatic
        fun freeze(context: Context?, request: Request?) {
            // A null context makes this a silent no-op. The cast throws if the provider registered
            // under "UtilsProvider" is missing or of another type.
            context ?: return
            (ProviderManager.getDefault().getProvider("UtilsProvider") as UtilsProvider)
                .freeze(context)
        }
    }
}
