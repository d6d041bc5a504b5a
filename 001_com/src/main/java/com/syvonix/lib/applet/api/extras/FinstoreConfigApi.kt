/*
 * Exposes the host's FinStore configuration to applet code under the single event
 * getFinstoreConfig. invoke hands that event to readFinstoreConfig, which parses the host's JSON
 * string into a JSONObject; a null, empty or unparsable string ends in onFail.
 */
package com.syvonix.lib.applet.api.extras

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import org.json.JSONObject

/**
 * Runtime获取FinStoreConfig的请求接口
 */
class FinstoreConfigApi(private val host: Host) : BaseApi(host.activity) {

    private fun readFinstoreConfig(callback: ICallback) {
        try {
            val finstoreConfig = host.getFinStoreConfigJson()
            if (finstoreConfig.isNullOrEmpty()) {
                callback.onFail()
            } else {
                callback.onSuccess(JSONObject(finstoreConfig))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onFail()
        }
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        // Events other than getFinstoreConfig match no branch, so their callback is never called.
        when (event) {
            "getFinstoreConfig" -> {
                readFinstoreConfig(callback)
            }
        }
    }

    override fun apis(): Array<String> {
        return arrayOf("getFinstoreConfig")
    }
}
