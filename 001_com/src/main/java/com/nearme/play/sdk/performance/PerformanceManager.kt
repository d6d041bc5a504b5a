/*
 * Collects device performance samples while a game runs and reports summaries saved by the
 * previous run. At init, each stored per-type summary is read back, cleared, parsed and sent as a
 * statistics event. Monitors are then built from the last saved config, and each gets a warning
 * line chosen by the device's performance tier. A cloud-config subscription saves the newest
 * config for the next init. General monitors sit in a shared list driven by
 * triggerPerformanceSample, while the single network-timing monitor is held in its own field and
 * fed per request.
 */
package com.nearme.play.sdk.performance

import android.content.Context
import com.google.gson.Gson
import com.heytap.nearx.tangramconfig.observable.Scheduler
import com.nearme.instant.game.PerformanceHelper
import com.nearme.instant.game.runtime.GameProviderManager
import com.nearme.instant.game.stat.inter.GameStatisticsProvider
import com.nearme.play.log.QGLog
import com.nearme.play.sdk.cloudconfig.CloudConfigManager
import com.nearme.play.sdk.cloudconfig.bean.PerformanceConfigEntity
import com.nearme.play.sdk.utils.SPUtil
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.sqrt
import org.elrarix.lib.NetworkConfig

object PerformanceManager {

    private const val TAG = "PerformanceManager"
    private const val CLOUD_SETTING = "setting"

    // 超过2秒停止监控
    private const val MAX_SAMPLE_TIME = 2000

    /**
     * After initMonitor, at most one of these two is non-null, chosen by
     * NetworkConfig.isUsingOkHttp(). Both stay outside the monitors list, so
     * triggerPerformanceSample never drives them.
     */
    private var mHttpURLConnectionMonitor: HttpURLConnectionMonitor? = null
    private var mOkHttpTimingMonitor: OkHttpTimingMonitor? = null
    /**
     * Copy-on-write list, so the forEach in triggerPerformanceSample walks a snapshot. A
     * concurrent addMonitor or removeMonitor neither throws nor changes the pass in progress.
     */
    private val monitors = CopyOnWriteArrayList<IPerformanceMonitor>();

    /**
     * Set once a sampling pass reaches MAX_SAMPLE_TIME. Nothing here clears it, so list sampling
     * stays off from then on.
     */
    private var stopAllMonitor = false
    /**
     * Null means not yet read. It is filled on the first isNetworkTimingMonitorOpen call and then
     * kept, so a config saved later does not change its answer.
     */
    private var mIsNetworkTimingMonitorOpen: Boolean? = null
    /**
     * Skips a monitor the list already holds, compared by equals, so the same instance is never
     * sampled twice per pass.
     */
    private fun addMonitor(monitor: IPerformanceMonitor) {
        if (!monitors.contains(monitor)) {
            monitors.add(monitor)
        }
    }

