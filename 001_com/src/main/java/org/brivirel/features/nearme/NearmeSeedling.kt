/*
 * Exposes three synchronous bridge actions under nearme.seedling. Two report capability checks
 * from SeedlingTool against the application context. The third forwards a JSON string from the
 * request to SeedlingWidgetProvider.sendIntent together with the calling package name. invokeInner
 * maps each result to a Response and keeps no state between calls.
 */
package org.brivirel.features.nearme

import com.nearme.common.util.AppUtil
import com.nearme.instant.seedling.SeedlingWidgetProvider
import com.oplus.pantanal.seedling.util.SeedlingTool
import org.brivirel.bridge.Extension
import org.brivirel.bridge.FeatureExtension
import org.brivirel.bridge.Request
import org.brivirel.bridge.Response
import org.brivirel.bridge.annotation.ActionAnnotation
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation

@FeatureExtensionAnnotation(name = "nearme.seedling", actions = [
    ActionAnnotation(name = "isSupport", mode = Extension.Mode.SYNC),
    ActionAnnotation(name = "isSupportUmsIntent", mode = Extension.Mode.SYNC),
    ActionAnnotation(name = "sendIntent", mode = Extension.Mode.SYNC)
])
public class NearmeSeedling : FeatureExtension() {
    companion object {
        const val TAG = "NearmeSeedling"
        const val NAME = "nearme.seedling"
        const val ACTION_IS_SUPPORT = "isSupport"
        const val ACTION_IS_SUPPORT_UMS_INTENT = "isSupportUmsIntent"
        const val ACTION_SEND_INTENT = "sendIntent"
    }

    /**
     * A null or empty action and unknown names give NO_ACTION. The capability checks wrap their
     * Boolean in a Response, and sendIntent maps true to SUCCESS and false to ERROR.
     */
    override fun invokeInner(request: Request): Response {
        val action = request.action
        if (action.isNullOrEmpty()) {
            return Response.NO_ACTION
        }
        return when (request.action) {
            ACTION_IS_SUPPORT -> Response(isSeedlingSupported())
            ACTION_IS_SUPPORT_UMS_INTENT -> Response(isSystemSendIntentSupported())
            ACTION_SEND_INTENT -> if (sendIntent(request)) Response.SUCCESS else Response.ERROR
            else -> Response.NO_ACTION
        }
    }

    private fun isSeedlingSupported(): Boolean {
        return SeedlingTool.isSupportSeedlingCard(AppUtil.getAppContext())
    }

    fun isSystemSendIntentSupported(): Boolean {
        return SeedlingTool.isSupportSystemSendIntent(AppUtil.getAppContext())
    }

    /**
     * A missing seedling_intent parameter is forwarded as an empty string. Any exception, whether
     * from reading jsonParams or from sendIntent, is printed and turned into false.
     */
    fun sendIntent(request: Request): Boolean {
        try {
            val jsonObj = request.jsonParams.optString("seedling_intent")
            SeedlingWidgetProvider.sendIntent(AppUtil.getAppContext(), request.hapEngine.`package`, jsonObj)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun getName(): String {
        return NAME
    }

}
