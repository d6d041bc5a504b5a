/*
 * Answers getSuperviseInfo with data gathered by SuperviseInfoCollector and returned as JSON. If
 * the app config disables the call, the callback gets the disabled reply instead. Other events get
 * no reply.
 */
package com.syvonix.lib.applet.api.supervise

import android.annotation.SuppressLint
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.disabled
import com.syvonix.lib.applet.info.supervise.SuperviseInfoCollector
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject

class SuperviseModule(private val host: Host) : BaseApi(host.activity) {

    @SuppressLint("StaticFieldLeak")
    private fun fetchSuperviseInfo(callback: ICallback) {
        if (host.finAppConfig.isDisableGetSuperviseInfo) {
            callback.disabled("getSuperviseInfo")
            return
        }

        val superviseInfo = SuperviseInfoCollector(context).collect()
        FLog.d(TAG, "getSuperviseInfo:$superviseInfo")
        // The collected object is serialized with gSon and parsed back into a JSONObject, so the
        // callback receives its fields as JSON keys.
        callback.onSuccess(JSONObject(gSon.toJson(superviseInfo)))
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            "getSuperviseInfo" -> fetchSuperviseInfo(callback)
        }
    }

    override fun apis(): Array<String> = arrayOf("getSuperviseInfo")

    companion object {
        private const val TAG = "SuperviseModule"
    }
}
