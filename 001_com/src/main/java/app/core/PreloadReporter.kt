/*
 * Sends preload and dynamic-resource statistics events through the GameStatisticsProvider, each as
 * a map of string fields under category 20_1000 with its own event id. The two preload reports
 * take the event time as an argument. The two dynamic-resource reports read the eventTime field
 * instead, so setEventTime must be called before them or an empty time is sent.
 */
package app.core

import android.util.Log
import com.nearme.instant.game.runtime.GameProviderManager
import com.nearme.instant.game.stat.inter.GameStatisticsProvider
import com.nearme.play.log.QGLog
import java.util.HashMap

object PreloadReporter {

    /**
     * Read by the dynamic-resource reports only; the preload reports shadow it with their own
     * parameter.
     */
    private var eventTime = ""

    fun setEventTime(eventTime: String) {
        this.eventTime = eventTime
    }

    /**
     * 启动预加载上报
     */
    fun reportPreloadStart(resVersion: String, eventTime: String, gameList: String) {
        QGLog.d("PreloadReporter", "reportPreloadStart: resVersion $resVersion, eventTime $eventTime gameList $gameList")
        val params = HashMap<String, String>()
        params["res_version"] = resVersion
        params["event_time"] = eventTime
        params["game_list"] = gameList
        // 游戏统计组件
        val statisticsProvider =
            GameProviderManager.getDefault().getProvider("GameStatisticsProvider") as GameStatisticsProvider
        // The cast has no ?, so a missing provider throws here after the map is built; every
        // report passes the same empty first argument and -1L.
        statisticsProvider.statisGameEngineEvent(
            "",
            "20_1000",
            "1035",
            -1L,
            params
        )
    }

    /**
     * 启动预加载结果上报
     */
    fun reportDownloadSuccess(resVersion: String, eventTime: String, pkgName: String, singleGame: Boolean) {
        QGLog.d("PreloadReporter", "reportDownloadSuccess: resVersion $resVersion, eventTime $eventTime pkgName $pkgName, singleGame $singleGame")
        val params = HashMap<String, String>()
        params["res_version"] = resVersion
        params["event_time"] = eventTime
        params["pkg_name"] = pkgName
        // The flag is inverted: singleGame true sends "false", and false sends "true".
        params["one_batch_finish"] = if (singleGame) "false" else "true"
        // 游戏统计组件
        val statisticsProvider =
            GameProviderManager.getDefault().getProvider("GameStatisticsProvider") as GameStatisticsProvider
        statisticsProvider.statisGameEngineEvent(
            "",
            "20_1000",
            "1036",
            -1L,
            params
        )
    }

    /**
     * 动态资源开始上报
     */
    fun reportDynamicResStart(totalResNum: String, resInfo: String) {
        // Unlike the preload reports, this one logs through android.util.Log rather than QGLog.
        val params = HashMap<String, String>()
        params["event_time"] = eventTime
        params["total_res_num"] = totalResNum
        params["detail_res_info"] = resInfo
        Log.d("PreloadReporter", "reportDynamicResStart: $params")
        // 游戏统计组件
        val statisticsProvider =
            GameProviderManager.getDefault().getProvider("GameStatisticsProvider") as GameStatisticsProvider
        statisticsProvider.statisGameEngineEvent(
            "",
            "20_1000",
            "1045",
            -1L,
            params
        )
    }

    /**
     * 动态资源结果上报
     */
    fun reportDynamicResSuccess(errCode: Int, totalResNum: Int, totalSuccessNum: Int, resInfo: String, resVersion: String = "0") {
        // resVersion defaults to "0" and is sent as dynamic_version; the counts are sent as text,
        // so errCode 0 becomes "0".
        val params = HashMap<String, String>()
        params["event_time"] = eventTime
        params["err_code"] = errCode.toString()
        params["total_res_num"] = totalResNum.toString()
        params["total_success_num"] = totalSuccessNum.toString()
        params["detail_res_info"] = resInfo
        params["dynamic_version"] = resVersion
        Log.d("PreloadReporter", "reportDynamicResSuccess: $params")
        // 游戏统计组件
        val statisticsProvider =
            GameProviderManager.getDefault().getProvider("GameStatisticsProvider") as GameStatisticsProvider
        statisticsProvider.statisGameEngineEvent(
            "",
            "20_1000",
            "1046",
            -1L,
            params
        )
    }
}