    /**
     * Returns the config that init's cloud subscription stored under CLOUD_SETTING. An empty
     * string or any parse error yields null, and initMonitor then creates no monitors at all.
     */
    private fun getMonitorSettingByMMKV(context: Context): PerformanceConfigEntity? {
        try {
            val setting = SPUtil.getString(context, "PerformanceMonitor", CLOUD_SETTING, "")
            if (setting.isNullOrEmpty()) {
                return null
            }
            return Gson().fromJson(setting, PerformanceConfigEntity::class.java)
        } catch (e: Throwable) {
            QGLog.e(TAG, "init monitor by mmkv error:" + e.message, e)
        }
       return null
    }
    /**
     * Each metric enabled in the config gets one monitor. Its threshold is that metric's Low,
     * Medium or High field, picked by this device's tier.
     */
    private fun initMonitor(context: Context, gamePkg: String) {
        val performanceConfigEntity = getMonitorSettingByMMKV(context) ?: return

        val level = PerformanceHelper.getPerformanceLevel()

        // Example: level 50 falls in 44..57 and gives MEDIUM, and 43 gives LOW. Any value outside
        // -1..57, including negatives below -1, lands in the else branch as HIGH.
        val phoneLevel = when (level) {
            in -1..43 -> PhoneLevel.LOW
            in 44..57 -> PhoneLevel.MEDIUM
            else -> PhoneLevel.HIGH
        }
        QGLog.d(TAG, "performanceConfigEntity:$performanceConfigEntity ")
        if (performanceConfigEntity.isEnableTemperature()) {
            val temperatureWarningLineValue = when (phoneLevel) {
                PhoneLevel.LOW -> performanceConfigEntity.mTemperatureWarningLineLow
                PhoneLevel.MEDIUM -> performanceConfigEntity.mTemperatureWarningLineMedium
                PhoneLevel.HIGH -> performanceConfigEntity.mTemperatureWarningLineHigh
            }

            val temperatureMonitor = TemperatureMonitor(context, gamePkg)
                .also {
                   it.updateWarningLine(phoneLevel, temperatureWarningLineValue)
                }
            addMonitor(temperatureMonitor)
            QGLog.d(TAG, "添加温度监控 TemperatureMonitor")
        }

        if (performanceConfigEntity.mEnableCpu) {
            val warningLineValue = when (phoneLevel) {
                PhoneLevel.LOW -> performanceConfigEntity.mCpuWarningLineLow
                PhoneLevel.MEDIUM -> performanceConfigEntity.mCpuWarningLineMedium
                PhoneLevel.HIGH -> performanceConfigEntity.mCpuWarningLineHigh
            }

            val cpuMonitor = CpuMonitor(context,gamePkg)
                .also {
                    it.updateWarningLine(phoneLevel, warningLineValue)
                }
            addMonitor(cpuMonitor)
            QGLog.d(TAG, "添加CPU监控 CpuMonitor")
        }

        if (performanceConfigEntity.mEnableMemory) {
            val warningLineValue = when (phoneLevel) {
                PhoneLevel.LOW -> performanceConfigEntity.mMemoryWarningLineLow
                PhoneLevel.MEDIUM -> performanceConfigEntity.mMemoryWarningLineMedium
                PhoneLevel.HIGH -> performanceConfigEntity.mMemoryWarningLineHigh
            }

            val monitor = MemoryMonitor(context,gamePkg)
                .also {
                    it.updateWarningLine(phoneLevel, warningLineValue)
                }
            addMonitor(monitor)
            QGLog.d(TAG, "添加内存监控 MemoryMonitor")
        }

        if (performanceConfigEntity.mEnableFPS) {
            val warningLineValue = when (phoneLevel) {
                PhoneLevel.LOW -> performanceConfigEntity.mFPSWarningLineLow
                PhoneLevel.MEDIUM -> performanceConfigEntity.mFPSWarningLineMedium
                PhoneLevel.HIGH -> performanceConfigEntity.mFPSWarningLineHigh
            }

            val monitor = FpsMonitor(context,gamePkg)
                .also {
                    it.updateWarningLine(phoneLevel, warningLineValue)
                }
            addMonitor(monitor)
            QGLog.d(TAG, "添加FPS监控 FpsMonitor")
        }

        if (performanceConfigEntity.mEnableDalvikMemory) {
            val warningLineValue = when (phoneLevel) {
                PhoneLevel.LOW -> performanceConfigEntity.mDalvikMemoryWarningLineLow
                PhoneLevel.MEDIUM -> performanceConfigEntity.mDalvikMemoryWarningLineMedium
                PhoneLevel.HIGH -> performanceConfigEntity.mDalvikMemoryWarningLineHigh
            }

            val monitor = DalvikMemoryMonitor(context,gamePkg)
                .also {
                    it.updateWarningLine(phoneLevel, warningLineValue)
                }
            addMonitor(monitor)
            QGLog.d(TAG, "添加dalvik内存监控 DalvikMemoryMonitor")
        }

        if (performanceConfigEntity.mEnableGPU) {
            val warningLineValue = when (phoneLevel) {
                PhoneLevel.LOW -> performanceConfigEntity.mGPUWarningLineLow
                PhoneLevel.MEDIUM -> performanceConfigEntity.mGPUWarningLineMedium
                PhoneLevel.HIGH -> performanceConfigEntity.mGPUWarningLineHigh
            }

            val monitor = GpuMonitor(context,gamePkg)
                .also {
                    it.updateWarningLine(phoneLevel, warningLineValue)
                }
            addMonitor(monitor)
            QGLog.d(TAG, "添加GPU监控 GpuMonitor")
        }

        if (performanceConfigEntity.mEnableNetworkTiming) {
            val warningLineValue = when (phoneLevel) {
                PhoneLevel.LOW -> performanceConfigEntity.mNetworkTimingWarningLineLow
                PhoneLevel.MEDIUM -> performanceConfigEntity.mNetworkTimingWarningLineMedium
                PhoneLevel.HIGH -> performanceConfigEntity.mNetworkTimingWarningLineHigh
            }
            // Only the monitor for the HTTP stack in use is created, so timings arrive through
            // just one of the two update methods.
            if (NetworkConfig.isUsingOkHttp()) {
                mOkHttpTimingMonitor = OkHttpTimingMonitor(context,gamePkg)
                    .also {
                        it.updateWarningLine(phoneLevel, warningLineValue)
                    }
                QGLog.d(TAG, "添加网络耗时监控 OkHttpTimingMonitor")
            } else {
                mHttpURLConnectionMonitor = HttpURLConnectionMonitor(context, gamePkg)
                    .also {
                        it.updateWarningLine(phoneLevel, warningLineValue)
                    }
                QGLog.d(TAG, "添加网络耗时监控 HttpURLConnectionMonitor")
            }
        }

        if (performanceConfigEntity.mEnableRenderTime) {
            val warningLineValue = when (phoneLevel) {
                PhoneLevel.LOW -> performanceConfigEntity.mRenderTimeWarningLineLow
                PhoneLevel.MEDIUM -> performanceConfigEntity.mRenderTimeWarningLineMedium
                PhoneLevel.HIGH -> performanceConfigEntity.mRenderTimeWarningLineHigh
            }

            val monitor = RenderTimeMonitor(context,gamePkg)
                .also{ it.updateWarningLine(phoneLevel, warningLineValue)}
            addMonitor(monitor)
            QGLog.d(TAG, "添加帧耗时监控 RenderTimeMonitor")
        }
    }

