/*
 * Lifecycle observer for a launched applet that mostly logs events. On close it asks the applet
 * process to run recordPerformance, and on destroy it closes out the launch timing it shares with
 * TimedCallback. The helper's initialized flag decides which of the two reports the duration,
 * since each clears the flag after reporting.
 */
package com.nearme.instant.finclip

import android.util.Log
import app.core.EventReporter2
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.sdk.api.IAppletLifecycleObserver
import com.nearme.instant.common.utils.LogUtility
import com.nearme.instant.finclip.FinClipHelper.TAG

class LifecycleObserver2(private val timedCallback: TimedCallback, private val params : Map<String, Any>?) : IAppletLifecycleObserver {

    override fun onInitCompletion(appId: String) {
        Log.d(TAG, "IAppletLifecycleObserver onInitCompletion : $appId")

    }

    override fun onOpen(appId: String) {
        Log.d(TAG, "IAppletLifecycleObserver onOpen : $appId")
    }


    override fun onClose(appId: String) {
        LogUtility.w(TAG, "onClose")
        FinAppClient.appletApiManager.callInAppletProcess(appId, "recordPerformance", appId, null);
    }

    override fun onOpenFailure(appId: String, errorMsg: String) {
        Log.d(TAG, "IAppletLifecycleObserver onOpenFailure : $appId")
    }

    override fun onActive(appId: String) {
        Log.d(TAG, "IAppletLifecycleObserver onActive : $appId")

    }

    override fun onInActive(appId: String) {
        Log.d(TAG, "IAppletLifecycleObserver onInActive : $appId")
    }

    override fun onDestroy(appId: String) {
        LogUtility.w(TAG, "onDestroy")
        // The flag is still set only if TimedCallback has not yet finished the launch, which keeps
        // stopTimer from running twice on the same value.
        if (FinClipHelper.isInitialized()) {
            timedCallback.stopTimer()
            EventReporter2.reportAppletDestroy(
                appId,
                "start_duration" to "${timedCallback.getStartTime()}",
                        "E_session_id" to (params?.get("E_session_id") as? String).orEmpty()
            )
            FinClipHelper.setInitialized(false)
        }
    }
}
