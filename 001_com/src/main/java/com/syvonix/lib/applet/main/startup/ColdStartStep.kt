package com.syvonix.lib.applet.main.startup

import com.syvonix.lib.applet.main.GameManager2
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.utils.MainThreadHandler

class ColdStartStep(host: Host) : RouteStage(host) {


    override fun onCreate() {
        super.onCreate()
        // Posted to the main thread, so the game starts and cold_start is queued after
        // onCreate returns.
        MainThreadHandler.getInstance().post {
            GameManager2.get(activity as FinAppHomeActivity).start()
            eventQueueManager.onLaunchSuccess("cold_start", "", null)
        }
    }
}
