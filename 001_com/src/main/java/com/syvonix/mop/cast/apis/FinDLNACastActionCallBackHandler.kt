/*
 * Relays the results of DLNA cast, play, pause, stop and seek actions from DLNACastManager to any
 * number of listeners. init registers one callback object per action kind with the manager. When
 * fired, each one walks the shared actions list and forwards the result only to entries that
 * implement the matching listener interface, so one object implementing several interfaces hears
 * each of those kinds. Listeners are added through registerActionCallbacks and dropped all at once
 * by unregisterActionCallbacks. Because the list is read when a result arrives, listeners added
 * after init still receive later results.
 */
package com.syvonix.mop.cast.apis

import com.syvonix.lib.applet.media.video.cast.listener.DLNACastEventListener
import com.syvonix.lib.applet.media.video.cast.listener.DLNAPauseEventListener
import com.syvonix.lib.applet.media.video.cast.listener.DLNAPlayEventListener
import com.syvonix.lib.applet.media.video.cast.listener.DLNASeekToEventListener
import com.syvonix.lib.applet.media.video.cast.listener.DLNAStopEventListener
import com.syvonix.lib.applet.media.video.cast.listener.IDLNACastActionCallback
import com.syvonix.mop.cast.apis.dlna.dmc.DLNACastManager
import com.syvonix.mop.cast.apis.dlna.dmc.b.CastActionCallback
import com.syvonix.mop.cast.apis.dlna.dmc.b.PauseActionCallback
import com.syvonix.mop.cast.apis.dlna.dmc.b.PlayActionCallback
import com.syvonix.mop.cast.apis.dlna.dmc.b.SeekToActionCallback
import com.syvonix.mop.cast.apis.dlna.dmc.b.StopActionCallback

class FinDLNACastActionCallBackHandler {
    /**
     * Holds listeners of mixed types; each callback in init filters by type rather than keeping
     * separate lists.
     */
    private val actions: MutableList<IDLNACastActionCallback<*>> = ArrayList()
    /**
     * This zero-length array serves only as the monitor for the synchronized adds.
     */
    private val mLock = ByteArray(0)

    /**
     * Call once before results are expected; the five objects are passed in the order cast, play,
     * pause, stop, seek.
     */
    fun init() {
        DLNACastManager.getInstance().registerActionCallbacks(
            object : CastActionCallback {
                // Cast results carry a String on both failure and success. Play, pause and stop
                // instead report success with a Void value, which can only be null.
                override fun onFailed(s: String?) {
                    for (callback in actions) {
                        if (callback is DLNACastEventListener) callback.onFailed(s)
                    }
                }

                override fun onSuccess(s: String?) {
                    for (callback in actions) {
                        if (callback is DLNACastEventListener) (callback as DLNACastEventListener).onSuccess(
                            s
                        )
                    }
                }
            },
            object : PlayActionCallback {
                override fun onFailed(errorMsg: String?) {
                    for (callback in actions) {
                        if (callback is DLNAPlayEventListener) callback.onFailed(
                            errorMsg
                        )
                    }
                }

                // Play success carries no value, and listeners receive the null as is.
                override fun onSuccess(value: Void?) {
                    for (callback in actions) {
                        if (callback is DLNAPlayEventListener) (callback as DLNAPlayEventListener).onSuccess(
                            value
                        )
                    }
                }

            },
            object : PauseActionCallback {
                override fun onFailed(errorMsg: String?) {
                    for (callback in actions) {
                        if (callback is DLNAPauseEventListener) callback.onFailed(
                            errorMsg
                        )
                    }
                }

                override fun onSuccess(value: Void?) {
                    for (callback in actions) {
                        if (callback is DLNAPauseEventListener)
                            (callback as DLNAPauseEventListener).onSuccess(value)
                    }
                }

            },
            object : StopActionCallback {
                override fun onFailed(errorMsg: String?) {
                    for (callback in actions) {
                        if (callback is DLNAStopEventListener) callback.onFailed(
                            errorMsg
                        )
                    }
                }

                override fun onSuccess(value: Void?) {
                    for (callback in actions) {
                        if (callback is DLNAStopEventListener) (callback as DLNAStopEventListener).onSuccess(
                            value
                        )
                    }
                }

            },
            object : SeekToActionCallback {
                override fun onFailed(errorMsg: String?) {
                    for (callback in actions) {
                        if (callback is DLNASeekToEventListener) callback.onFailed(
                            errorMsg
                        )
                    }
                }

                // Seek success carries a Long result, forwarded unchanged and possibly null.
                override fun onSuccess(result: Long?) {
                    for (callback in actions) {
                        if (callback is DLNASeekToEventListener)
                            (callback as DLNASeekToEventListener).onSuccess(result)
                    }
                }
            }
        )

    }

    /**
     * Accepts several listeners in one call.
     */
    fun registerActionCallbacks(vararg callback: IDLNACastActionCallback<*>) {
        synchronized(mLock) {
            for (item in callback) {
                // A listener already present, compared by equals, is skipped, so registering it
                // twice does not double its notifications.
                if (!actions.contains(item)) {
                    actions.add(item)
                }
            }
        }
    }

    /**
     * Removes every listener at once, and there is no way to remove a single one. The callbacks
     * registered in init stay with the manager and then find an empty list.
     */
    fun unregisterActionCallbacks() {
        actions.clear()
    }
}
