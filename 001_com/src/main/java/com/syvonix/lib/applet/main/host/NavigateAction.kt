/*
 * Queues a navigation event on the host and tells the event queue whether to continue. invoke
 * wraps the action and the page path resolved from the params' url in an ApiEvent handled by
 * NavigateEventHandler. It passes that event and a NavigateResultCallback to host.runWithDelay.
 * Both paths go through pageManager.dispatchNavigateEvent with the stored callback and params.
 */
package com.syvonix.lib.applet.main.host

import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.events.ApiEvent
import com.syvonix.lib.applet.main.events.EventHandler
import com.syvonix.lib.applet.modules.ext.StringUtils2
import com.syvonix.lib.applet.modules.ext.nullToEmpty
import com.syvonix.lib.applet.modules.ext.getStringValue

internal class NavigateAction(
    private val host: Host,
    private val action: String,
    private val params: String,
    private val callback: ICallback
) : () -> Unit {

    /**
     * Dispatched navigateBack continues and other dispatched actions wait for a signal. A failed
     * dispatch, or one skipped because pageManager is null, always continues.
     */
    inner class NavigateEventHandler : EventHandler {
        override fun handleEvent(finAppletApiEvent: ApiEvent): EventHandler.EventResult {
            return if (host.pageManager?.dispatchNavigateEvent(callback, finAppletApiEvent.name, params) == true) {
                if (action == "navigateBack") {
                    EventHandler.EventResult.HANDLE_NEXT_EVENT
                } else {
                    EventHandler.EventResult.WAIT_FOR_SIGNAL
                }
            } else {
                EventHandler.EventResult.HANDLE_NEXT_EVENT
            }
        }
    }

    private inner class NavigateResultCallback : (Boolean) -> Unit {
        /**
         * The Boolean result is ignored, and the stored action is dispatched directly.
         */
        override fun invoke(result: Boolean) {
            host.pageManager?.dispatchNavigateEvent(callback, action, params)
        }
    }
    
    override fun invoke() {
        // Both trailing flags are false, and a missing url or null path becomes an empty string.
        val event = ApiEvent(
            action.nullToEmpty(),
            StringUtils2.nullToEmpty(host.pageManager?.getPagePath(getStringValue(params, "url", ""))),
            false,
            false,
            NavigateEventHandler()
        )
        host.runWithDelay(event, NavigateResultCallback())
    }
}
