package com.syvonix.lib.applet.info.supervise

import android.content.Context
import android.os.Build

/**
 * Collects what getSuperviseInfo answers: the device and the host app the applet runs in. Which fields the
 * framework reads is not in the tree; these are the plain device and app facts under names chosen here.
 */
class SuperviseInfoCollector(private val context: Context) {

    data class SuperviseInfo(
        val brand: String,
        val model: String,
        val system: String,
        val packageName: String,
        val appVersion: String
    )

    fun collect(): SuperviseInfo {
        val versionName = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            null
        }
        return SuperviseInfo(
            Build.BRAND.orEmpty(),
            Build.MODEL.orEmpty(),
            "Android " + Build.VERSION.RELEASE,
            context.packageName,
            versionName.orEmpty()
        )
    }
}
