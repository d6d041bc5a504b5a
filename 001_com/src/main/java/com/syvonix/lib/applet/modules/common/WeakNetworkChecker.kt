package com.syvonix.lib.applet.modules.common

import android.content.Context
import org.json.JSONObject

/** Whether the connection is weak (2g or 3g, as NetworkInfo2 tells the scripts), and the onWeakNetworkChange data. */
object WeakNetworkChecker {

    @JvmStatic
    fun isWeakNetwork(context: Context): Boolean =
        NetworkInfo2.getWeakNetworkInfo(NetworkInfo2.getCurrentStatus(context)).optBoolean("weakNet")

    @JvmStatic
    fun toJson(weakNet: Boolean): JSONObject = JSONObject().put("weakNet", weakNet)
}
