package com.syvonix.lib.applet.api.performance

import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.sdk.model.Performance
import org.json.JSONObject

/**
 * A page's performance calls (PageCore's addPerformance): the entry, in the JSON form the performance manager sends
 * its observers (gSon of Performance), goes to the applet's performance manager.
 */
class PerformanceApi(private val host: Host) {

    fun invoke(event: String, param: JSONObject, callback: ICallback?) {
        if (event == "addPerformance") {
            host.getFinContext().performanceManager.addPerformance(
                gSon.fromJson(param.toString(), Performance::class.java)
            )
        }
        callback?.onSuccess(null)
    }
}
