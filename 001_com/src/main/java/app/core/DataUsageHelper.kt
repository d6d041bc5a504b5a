package app.core

import android.content.ContentProvider
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import com.nearme.instant.common.utils.LogUtility
import org.brivirel.common.executors.Executors
import org.brivirel.runtime.ICommonRpcCallback
import org.json.JSONObject

/**
 * The card provider's "queryDataUsage": the device's traffic on the asked network type, read in this
 * process (NetworkStatsHelper) and answered later to the caller's ICommonRpcCallback under its session:
 * onSuccess with the JSON under "data", or onFailure with code 2 and a message.
 */
object DataUsageHelper {
    private const val TAG = "DataUsageHelper"

    /** True when the answer will come through the callback; false when the request carries none. */
    @JvmStatic
    fun queryDataUsage(provider: ContentProvider, context: Context?, extras: Bundle?): Boolean {
        val binder = extras?.getBinder("callback") ?: return false
        if (context == null) return false
        val callback = ICommonRpcCallback.Stub.asInterface(binder)
        val session = extras.getString("session")
        Executors.io().execute {
            try {
                if (!NetworkStatsHelper.hasPermission(context)) {
                    callback.onFailure(session, Bundle().apply {
                        putInt("code", 2)
                        putString("msg", "platform no permission")
                    })
                    return@execute
                }
                val type = extras.getInt("type", ConnectivityManager.TYPE_MOBILE)
                val data = NetworkStatsHelper.queryTrafficData(context, type, null, extras.getLong("startTime"),
                    extras.getLong("endTime"), extras.getInt("top", -1), extras.getBoolean("includeSysApp"))
                    ?.takeIf { it.length() > 0 }
                    ?: JSONObject().put("totalBytes", 0).put("rxBytes", 0).put("txBytes", 0)
                callback.onSuccess(session, Bundle().apply { putString("data", data.toString()) })
            } catch (e: Exception) {
                LogUtility.w(TAG, "queryDataUsage not answered: $e")
            }
        }
        return true
    }
}
