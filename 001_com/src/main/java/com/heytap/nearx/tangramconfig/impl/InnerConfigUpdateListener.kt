/*
 * Fans each config update event out to every registered listener on a background thread, so the
 * caller returns before any listener runs. Listeners live in a copy-on-write list, which lets
 * registration happen while a dispatch loop is iterating; each loop sees the listeners that were
 * present when it started. A listener that throws is skipped silently, and the rest still receive
 * the event.
 */
package com.heytap.nearx.tangramconfig.impl

import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.api.CheckUpdateStatus
import com.heytap.nearx.tangramconfig.api.IConfigUpdateListener
import com.heytap.nearx.tangramconfig.bean.CheckupdateInfo
import com.heytap.nearx.tangramconfig.bean.ConfigVersionInfo
import com.heytap.nearx.tangramconfig.observable.Scheduler
import com.heytap.nearx.tangramconfig.util.ThreadUtil
import java.util.concurrent.CopyOnWriteArrayList

class InnerConfigUpdateListener(val controller: TangramConfigCtrl) : IConfigUpdateListener {

    private val updateListeners = CopyOnWriteArrayList<IConfigUpdateListener>()


    /**
     * Registering the same listener twice is ignored, so it receives each event only once.
     */
    override fun addConfigUpdateListener(updateListener: IConfigUpdateListener) {
        if (updateListeners != null && !updateListeners.contains(updateListener)) {
            updateListeners.add(updateListener)
        }
    }

    override fun onCheckUpdateStatus(status: CheckUpdateStatus) {
        // Runs as one task on ThreadUtil's pool, and within this task listeners are called in
        // registration order.
        ThreadUtil.executeInThreadPool {
            for (listener in updateListeners) {
                try {
                    listener.onCheckUpdateStatus(status)
                } catch (error: Throwable) {
                    //avoid outer Exception
                }
            }
        }
    }


    override fun onConfigUpdateAfter(state: ConfigVersionInfo) {
        ThreadUtil.executeInThreadPool {
            for (listener in updateListeners) {
                try {
                    listener.onConfigUpdateAfter(state)
                } catch (error: Throwable) {
                    //avoid outer Exception
                }
            }
        }
    }

    override fun onConfigUpdateFailed(state: ConfigVersionInfo) {
        // Each listener is wrapped so one throwing listener does not stop the rest for this
        // failure event.
        Scheduler.executeIO {
            for (listener in updateListeners) {
                try {
                    listener.onConfigUpdateFailed(state)
                } catch (error: Throwable) {
                    //avoid outer Exception
                }
            }
        }
    }

    override fun onConfigUpdateProgress(checkupdateInfo: CheckupdateInfo?, configVersionInfo: ConfigVersionInfo) {
        ThreadUtil.executeInThreadPool {
            for (listener in updateListeners) {
                try {
                    listener.onConfigUpdateProgress(checkupdateInfo, configVersionInfo)
                } catch (error: Throwable) {
                    //avoid outer Exception
                }
            }
        }
    }

}
