/*
 * Rate-limits calls a package makes to tasks in another process, per scene, using an in-memory map
 * keyed by package and scene that is backed by a content provider. The caller first asks
 * checkCallAllowed, which loads the package's stored config and record on first use or falls back
 * to a default bean. It then enforces a quiet window since the last call and a daily count,
 * resetting the count on a new day. After the task runs, recordExecution spends one call, stamps
 * the time and persists when the previous call is over 2 s old. cleanupPackage later saves the
 * package's records and drops them from memory on a background executor.
 */
package org.brivirel.common.control

import app.core.FrequencyBean
import app.core.FrequencyConfig
import app.core.FrequencyRecorder

import android.content.ContentProviderClient
import android.content.ContentResolver
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log

import androidx.annotation.RequiresApi

import com.nearme.common.util.AppUtil
import com.nearme.common.util.TimeUtil
import com.nearme.instant.common.utils.LogUtility

import java.util.concurrent.ConcurrentHashMap

import kotlin.jvm.JvmStatic

import org.brivirel.common.executors.Executors
import org.json.JSONObject

/**
 * 调用外面进程接口的频率控制，目前使用场景包括：
 * 1. 定位
 * 2. 拨打电话
 * 这里无视外部返回结果，使用者需要根据自己场景去处理外部接口返回任务
 * @see checkCallAllowed，实时检查是否可以启动外部任务，是否达到频率限制
 * @see initFrequencyMapIfNeed，初始化最近一次的执行结果，检查剩余可执行次数
 * @see saveConfig，记录下最近调用外部任务结果
 * @see removeEntries，移除最近调用外部任务结果
 * @see ConcurrentHashMap，频率记录表，rpk_scene
 */
