/*
 * Holds one module's audio contexts in a lazily created list and sends each id-based call to the
 * first context whose contextId matches. A call for an unknown id does nothing and reports nothing
 * back. create is the only path that adds entries and destroy(id) the only one that removes them;
 * release and releaseAll destroy contexts but leave them in the list.
 */
package com.syvonix.lib.applet.api.media

import com.syvonix.lib.applet.main.host.Host

internal class InnerAudioContextList(private val module: InnerAudioModule?, private val host: Host) {
    /**
     * Lazy, so no list is allocated until the first create or lookup touches it.
     */
    private val innerAudioContextsLazy =
        lazy<MutableList<InnerAudioContext>> { mutableListOf() }
    private val innerAudioContexts by innerAudioContextsLazy

    fun create(
        id: String,
        src: String,
        startTime: Double,
        autoplay: Boolean,
        loop: Boolean,
        volume: Float,
        playbackRate: Float,
        iv: Long? = null,
        playCallback: InnerAudioContext.PlayCallback? = null
    ) {
        // Ids stay unique: an earlier context with the same id is dropped from the list before the
        // new one is added. The dropped one is released first.
        innerAudioContexts.filter { it.contextId == id }.forEach {
            it.destroy()
        }
        innerAudioContexts.removeAll { it.contextId == id }
        // The seventh argument is fixed to false; iv and playCallback are forwarded as given and
        // are null when the caller omits them.
        val innerAudioContext = InnerAudioContext(
            module,
            host.activity,
            host,
            id,
            src,
            startTime,
            false,
            autoplay,
            loop,
            volume,
            playbackRate,
            iv,
            playCallback
        )
        innerAudioContexts.add(innerAudioContext)
    }

    fun update(
        id: String,
        src: String,
        isPlayMethod: Boolean,
        autoplay: Boolean,
        startTime: Double,
        loop: Boolean,
        volume: Float,
        playbackRate: Float,
        iv: Long? = null
    ) {
        find(id)?.play2(
            src, isPlayMethod, autoplay, startTime, loop, volume, playbackRate, iv
        )
    }

    /**
     * Stops the context and removes it from the list, so a later find for this id returns null.
     */
    fun destroy(id: String) {
        find(id)?.let {
            it.stop()
            innerAudioContexts.remove(it)
        }
    }

    fun stop(id: String) {
        find(id)?.stop()
    }

    fun pause(id: String) {
        find(id)?.pause(true)
    }

    fun release(id: String) {
        find(id)?.destroy()
    }

    fun seek(id: String, time: Double) {
        find(id)?.seekTo(true, time, true)
    }

    fun find(id: String): InnerAudioContext? {
        return innerAudioContexts.find { it.contextId == id }
    }

    fun releaseAll() {
        innerAudioContexts.forEach {
            it.destroy()
        }
    }
}