    /**
     * Sends one event per stored summary type, reading each from the same "PerformanceMonitor"
     * store that holds the config. A type with no stored string is skipped.
     */
    private fun reportLastTimePerformanceData(context: Context, gamePkg: String) {
        val monitorTypes = listOf(
            "Memory",
            "Temperature",
            "Cpu",
            "FPS",
            "DalvikMemory",
            "Gpu",
            "HttpURLConnectionTiming",
            "OkHttpTiming",
            "RenderTime"
        )
        val gson = Gson()
        // If the provider is missing, nothing is read or cleared, so stored summaries wait for a
        // later init.
        val gameStatisticsProvider = GameProviderManager.getDefault()
            .getProvider("GameStatisticsProvider") as GameStatisticsProvider?
        if (gameStatisticsProvider == null) {
            QGLog.w(TAG, "GameStatisticsProvider is not available.")
            return
        }

        for (type in monitorTypes) {
            try {
                val performanceString = SPUtil.getString(context, "PerformanceMonitor", type, "")
                if (performanceString.isNullOrEmpty()) {
                    QGLog.i(TAG, "没有" + type + "类型的监控数据")
                    continue
                }
                QGLog.d(TAG, "从缓存读取性能监控数据:" + type + " performanceString:" + performanceString)
                // The entry is cleared before parsing, so an entry that fails to parse or report
                // is dropped rather than retried on the next launch.
                SPUtil.putString(context, "PerformanceMonitor", type, "")
                // 解析数据
                val entity: PerformanceEntity = if (type == "OkHttpTiming") {
                    // The type key picks the subclass so the extra timing fields survive parsing
                    // and the when below can match them.
                    gson.fromJson(performanceString, OkHttpTimingEntity::class.java)
                } else if (type == "HttpURLConnectionTiming") {
                    gson.fromJson(performanceString, HttpURLTimingEntity::class.java)
                } else {
                    gson.fromJson(performanceString, PerformanceEntity::class.java)
                }

                // 构建上报参数
                val params = HashMap<String, Any?>()
                // Every value is turned into a string when the event is sent, and a null field
                // stays null in the map.
                params["type"] = entity.type
                params["average"] = entity.average
                params["peak"] = entity.peak
                params["abnormalityCount"] = entity.abnormalityCount
                params["totalCount"] = entity.totalCount
                params["usedTime"] = entity.usedTime
                params["phoneLevel"] = entity.phoneLevel
                params["warningLine"] = entity.warningLine
                // 标准差 = 方差开平方
                entity.varianceValue?.let {
                    // The stored value is a variance. Example: varianceValue 6.25 gives sqrt 2.5,
                    // which is rounded to four decimals and sent as text.
                    params["stdValue"] = PerformanceMonitor.roundToFourDecimals(sqrt(it.toFloat())).toString()
                }

                // 添加通用字段
                params["performanceGamePkg"] = entity.gamePkg

                // 添加区间统计数据
                val intervalData = MutableList(5) { "0" }
                // Buckets default to "0". Example: "3,5,,2" sets bucket0=3 and bucket1=5, leaves
                // bucket2 at 0 for the blank part, sets bucket3=2, and leaves bucket4 at 0. Parts
                // past the fifth are ignored.
                if (entity.intervalCounts.isNotEmpty()) {
                    entity.intervalCounts.split(",").forEachIndexed { index, value ->
                        if (index < intervalData.size && value.trim().isNotEmpty()) {
                            intervalData[index] = value.trim()
                        }
                    }
                }

                params["intervalBucket0"] = intervalData[0]
                params["intervalBucket1"] = intervalData[1]
                params["intervalBucket2"] = intervalData[2]
                params["intervalBucket3"] = intervalData[3]
                params["intervalBucket4"] = intervalData[4]

                // 为特定类型添加特殊字段
                when (entity) {
                    is HttpURLTimingEntity ->
                        params["peakTimingUrl"] = entity.peakUrl

                    is OkHttpTimingEntity -> {
                        params["avgDnsTime"] = entity.avgDnsTime
                        params["avgTcpTime"] = entity.avgTcpTime
                        params["avgSslTime"] = entity.avgSslTime
                        params["avgTtfTime"] = entity.avgTtfTime
                        params["peakDnsTime"] = entity.peakDnsTime
                        params["peakTcpTime"] = entity.peakTcpTime
                        params["peakSslTime"] = entity.peakSslTime
                        params["peakTtfTime"] = entity.peakTtfTime
                        params["peakTimingUrl"] = entity.peakUrl
                    }
                }

                // 上报事件
                gameStatisticsProvider.statisGameEngineEvent(
                    gamePkg,
                    "20_1000",
                    "1025",
                    -1,
                    params.mapValues { it.value?.toString() }
                )
            } catch (e: Exception) {
                // Each type has its own try, so one failure does not stop the remaining types from
                // being reported.
                QGLog.e(TAG, "Failed to report performance data for $type", e)
            }
        }
    }