class IPCFrequencyController
private constructor() {
    /**
     * 内存中的调用频率记录表，key为"pkg_scene"，value为当前调用任务配置信息和记录信息
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    var frequencyMap: ConcurrentHashMap<String, FrequencyBean> = ConcurrentHashMap<String, FrequencyBean>()

    // Only its config is reused. Each new bean gets a fresh recorder, so counts are never shared
    // between keys.
    private val defaultFrequencyBean =
        FrequencyBean(
            FrequencyConfig(DEFAULT_CALL_EACH_DAY, DEFAULT_CALL_EACH_TIME_SEC, DEFAULT_WINDOW_PERIOD_SEC),
            FrequencyRecorder()
        )

    @RequiresApi(api = Build.VERSION_CODES.N)
    fun checkCallAllowed(pkg: String, scene: String): Int {
        // The map methods used here (computeIfAbsent, computeIfPresent) need API 24, so older
        // devices get 203.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return CODE.SERVICE_UNAVAILABLE
        }
        // Loads the pkg/scene entry from the provider on first use; if nothing is stored, a new
        // bean with the default 100 calls per day and a 20 s window is put into the map.
        initFrequencyMapIfNeed(pkg, scene)
        val key = buildKey(pkg, scene)
        var frequencyBean: FrequencyBean? = frequencyMap[key]
        if (null == frequencyBean) {
            // computeIfAbsent keeps any bean another thread inserted between the read above and
            // this call.
            frequencyBean = frequencyMap.computeIfAbsent(key) {
                FrequencyBean(defaultFrequencyBean.config, FrequencyRecorder())
            }
        }
        val recorder = frequencyBean!!.recorder
        val frequencyConfig = frequencyBean.config
        val elapsedRealtime = SystemClock.elapsedRealtime()
        Log.d(TAG, "frequencyBean: " + frequencyBean + " elapsedRealtime: " + elapsedRealtime)
        // Any nonzero stamp blocks the call when it is negative or no more than windowPeriodSec *
        // 1000 ms old. With a 20 s window and a last call at 100000 ms, a check at 115000 gives
        // 15000 <= 20000 and returns 205, while a check at 121000 passes on to the daily count.
        if (recorder.lastElapsedTimeStamp != 0L
            && (recorder.lastElapsedTimeStamp <= 0
                || elapsedRealtime - recorder.lastElapsedTimeStamp
                <= frequencyConfig.windowPeriodSec * 1000)
        ) {
            return CODE.TOO_MANY_CALL
        }
        val currentTimeMillis = System.currentTimeMillis()
        val isSameDay = TimeUtil.isSameDayOfMillis(recorder.lastTimeStamp, currentTimeMillis)
        LogUtility.w(
            TAG,
            "isSameDay: " +
                isSameDay +
                ", currentTime: " +
                currentTimeMillis +
                ", lastModifyTime: " +
                frequencyBean +
                ".lastCurrentTime"
        )
        // On a new day the count is refilled in place, so the map entry itself changes. A
        // leftCount of 0 from yesterday with callEachDay 100 becomes 100 and returns 0.
        if (!isSameDay) {
            recorder.leftCount = frequencyConfig.callEachDay
        }
        // This method never spends a call. The caller must call recordExecution after the task
        // runs, or the count never drops.
        if (recorder.leftCount > 0) {
            return CODE.SUCCESS
        }
        return CODE.NOT_ENOUGH_TIMES
    }

    @Retention(AnnotationRetention.RUNTIME)
    annotation class SCENE {
        companion object {
            const val LOCATION: String = "location"

            const val CALL_UMS: String = "callUms"
        }
    }

    // The codes checkCallAllowed returns: 0 allows the call, and the others tell why it was
    // refused.
    @Retention(AnnotationRetention.RUNTIME)
    annotation class CODE {
        companion object {
            const val SUCCESS: Int = 0

            const val SERVICE_UNAVAILABLE: Int = 203

            const val TOO_MANY_CALL: Int = 205

            const val NOT_ENOUGH_TIMES: Int = 1009
        }
    }

    /**
     * 保存并清除pkg对应的缓存项
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    fun cleanupPackage(pkg: String) {
        // Keys are matched by substring here, and only the first hit schedules work. saveConfig
        // and removeEntries then compare the parsed package exactly.
        for ((key) in frequencyMap) {
            Log.d(TAG, "key: " + key + " pkg: pkg")
            if (key.contains(pkg, false)) {
                // Saving runs before removal so the records are written while still in the map.
                // Both run later on the io executor, so the entries may still be present when this
                // method returns.
                Executors.io().execute {
                    saveConfig(pkg)
                    removeEntries(pkg)
                }
                break
            }
        }
    }

    /**
     * 记录最新时间戳，已执行次数+1
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    fun recordExecution(pkg: String, scene: String) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return
        }
        // Callers should run checkCallAllowed first, since that is what puts the entry in the map.
        val key = buildKey(pkg, scene)
        Log.d(TAG, "before handleExecuted: $frequencyMap")
        // Only entries already in the map are updated; a key missing from the map leaves no
        // record.
        frequencyMap.computeIfPresent(
            key
        ) { itemCacheKey: String?, frequencyBean: FrequencyBean? ->
            val recorder = frequencyBean!!.recorder
            // The count drops before the save below, so a save from here stores the new count with
            // the previous call's stamps, which are only updated afterwards.
            recorder.leftCount--
            if (recorder.lastElapsedTimeStamp > 0 &&
                SystemClock.elapsedRealtime() - recorder.lastElapsedTimeStamp
                > ELAPSED_THRESHOLD_MS
            ) {
                // A zero stamp, meaning no earlier call, skips the save. With a last stamp of
                // 10000 and now 12500, the gap of 2500 is over 2000, so it saves.
                saveConfig(pkg)
            }
            // The elapsed stamp feeds the window check in checkCallAllowed, and the wall-clock
            // stamp feeds its same-day check.
            recorder.lastElapsedTimeStamp = SystemClock.elapsedRealtime()
            recorder.lastTimeStamp = System.currentTimeMillis()
            frequencyBean
        }
        Log.d(TAG, "after handleExecuted: $frequencyMap")
    }

    /**
     * 如果缓存没有，则进行初始化
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    fun initFrequencyMapIfNeed(pkg: String?, scene: String?) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return
        }
        val key = buildKey(pkg, scene)
        val cacheValue: FrequencyBean? = frequencyMap[key]
        // Returning early means the provider is read at most once per key while the entry stays in
        // memory. After removeEntries drops it, the next check reads it again.
        if (null != cacheValue) {
            Log.d(TAG, "initSceneConfig cacheValue: $cacheValue")
            return
        }
        val params = Bundle()
        params.putString(KEY_PKG, pkg)
        params.putString(KEY_ACTION, ACTION_READ)
        // A null result, from a missing provider or a failed call, adds nothing, and
        // checkCallAllowed then inserts a default bean.
        val result = callProvider(params)
        if (result != null) {
            try {
                val configStr = result.getString(KEY_CONFIG)
                val recorderStr = result.getString(KEY_RECORDER)
                Log.d(TAG, "getConfig configStr: " + configStr + ", recorderStr: " + recorderStr)
                val configAll: JSONObject =
                    if (TextUtils.isEmpty(configStr)) JSONObject() else JSONObject(configStr)
                val recordAll: JSONObject =
                    if (TextUtils.isEmpty(recorderStr)) JSONObject() else JSONObject(recorderStr)
                // Both JSON objects map a scene name to its settings or record. Only the scene
                // matching the requested key is used, so a scene absent from the config adds no
                // entry here.
                val iterator = configAll.keys()
                while (iterator.hasNext()) {
                    val itemScene = iterator.next()
                    val config = configAll.getJSONObject(itemScene) ?: JSONObject()
                    val record = recordAll.optJSONObject(itemScene) ?: JSONObject()
                    val itemCacheKey = buildKey(pkg, itemScene)
                    if (key != itemCacheKey) {
                        continue
                    }
                    Log.w(TAG, "first find itemCacheKey: $itemCacheKey")
                    // Fields missing from the stored config fall back to 100 calls per day, 2 and
                    // a 20 s window.
                    val frequencyConfig = FrequencyConfig(
                        config.optInt(KEY_CALL_EACH_DAY, DEFAULT_CALL_EACH_DAY),
                        config.optInt(KEY_CALL_EACH_TIME_SEC, DEFAULT_CALL_EACH_TIME_SEC),
                        config.optInt(KEY_WINDOW_PERIOD_SEC, DEFAULT_WINDOW_PERIOD_SEC)
                    )
                    // A missing count starts at the full daily allowance. elapsedRealtime counts
                    // from boot, so a stamp saved before a reboot can exceed it: stored 500000
                    // with now 30000 becomes 0, and the window check is then skipped.
                    val frequencyRecorder = FrequencyRecorder(
                        record.optInt(KEY_LEFT_COUNT, frequencyConfig.callEachDay),
                        record.optLong(KEY_LAST_ELAPSED_TIME_STAMP, 0L)
                            .takeIf { it <= SystemClock.elapsedRealtime() } ?: 0L,
                        record.optLong(KEY_LAST_TIME_STAMP, 0L)
                    )
                    val frequencyBean = FrequencyBean(frequencyConfig, frequencyRecorder)
                    Log.d(
                        TAG,
                        "getConfig itemCacheKey: " +
                            itemCacheKey +
                            " config: " +
                            config +
                            " recorde: " +
                            record
                    )
                    // computeIfAbsent keeps a bean inserted concurrently. The loop stops because
                    // only one key is wanted.
                    frequencyMap.computeIfAbsent(itemCacheKey) { frequencyBean }
                    break
                }
            } catch (e: Exception) {
                // Malformed JSON, including a scene value that is not an object, ends the load
                // with nothing added.
                LogUtility.w(TAG, "use default config, getConfig exception: " + e.message)
            }
        }
    }

    /**
     * 构建缓存key
     */
    fun buildKey(pkg: String?, scene: String?): String {
        // Concatenation turns a null part into the text "null": buildKey(null, "location") gives
        // "null_location".
        return pkg + "_" + scene
    }

    /**
     * 从frequencyMap缓存key获取对应的pkg和scene
     */
    fun parseCacheKey(cacheKey: String?): Pair<String?, String?>? {
        // The scene is taken after the last "_" and the rest is the pkg; with
        // "a_b_location", pkg is "a_b" and scene is "location". Throws on a null key.
        val keyList = cacheKey!!.split("_")
        // A key with no "_" yields one part and returns null, which removeEntries and saveConfig
        // skip.
        if (keyList.size > 1) {
            val pkg = keyList.subList(0, keyList.size - 1).joinToString("_")
            val scene = keyList[keyList.size - 1]
            return Pair<String?, String?>(pkg, scene)
        }
        return null
    }

    fun callProvider(params: Bundle): Bundle? {
        var ret: Bundle? = null
        var contentProvider: ContentProviderClient? = null
        try {
            val contentResolver: ContentResolver =
                AppUtil
                    .getAppContext()
                    .contentResolver
            // An unstable client is used so that the provider's process dying does not take this
            // process down. The resulting call failure is caught below.
            contentProvider =
                contentResolver.acquireUnstableContentProviderClient(
                    Uri.parse(CARD_STATUS_URI)
                )
            if (contentProvider != null) {
                // The action, read or write, travels inside params, so both directions go through
                // this one provider method.
                ret = contentProvider.call(METHOD_PERFORM_READ_WRITE, null, params)
            }
        } catch (e: Exception) {
            LogUtility.w(TAG, "remoteCall exception: " + e.message)
        } finally {
            // Release happens after success and after failure alike. On failure ret stays null.
            if (contentProvider != null) {
                contentProvider.release()
            }
        }
        return ret
    }

    /**
     * 移除指定rpk对应的所有频率记录
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    fun removeEntries(pkg: String) {
        Log.d(TAG, "beforeRemove: $frequencyMap")
        // Removal goes through the key-set iterator, which deletes from the map itself. The
        // package must match exactly, so "com.a" leaves "com.ab_location" in place.
        synchronized(frequencyMap) {
            val iterator = frequencyMap.keys.iterator()
            while (iterator.hasNext()) {
                val key = iterator.next()
                val configMap = parseCacheKey(key)
                if (null != configMap && pkg == configMap.first) {
                    iterator.remove()
                }
            }
        }
        Log.d(TAG, "afterRemove: $frequencyMap")
    }

    /**
     * 通过ContentProvider保存pkg对应的调用记录
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    fun saveConfig(pkg: String) {
        // Builds {scene: {leftCount, lastElapsedTimeStamp, lastTimeStamp}} for every entry of pkg.
        // Config values are not included.
        val recordAll = JSONObject()
        val iterator = frequencyMap.entries.iterator()
        while (iterator.hasNext()) {
            val (key, value) = iterator.next()!!
            val configMap = parseCacheKey(key)
            if (configMap == null) {
                continue
            }
            val itemPkg = configMap.first
            val itemScene = configMap.second
            // The has check keeps only the first record per scene.
            if (pkg == itemPkg && !recordAll.has(itemScene)) {
                val itemRecord = JSONObject()
                itemRecord.put(KEY_LEFT_COUNT, value.recorder!!.leftCount)
                // Stores the recorder's own stamps, so the next load measures the window from
                // the last call.
                itemRecord.put(KEY_LAST_ELAPSED_TIME_STAMP, value.recorder!!.lastElapsedTimeStamp)
                itemRecord.put(KEY_LAST_TIME_STAMP, value.recorder!!.lastTimeStamp)
                recordAll.put(itemScene, itemRecord)
            }
        }
        Log.d(TAG, "saveConfig pkg: $pkg json: $recordAll")
        val params = Bundle()
        params.putString(KEY_PKG, pkg)
        // Only the recorder JSON is sent, so the stored config is never written from here. The
        // provider's reply is not inspected.
        params.putString(KEY_RECORDER, recordAll.toString())
        params.putString(KEY_ACTION, ACTION_WRITE)
        callProvider(params)
    }

    // The holder object is initialized on first access, creating the one instance that the private
    // constructor allows.
    object Holder {
        val INSTANCE: IPCFrequencyController = IPCFrequencyController()
    }

    companion object {
        const val TAG: String = "IPCFrequencyController"
        const val CARD_STATUS_URI: String = "content://com.nearme.instant.card.status/*"
        const val METHOD_PERFORM_READ_WRITE: String = "performReadWrite"

        // remote call key
        const val KEY_ACTION: String = "action"
        const val ACTION_READ: String = "read"
        const val ACTION_WRITE: String = "write"
        const val KEY_PKG: String = "pkg"
        const val KEY_CONFIG: String = "config"
        const val KEY_RECORDER: String = "recorder"

        // config key
        const val KEY_CALL_EACH_DAY: String = "callEachDay"
        const val KEY_CALL_EACH_TIME_SEC: String = "callEachTimeSec"
        const val KEY_WINDOW_PERIOD_SEC: String = "windowPeriodSec"

        // record key
        const val KEY_LEFT_COUNT: String = "leftCount"
        const val KEY_LAST_TIME_STAMP: String = "lastTimeStamp"
        const val KEY_LAST_ELAPSED_TIME_STAMP: String = "lastElapsedTimeStamp"

        // default data
        const val DEFAULT_CALL_EACH_DAY: Int = 100
        const val DEFAULT_CALL_EACH_TIME_SEC: Int = 2
        const val DEFAULT_WINDOW_PERIOD_SEC: Int = 20
        /**
         * The gap recordExecution requires since the previous call before it persists records.
         */
        const val ELAPSED_THRESHOLD_MS: Int = 2000

        // no enough call error code
        const val CODE_NOT_ENOUGH_TIMES: Int = 1009

        @JvmStatic
        val instance: IPCFrequencyController
            get() = Holder.INSTANCE
    }
}
