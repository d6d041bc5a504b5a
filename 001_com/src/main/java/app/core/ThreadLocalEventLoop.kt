/*
 * Keeps one event loop per thread. currentOrNull only reads the stored loop, while getEventLoop
 * creates one with Callback2.create on first use and stores it for this thread. resetEventLoop
 * clears it, so the next getEventLoop call makes a fresh loop.
 */
package app.core

internal object ThreadLocalEventLoop {
    private val eventLoopRef: ThreadLocal<EventLoop> = ThreadLocalF.of(SentinelValue("ThreadLocalEventLoop"))

    val currentOrNull: EventLoop?
        get() = eventLoopRef.get()

    fun getEventLoop(): EventLoop {
        var eventLoop = eventLoopRef.get()
        if (eventLoop == null) {
            eventLoop = Callback2.create()
            eventLoopRef.set(eventLoop)
        }
        return eventLoop
    }

    fun resetEventLoop() {
        eventLoopRef.set(null)
    }

    fun setEventLoop(eventLoop: EventLoop) {
        eventLoopRef.set(eventLoop)
    }
}