    /**
     * Reporting runs first, so the previous run's summaries go out before new monitors start.
     * initMonitor uses the config stored by an earlier subscription. The subscription below only
     * saves its result, so a fresh config takes effect at the next init.
     */
    fun init(context: Context, gamePkg: String) {
        reportLastTimePerformanceData(context, gamePkg)
        initMonitor(context, gamePkg)
        // start sub cloud config
        CloudConfigManager.instance.getPerformanceConfig()?.subscribeOn(
            Scheduler.io()
        )?.subscribe({ result ->
            // Received update.
            SPUtil.putString(context, "PerformanceMonitor", CLOUD_SETTING, Gson().toJson(result))
        }, { error ->
            QGLog.e(TAG, "云控获取性能配置失败:" + error.message)
        })
    }

    /**
     * Reads the saved config once. A missing or unreadable config counts as off.
     */
    fun isNetworkTimingMonitorOpen(context: Context): Boolean {
        if (mIsNetworkTimingMonitorOpen == null) {
            val monitorSettingByMMKV = getMonitorSettingByMMKV(context)
            mIsNetworkTimingMonitorOpen =
                monitorSettingByMMKV?.mEnableNetworkTiming ?: false
        }

        return mIsNetworkTimingMonitorOpen ?: false
    }

    /**
     * Network monitors are released by clearing their field, since they are never in the list.
     * After that, their update method does nothing.
     */
    fun removeMonitor(monitor: IPerformanceMonitor) {
        if (monitor is OkHttpTimingMonitor) {
            mOkHttpTimingMonitor = null
        } else if (monitor is HttpURLConnectionMonitor) {
            mHttpURLConnectionMonitor = null
        } else {
            monitors.remove(monitor)
        }
    }

    /**
     * Each call is one pass over the list. FPS and render-time monitors get fresh input pushed in,
     * and then every monitor samples sampleValue. The call returns early if the list is empty or
     * timing shutdown has happened.
     */
    fun triggerPerformanceSample(fps:Int, sampleValue: Int, rendTimes: LongArray) {
        if (stopAllMonitor) return
        if (monitors.isEmpty()) return
        val start = System.currentTimeMillis()
        monitors.forEach {
            if (it is FpsMonitor) {
                it.updateFps(fps)
            } else if (it is RenderTimeMonitor) {
                it.updateData(rendTimes)
            }

            it.sample(sampleValue)

        }
        val endTime = System.currentTimeMillis() - start
        QGLog.i(TAG, "getMonitorData time:$endTime")
        // Example: a pass measured at 2100 ms sets stopAllMonitor, and every later call returns at
        // the first check.
        if (endTime >= MAX_SAMPLE_TIME) stopAllMonitor = true
    }

    /**
     * Records one request and samples it at once. Does nothing when URL-connection timing was not
     * created or has been removed.
     */
    fun updateHttpUrlConnectionTime(url: String, time: Long) {
        mHttpURLConnectionMonitor?.let {
            it.updateData(url, time)
            it.sample()
        }
    }

    /**
     * Works the same way for OkHttp: the monitor gets one URL's DNS, TCP, SSL, time-to-first-byte
     * and total times, then samples them. Does nothing when the OkHttp monitor is absent.
     */
    fun updateOkHttpTime(
        url: String,
        dnsTime: Long,
        tcpTime: Long,
        sslTime: Long,
        ttf: Long,
        totalCost: Long
    ) {
        mOkHttpTimingMonitor?.let {
            it.updateData(url, dnsTime, tcpTime, sslTime, ttf, totalCost)
            it.sample()
        }
    }

    /**
     * Device tier derived from PerformanceHelper's level. It decides which warning-line field each
     * monitor receives, and is passed to the monitor alongside it.
     */
    enum class PhoneLevel {
        LOW, // 低端机
        MEDIUM, // 中端机
        HIGH // 高端机
    }
}
