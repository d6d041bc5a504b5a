package com.heytap.nearx.tangramconfig.util

import android.content.Context
import android.util.Log
import app.core.TrackLogger
import com.heytap.nearx.tangramconfig.device.CommonConditions

object AppInfoUtil {

    private const val LOG_TAG = "NearX.CloudConfig"

    /**
     * Verbose logging is on when the device enables it for the cloud-config tag
     * (adb shell setprop log.tag.NearX.CloudConfig VERBOSE).
     */
    @JvmStatic
    fun getLogEnable(): Boolean = try {
        Log.isLoggable(LOG_TAG, Log.VERBOSE)
    } catch (e: Exception) {
        false
    }

    /**
     * True until the system reports that boot has completed.
     */
    @JvmStatic
    fun inBootTime(): Boolean = SystemProperty.get("sys.boot_completed", "1") != "1"

    @JvmStatic
    fun getExResolution(context: Context, logger: TrackLogger, productId: String): CommonConditions {
        return try {
            val metrics = context.resources.displayMetrics
            CommonConditions(metrics.widthPixels, metrics.heightPixels)
        } catch (e: Exception) {
            logger.w("CloudConfig($productId)", "read resolution failed: $e")
            CommonConditions()
        }
    }
}
