/*
 * Collects launch-stage timestamps for a game session and merges them into one report map.
 * trackLaunchCost and recordAt write values through IOUtil.runUnBlockingOnIO into the
 * GameSpeedFile key-value store, under keys of the form "<session>_<tag>". recordGameShow later
 * reads every key that starts with the session, copies those values into baseTimes as strings and
 * removes the keys. The object also keeps mutable timestamp fields that other code sets and
 * recordGameShow reads. Both cold-start flags compare against mainProcessInitTime using a 1500 ms
 * threshold.
 */
package app.core

import android.os.SystemClock
import android.text.TextUtils
import com.nearme.common.util.AppUtil
import com.nearme.instant.game.runtime.GameProviderManager
import com.nearme.instant.game.stat.inter.GameSessionProvider
import com.nearme.play.log.QGLog
import com.nearme.play.sdk.utils.IOUtil
import com.nearme.play.sdk.utils.KVUtil

object LaunchTimeReporter {

    const val TAG = "GameLaunchCost"

    /**
     * 保存同个session的多次耗时。
     */
    private fun saveSessionTime(session: String, tag: String, time: Long) {
        // For example, session "s1" and tag "run_game" give the key "s1_run_game". recordGameShow
        // drops session.length + 1 characters to recover the tag.
        KVUtil.putLong(AppUtil.getAppContext(), SPEED_FILE, "${session}_$tag", time)
    }

    /**
     * 在 IO 线程保存启动阶段耗时，之后由 [recordGameShow] 汇总。
     */
    fun trackLaunchCost(
        providerInsertTime: Long,
        clientLaunchStart: Long,
        clientLaunchEnd: Long,
        restartStartTime: String?,
        gameCreateTime: String?,
        rpkExisted: Boolean,
        session: String?
    ) {
        IOUtil.runUnBlockingOnIO {
            try {
                if (session.isNullOrEmpty()) {
                    QGLog.d(TAG, "session is null or empty 无需统计")
                    return@runUnBlockingOnIO
                }

                // A LinkedHashMap keeps the values in the order they are set below, and they are
                // saved in that order.
                val times = LinkedHashMap<String, Long>()

                // 统计启动信息。
                times[KEY_MAIN_P_INIT] = mainProcessInitTime
                // A zero or negative providerInsertTime counts as not recorded, so neither
                // provider_insert nor is_main_cold is written.
                if (providerInsertTime > 0) {
                    times[KEY_PROVIDER_INSERT] = providerInsertTime
                    // With init at 10_000 and insert at 12_000, the gap is 2000, which exceeds
                    // 1500, so the flag is 0. A gap of 1000 gives 1.
                    times[KEY_IS_MAIN_COLD] =
                        if (providerInsertTime - mainProcessInitTime > COLD_START_THRESHOLD_MS) 0 else 1
                }
                times[KEY_CLIENT_LAUNCH_START] = clientLaunchStart
                times[KEY_CLIENT_LAUNCH_END] = clientLaunchEnd
                // Stores 1 when the rpk was not already present.
                times[KEY_NEED_INSTALL_RPK] = if (rpkExisted) 0 else 1
                // Only all-digit strings are parsed. A digit string too long for Long throws, and
                // the catch below then skips saving every value of this call.
                if (!restartStartTime.isNullOrEmpty() && TextUtils.isDigitsOnly(restartStartTime)) {
                    times[KEY_ROUTER_START_TIME] = restartStartTime.toLong()
                }
                if (!gameCreateTime.isNullOrEmpty() && TextUtils.isDigitsOnly(gameCreateTime)) {
                    times[KEY_RESTART_START_TIME] = gameCreateTime.toLong()
                }

                // 保存同个session的多次耗时。
                val entries = times.entries
                for (entry in entries) {
                    saveSessionTime(session, entry.key, entry.value)
                }
            } catch (e: Exception) {
                QGLog.e(TAG, "onHapClientLaunch track fail", e)
            }
        }
    }

    /**
     * 汇总启动耗时到 [baseTimes]，并合并同个session已保存的耗时（如 [trackLaunchCost] 保存的）。
     */
    fun recordGameShow(
        baseTimes: MutableMap<String, String>,
        onGameShowTime: Long,
        fromScene: String?,
        session: String?
    ) {
        // Returns before baseTimes is touched, so from_scene is not written either.
        if (session.isNullOrEmpty()) {
            QGLog.d(TAG, "重启手机后再从任务列表启动后 session is null or empty 无需统计")
            return
        }

        val times = LinkedHashMap<String, Long>()

        // 统计启动信息。
        times[KEY_GAME_P_INIT] = mainProcessInitTime
        times[KEY_GAME_A_CREATE] = gameAppCreateTime
        // Uses the same rule as is_main_cold. If gameAppCreateTime is still 0, then 0 - 10_000 is
        // not over 1500, so the flag is 1.
        times[KEY_IS_GAME_COLD] =
            if (gameAppCreateTime - mainProcessInitTime > COLD_START_THRESHOLD_MS) 0 else 1
        // These fields are read as they stand, which is 0 if never set or after resetTimes().
        times[KEY_RUN_GAME] = runGameTime
        times[KEY_RUN_GAME_JS] = runGameJsTime
        times[KEY_ON_GAME_SHOW] = onGameShowTime
        if (fromScene != null) {
            baseTimes[KEY_FROM_SCENE] = fromScene
        }

        // 汇总同个session的多次耗时。
        try {
            // Stored values are put after the in-memory ones, so they override same-named tags.
            // Each key is removed once read, so a stored value is reported only once.
            val allKeyS = KVUtil.getAllKeys(AppUtil.getAppContext(), SPEED_FILE)
            if (allKeyS != null) {
                for (key in allKeyS) {
                    if (key.startsWith(session)) {
                        val tag = key.substring(session.length + 1)
                        times[tag] = KVUtil.getLong(AppUtil.getAppContext(), SPEED_FILE, key, 0)
                        KVUtil.removeKey(AppUtil.getAppContext(), SPEED_FILE, key)
                    }
                }
            }

            // Values reach baseTimes only after the whole read loop ends. An exception while
            // reading leaves baseTimes with only from_scene, if one was given.
            val entries = times.entries
            for (entry in entries) {
                // Every value becomes a string and replaces any existing baseTimes entry with the
                // same key.
                baseTimes[entry.key] = entry.value.toString()
            }
        } catch (e: Exception) {
            QGLog.e(TAG, "onGameShowRecordResult track fail", e)
        }
    }

