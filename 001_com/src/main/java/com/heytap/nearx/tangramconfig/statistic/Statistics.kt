package com.heytap.nearx.tangramconfig.statistic

import android.content.Context
import com.heytap.nearx.tangramconfig.bean.ConfigTrace
import com.heytap.nearx.tangramconfig.util.LogUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Counts queries per config and whether they found data.
 */
object Statistics {

    @Volatile
    private var context: Context? = null

    private val queryCounts = ConcurrentHashMap<String, AtomicInteger>()

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    @JvmStatic
    fun recordQueryStatistic(configTrace: ConfigTrace, result: String) {
        val count = queryCounts.getOrPut(configTrace.configId) { AtomicInteger() }.incrementAndGet()
        LogUtils.d("Statistics", "query[${configTrace.configId}] #$count found=$result version=${configTrace.configVersion}")
    }
}
