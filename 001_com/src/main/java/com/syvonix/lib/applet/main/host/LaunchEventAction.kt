/*
 * Queues a page event on the host and decides how the host's event queue proceeds afterwards.
 * invoke builds an ApiEvent from the action and the page path resolved from the params' url, then
 * passes it to host.runWithDelay along with a LaunchResultCallback. When the queue handles the
 * event, LaunchEventHandler dispatches it to the page manager and returns whether the queue moves
 * on or waits for a signal. LaunchResultCallback dispatches the stored action directly, with the
 * same params, flag and callback.
 */
package com.syvonix.lib.applet.main.host

import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.events.ApiEvent
import com.syvonix.lib.applet.main.events.EventHandler
import com.syvonix.lib.applet.modules.ext.StringUtils2
import com.syvonix.lib.applet.modules.ext.nullToEmpty
import com.syvonix.lib.applet.modules.ext.getStringValue

internal class LaunchEventAction(
    private val host: Host,
    private val action: String,
    private val params: String,
    private val flag: Boolean,
    private val callback: ICallback
) : () -> Unit {

    /**
     * Dispatched navigateBack continues and other dispatched actions wait. Undispatched appLaunch
     * waits, and every other undispatched action continues.
     */
    inner class LaunchEventHandler : EventHandler {
        override fun handleEvent(finAppletApiEvent: ApiEvent): EventHandler.EventResult {
            // A null pageManager counts as not dispatched, because null == true is false. For
            // example, appLaunch with no page manager returns WAIT_FOR_SIGNAL.
            return if (host.pageManager?.dispatchPageEvent(finAppletApiEvent.name, params, flag, callback) == true) {
                if (action == "navigateBack") {
                    EventHandler.EventResult.HANDLE_NEXT_EVENT
                } else {
                    EventHandler.EventResult.WAIT_FOR_SIGNAL
                }
            } else {
                if (action == "appLaunch") {
                    EventHandler.EventResult.WAIT_FOR_SIGNAL
                } else {
                    EventHandler.EventResult.HANDLE_NEXT_EVENT
                }
            }
        }
    }

    private inner class LaunchResultCallback : (Boolean) -> Unit {
        /**
         * The Boolean result is ignored, and the dispatch happens whatever its value.
         */
        override fun invoke(result: Boolean) {
            host.pageManager?.dispatchPageEvent(action, params, flag, callback)
        }
    }

    override fun invoke() {
        // A missing url becomes an empty string before the path lookup, a null path becomes empty,
        // and the first flag is true only for appLaunch.
        val event = ApiEvent(
            action.nullToEmpty(),
            StringUtils2.nullToEmpty(
                host.pageManager?.getPagePath(
                    getStringValue(
                        params,
                        "url",
                        ""
                    )
                )
            ),
            action == "appLaunch",
            false,
            LaunchEventHandler()
        )
        host.runWithDelay(event, LaunchResultCallback())
    }
}
