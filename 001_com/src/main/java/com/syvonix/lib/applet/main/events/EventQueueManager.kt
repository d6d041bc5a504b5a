/*
 * Runs API events one at a time from a deque. handleEvents dispatches the head of the deque. A
 * HANDLE_NEXT_EVENT result finishes that event and pulls the next one. A WAIT_FOR_SIGNAL result
 * holds it as handlingEvent until cancel is called with its key. Key events jump to the front and
 * start at once, while other events are appended and may wait.
 */
package com.syvonix.lib.applet.main.events

import android.os.Looper
import com.syvonix.lib.applet.modules.log.FLog
import java.util.LinkedList

internal class EventQueueManager : ApiEventHandler {

    companion object {
        private const val TAG = "EventQueueManager"
    }

    val events: LinkedList<ApiEvent> by lazy { LinkedList<ApiEvent>() }
    /**
     * Set by the first key event; afterwards an ordinary event added to an empty queue starts
     * processing itself.
     */
    private var priorityPending = false
    private var handlingEvent: ApiEvent? = null

    private fun handleEvents() {
        isMainThread()
        if (events.isEmpty()) {
            FLog.d(TAG, "handleEvents queue is empty")
            return
        }

        if (handlingEvent != null) {
            FLog.d(TAG, "handleEvents handlingEvent is $handlingEvent")
            return
        }

        handlingEvent = events.removeFirst()
        FLog.d(TAG, "handleEvents ${handlingEvent?.name}")

        // Elvis binds tighter than ==, so a null result counts as HANDLE_NEXT_EVENT.
        if (handlingEvent?.dispatch() ?: EventHandler.EventResult.HANDLE_NEXT_EVENT == EventHandler.EventResult.HANDLE_NEXT_EVENT) {
            FLog.d(TAG, "handleEvents handle result ${EventHandler.EventResult.HANDLE_NEXT_EVENT}")
            finishEvent()
        } else {
            FLog.d(TAG, "handleEvents handle result ${EventHandler.EventResult.WAIT_FOR_SIGNAL}")
        }
    }

    private fun isMainThread(): Boolean {
        return Thread.currentThread() == Looper.getMainLooper().thread
    }

    /**
     * Clearing first lets handleEvents pass its busy check, so each finished event starts the
     * next.
     */
    private fun finishEvent() {
        handlingEvent = null
        handleEvents()
    }

    override fun handle(event: ApiEvent, callback: ((ok: Boolean) -> Unit)?) {
        addEvent(event, callback)
    }

    private fun isAllowedEvent(event: ApiEvent): Boolean {
        return event.name.let {
            it.isNotBlank() && finAppletApiEventTypes.contains(it)
        }
    }

    private fun addEvent(event: ApiEvent, callback: ((ok: Boolean) -> Unit)?) {
        FLog.d(TAG, "addEvent $event")

        if (!isAllowedEvent(event)) {
            callback?.invoke(false)
            return
        }

        isMainThread()
        if (event.isKeyEvent) {
            events.addFirst(event)
            priorityPending = true
            handleEvents()
        } else {
            if (events.isEmpty()) {
                // With nothing queued, a discardable event is still dropped while one is in
                // progress, reporting true.
                if (event.isDiscardedWhenBusy && handlingEvent != null) {
                    callback?.invoke(true)
                    return
                }
                events.addLast(event)
                // Before any key event, the appended event waits until a later key event or a
                // finished event drains the queue.
                if (priorityPending) {
                    handleEvents()
                }
            } else {
                // Otherwise discardable events are dropped with callback(true), and the rest are
                // queued behind.
                if (event.isDiscardedWhenBusy) {
                    callback?.invoke(true)
                } else {
                    events.addLast(event)
                }
            }
        }
    }

    override fun cancel(key: String) {
        val event = handlingEvent

        // 仅取消各自key的事件
        event?.let {
            if (it.key == key) {
                finishEvent()
            }
        }
    }

    override fun isBusy(): Boolean {
        return handlingEvent != null || events.isNotEmpty()
    }
}
