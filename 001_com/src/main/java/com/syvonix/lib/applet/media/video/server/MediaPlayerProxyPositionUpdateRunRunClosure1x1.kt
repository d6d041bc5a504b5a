/*
 * Wraps a MediaPlayerProxyPositionUpdateRun so that each PositionChangeCallback it is applied to
 * receives that run's proxy.
 */
package com.syvonix.lib.applet.media.video.server

import com.syvonix.lib.applet.media.video.PositionChangeCallback
import kotlin.jvm.internal.Lambda

/**
 * 向回调通知当前播放进度与总时长
 */
internal class MediaPlayerProxyPositionUpdateRunRunClosure1x1(private val outer: MediaPlayerProxyPositionUpdateRun) :
        Lambda<Unit>(1),
        Function1<PositionChangeCallback, Unit> {

    override fun invoke(callback: PositionChangeCallback) {
        // Position and duration are read on each invocation, so every callback sees the proxy's
        // values at that moment.
        callback.onPositionUpdate(outer.proxy, outer.proxy.currentPosition, outer.proxy.duration)
    }
}