    /*******************************************[供外部设置耗时的方式]*****************************************/

    val mainProcessInitTime = SystemClock.elapsedRealtime()
    var providerInsertTime = 0L
    var clientLaunchStart = 0L
    var clientLaunchEnd = 0L
    var gameAppCreateTime = 0L
    var runGameTime = 0L
    var runGameJsTime = 0L
    var splashShowTime = 0L
    var restartStartTime = 0L

    /** The game package's load (download) and install marks that GameDistributionStats sets. */
    var loadStartTime = 0L
    var installStartTime = 0L
    var loadResultTime = 0L
    var installEndTime = 0L
    var playStartTime = 0L

    fun markLoadStart(time: Long) { loadStartTime = time }

    /** The install starts when the load has finished. */
    fun markLoadFinish(time: Long) { installStartTime = time }

    fun markLoadResult(time: Long) { loadResultTime = time }

    fun markInstallEnd(time: Long) { installEndTime = time }

    fun markPlayStart(time: Long) { playStartTime = time }

    /** The game engine's start (GameStatManager.reportEngineReady), reported as game_a_create. */
    fun recordEngineStart(time: Long) {
        gameAppCreateTime = time
    }

    // 重置变量
    fun resetTimes() {
        // Clears only the launch fields. The load, install and play marks keep their values.
        clientLaunchStart = 0L
        providerInsertTime = 0L
        clientLaunchEnd = 0L
        restartStartTime = 0L
        splashShowTime = 0L
        runGameJsTime = 0L
        gameAppCreateTime = 0L
        runGameTime = 0L
    }

    /**
     * 记录[tag]到当前session。
     */
    fun recordNow(tag: String) {
        // The time is taken at the call, on the calling thread.
        recordForCurrentSession(tag, SystemClock.elapsedRealtime())
    }

    fun recordForCurrentSession(tag: String, time: Long) {
        // If the provider or its session is missing, nothing is recorded and no error is raised.
        val sessionProvider: GameSessionProvider? =
            GameProviderManager.getDefault().getProvider<GameSessionProvider>("GameSessionProvider")
        sessionProvider?.apply {
            val session = getSession()
            if (session != null) {
                recordAt(tag, session, time)
            }
        }
    }

    /**
     * The default time is evaluated at the call, before the work moves to IO, so it marks the
     * caller's moment rather than the moment the write runs.
     */
    fun recordAt(tag: String, session: String, time: Long = SystemClock.elapsedRealtime()) {
        // 存file
        IOUtil.runUnBlockingOnIO {
            saveSessionTime(session, tag, time)
        }
    }

    /*******************************************[时间常量，入参出参固定 string 值]*****************************************/

    const val SPEED_FILE = "GameSpeedFile"

    const val KEY_ROUTER_START_TIME = "router_start_time"
    const val KEY_RESTART_START_TIME = "restart_start_time"
    const val KEY_MAIN_P_INIT = "main_p_init"
    const val KEY_PROVIDER_INSERT = "provider_insert"
    const val KEY_IS_MAIN_COLD = "is_main_cold"
    const val KEY_CLIENT_LAUNCH_START = "client_launch_start"
    const val KEY_CLIENT_LAUNCH_END = "client_launch_end"
    const val KEY_FROM_SCENE = "from_scene"
    const val KEY_NEED_INSTALL_RPK = "need_install_rpk"
    const val KEY_MAIN_RPK_START = "main_rpk_start"
    const val KEY_MAIN_RPK_END = "main_rpk_end"
    const val KEY_GAME_P_INIT = "game_p_init"
    const val KEY_GAME_A_CREATE = "game_a_create"
    const val KEY_IS_GAME_COLD = "is_game_cold"
    const val KEY_SPLASH_SHOW = "splash_show"
    const val KEY_SPLASH_DISMISS = "splash_dismiss"

    const val KEY_RUN_GAME = "run_game"
    const val KEY_RUN_GAME_JS = "run_game_js"
    const val KEY_ON_GAME_SHOW = "on_game_show"
    /**
     * Milliseconds, compared against elapsedRealtime differences.
     */
    const val COLD_START_THRESHOLD_MS = 1500L

    const val RESTART_SESSION_TAG = "restart"
    const val GAME_EXIT_TAG = "game_exit"
}
