/*
 * Keeps the app's package name and version code, both read lazily from the Context, and writes
 * named events with their key/value pairs to the optional TrackLogger as debug lines.
 */
package com.heytap.ipswitcher

import android.content.Context
import app.core.TrackLogger
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import com.heytap.nearx.taphttp.statitics.StatisticCallback
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class StatHandler(val context: Context, val appCode: Int = HttpStatHelper.APP_CODE, val statisticCallback: StatisticCallback?,
                        val logger: TrackLogger?,
                  val executor: Executor = Executors.newSingleThreadExecutor()) {

    private val packageName: String by lazy { context.packageName }

    /**
     * Falls back to 0 when the package lookup throws.
     */
    private val versionCode: Int by lazy {
        try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: Throwable) {
            0
        }
    }

    /**
     * Does nothing when logger is null; the pairs are turned into a list so they print as readable
     * entries.
     */
    fun logEvent(event: String, vararg keyValue: Pair<String, String>) {
        logger?.d("IPv6 StatHandler", "event $event,value ${keyValue.toList()}")
    }
}
