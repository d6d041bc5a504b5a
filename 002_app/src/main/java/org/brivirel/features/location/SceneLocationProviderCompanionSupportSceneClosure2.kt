/*
 * Reports whether the scene service package declares scene support. That package's metadata is
 * read only when the app holds the given permission, and the support_version_internal flag decides
 * the answer. A missing permission, missing metadata or an exception such as the package not being
 * installed yields false.
 */
package org.brivirel.features.location

import android.content.Context
import android.content.pm.PackageManager
import app.core.v100800.AppContext

internal object SceneLocationProviderCompanionSupportSceneClosure2 : () -> Boolean {

    override fun invoke(): Boolean {
        var supported = false
        val context: Context = AppContext.getAppContext()
        try {
            if (AppContext.hasPermission(context, "oppo.permission.OPPO_COMPONENT_SAFE")) {
                val applicationInfo = context.packageManager
                    .getApplicationInfo("com.coloros.sceneservice", PackageManager.GET_META_DATA)
                val metaData = applicationInfo.metaData
                if (metaData != null) {
                    supported = metaData.getBoolean("support_version_internal", false)
                }
            }
        } catch (e: Exception) {
            // The exception is swallowed, so callers get false and never an exception.
            e.printStackTrace()
        }
        return supported
    }
}
