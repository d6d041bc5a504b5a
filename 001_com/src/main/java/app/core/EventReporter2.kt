package app.core

import org.brivirel.runtime.ProviderManager
import org.brivirel.statistics.StatConstants
import org.brivirel.statistics.StatisticsProvider

/**
 * Reports how an applet started from a link goes, as app launch events (category 2018, the codes
 * LaunchReporter uses for launch clients): start asked, opened, failed, and the applet's end.
 * Each pair is one event parameter.
 */
object EventReporter2 {

    /** The applet's end has no code in the tree; this event name is chosen here. */
    private const val APPLET_DESTROY = "applet_destroy"

    fun reportLaunchStart(appId: String, vararg params: Pair<String, String>) =
        report(appId, StatConstants.AppLuanchCategory.APPLUANCH_OPEN, params)

    fun reportLaunchSuccess(appId: String, vararg params: Pair<String, String>) =
        report(appId, StatConstants.AppLuanchCategory.APPLUANCH_OPEN_SUCCESS, params)

    fun reportLaunchError(appId: String, vararg params: Pair<String, String>) =
        report(appId, StatConstants.AppLuanchCategory.APPLUANCH_OPEN_FAIL, params)

    /** A start that failed with the SDK's error 9001; its error_code parameter tells it apart. */
    fun reportLaunchError9001(appId: String, vararg params: Pair<String, String>) =
        report(appId, StatConstants.AppLuanchCategory.APPLUANCH_OPEN_FAIL, params)

    fun reportAppletDestroy(appId: String, vararg params: Pair<String, String>) =
        report(appId, APPLET_DESTROY, params)

    private fun report(appId: String, name: String, params: Array<out Pair<String, String>>) {
        val statistics = ProviderManager.getDefault().getProvider("statistics") as StatisticsProvider? ?: return
        statistics.statisEvent3(appId, StatConstants.AppLuanchCategory.APPLUANCH_CATEGORY, name, mutableMapOf(*params))
    }
}
