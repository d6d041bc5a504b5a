package com.syvonix.lib.applet.media.video.server

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.AudioAttributes
import android.view.Surface
import android.view.SurfaceHolder

/**
 * A media player the video/audio proxy drives (FinAndroidMediaPlayer wraps the platform one); it reports its
 * events to the listener the proxy sets, with itself as the source.
 */
abstract class AbsFinMediaPlayer {

    private var listener: PlayerListener? = null

    protected val playerListener: PlayerListener?
        get() = listener

    fun setPlayerListener(listener: PlayerListener?) {
        this.listener = listener
    }

    abstract fun getTag(): String

    abstract fun getTcpSpeed(): Long

    abstract fun setOptions()

    abstract fun getCurrentPosition(): Int

    abstract fun getDuration(): Int

    abstract fun getSpeed(): Float

    abstract fun setSpeed(speed: Float)

    abstract fun getVideoHeight(): Int

    abstract fun getVideoWidth(): Int

    abstract fun isLooping(): Boolean

    abstract fun setLooping(isLooping: Boolean)

    abstract fun isPlaying(): Boolean

    abstract fun getBufferedPercentage(): Int

    abstract fun prepare()

    abstract fun prepareAsync()

    abstract fun start()

    abstract fun pause()

    abstract fun stop()

    abstract fun reset()

    abstract fun release()

    abstract fun seekTo(msec: Long)

    abstract fun setAudioAttributes(attributes: AudioAttributes)

    abstract fun setAudioStreamType(streamType: Int)

    abstract fun setDataSource(context: Context, displayName: String?, headers: MutableMap<String, String>? = null)

    abstract fun setDataSource(descriptor: AssetFileDescriptor?)

    abstract fun setDisplay(display: SurfaceHolder?)

    abstract fun setSurface(surface: Surface?)

    abstract fun setVolume(leftVolume: Float, rightVolume: Float)

    interface PlayerListener {

        /** what and extra are -1 for an error the player itself caught. */
        fun onError(mp: AbsFinMediaPlayer, what: Int = -1, extra: Int = -1, message: String? = null): Boolean

        fun onInfo(mp: AbsFinMediaPlayer, what: Int, extra: Int): Boolean

        fun onBufferingUpdate(mp: AbsFinMediaPlayer, percent: Int)

        fun onCompletion(mp: AbsFinMediaPlayer)

        fun onPrepared(mp: AbsFinMediaPlayer)

        fun onSeekComplete(mp: AbsFinMediaPlayer)

        fun onVideoSizeChanged(width: Int, height: Int)
    }
}
