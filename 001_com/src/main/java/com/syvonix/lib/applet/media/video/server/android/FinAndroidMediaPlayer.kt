/*
 * Adapts the platform MediaPlayer to the AbsFinMediaPlayer contract: each call goes to one
 * MediaPlayer made with the object, and that player's events return through the listener
 * interfaces implemented here and are relayed to playerListener with this object as the source.
 * Flags for started, paused, stopped and reset turn repeated start, pause, stop or reset calls
 * into no-ops until another of those calls clears them. Many calls catch platform exceptions and
 * report them through playerListener.onError instead of throwing. release detaches the listeners,
 * then stops and releases the platform player, after which the object can't be used again.
 */
package com.syvonix.lib.applet.media.video.server.android

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.Surface
import android.view.SurfaceHolder
import androidx.annotation.RequiresApi
import com.syvonix.lib.applet.media.video.server.AbsFinMediaPlayer

class FinAndroidMediaPlayer : AbsFinMediaPlayer(),
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnSeekCompleteListener {

    /**
     * Created with this object and never replaced, so every method works on this one instance.
     */
    private val mediaPlayer: MediaPlayer = MediaPlayer()

    /**
     * Last percentage from onBufferingUpdate, returned by getBufferedPercentage; it stays 0 until
     * the first update.
     */
    private var bufferedPercent: Int = 0

    /**
     * At most one of isStarted, isPaused, isStopped and isReset is true after start, pause, stop
     * or reset, since each of those clears the others.
     */
    private var isStarted = false
    private var isPaused = false

    override fun getTag(): String {
        return "MediaPlayer"
    }

    override fun getTcpSpeed(): Long {
        return 0
    }

    override fun setOptions() {
    }

    /**
     * Passing null unregisters all seven listeners, which release relies on.
     */
    private fun setListeners(player: FinAndroidMediaPlayer?) {
        mediaPlayer.setOnBufferingUpdateListener(player)
        mediaPlayer.setOnCompletionListener(player)
        mediaPlayer.setOnErrorListener(player)
        mediaPlayer.setOnInfoListener(player)
        mediaPlayer.setOnPreparedListener(player)
        mediaPlayer.setOnSeekCompleteListener(player)
        mediaPlayer.setOnVideoSizeChangedListener(player)
    }

    /**
     * Scans the track list for a video track; if the list can't be read, the exception is logged
     * and false is returned.
     */
    private val isVideo: Boolean
        private get() {
            try {
                for (info in mediaPlayer.trackInfo) {
                    if (info.trackType == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO) {
                        return true
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

    /**
     * Registers this object for every player event as soon as it is built, so events from the
     * first prepare already reach playerListener.
     */
    init {
        setOptions()
        setListeners(this)
    }

    override fun getCurrentPosition(): Int {
        return mediaPlayer.currentPosition
    }

    override fun getDuration(): Int {
        return mediaPlayer.duration
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun getSpeed(): Float {
        // Falls back to 1 when running below API 23, when reading the params throws, or when the
        // reported speed is 0.
        var speed = 1f
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                speed = mediaPlayer
                        .playbackParams.speed
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (speed == 0f) {
                speed = 1f
            }
        }
        return speed
    }

    override fun getVideoHeight(): Int {
        var height = 0
        try {
            height = mediaPlayer.videoHeight
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        return height
    }

    override fun getVideoWidth(): Int {
        try {
            return mediaPlayer.videoWidth
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        return 0
    }

    override fun isLooping(): Boolean {
        return mediaPlayer.isLooping
    }

    override fun isPlaying(): Boolean {
        try {
            return mediaPlayer.isPlaying
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Stores the percentage before relaying it so getBufferedPercentage matches what the listener
     * was just told.
     */
    override fun onBufferingUpdate(player: MediaPlayer?, percent: Int) {
        bufferedPercent = percent
        playerListener?.onBufferingUpdate(this, percent)
    }

    /**
     * Clears isStarted so a later start call is not ignored after playback ends.
     */
    override fun onCompletion(player: MediaPlayer?) {
        isStarted = false
        playerListener?.onCompletion(this)
    }

    override fun onError(player: MediaPlayer?, what: Int, extra: Int): Boolean {
        Log.e(TAG, "onError(what=$what, extra=$extra)")
        // Clears isStarted for the same reason as onCompletion; returning true tells MediaPlayer
        // the error was handled, so onCompletion is not called for it.
        isStarted = false
        playerListener?.onError(this, what, extra)
        return true
    }

    override fun onInfo(player: MediaPlayer?, what: Int, extra: Int): Boolean {
        playerListener?.onInfo(this, what, extra)
        return true
    }

    /**
     * Set when prepare or prepareAsync begins and cleared when preparation finishes.
     */
    private var isPreparing = false

    override fun onPrepared(player: MediaPlayer?) {
        isPreparing = false
        playerListener?.onPrepared(this)
        // Runs after onPrepared has been relayed, when the track list can be read; a file with no
        // video track gets an extra info event.
        if (!isVideo) {
            // 音频文件没有视频轨道，直接传出 what=3 的 info 事件
            playerListener?.onInfo(this, 3, 0)
        }
    }

    override fun onSeekComplete(player: MediaPlayer?) {
        playerListener?.onSeekComplete(this)
    }

    override fun onVideoSizeChanged(player: MediaPlayer, width: Int, height: Int) {
        // The sizes are read back from the player rather than taken from the arguments, and a 0
        // width or height sends no notice.
        val videoWidth = player.videoWidth
        val videoHeight = player.videoHeight
        if (videoWidth != 0 && videoHeight != 0) {
            // 尺寸变化发生时就通知更新
            playerListener?.onVideoSizeChanged(videoWidth, videoHeight)
        }
    }

    override fun pause() {
        // A second pause in a row returns here without touching the platform player; a start, stop
        // or reset in between clears isPaused so pause works again.
        if (isPaused) return
        isStarted = false
        isPaused = true
        isStopped = false
        isReset = false
        try {
            mediaPlayer.pause()
        } catch (e: Exception) {
            playerListener?.onError(this, message = e.localizedMessage)
        }
    }

    override fun prepare() {
        try {
            isPreparing = true

            // Blocks until the source is ready; isPreparing is cleared only if this returns
            // normally.
            mediaPlayer.prepare()

            isPreparing = false
        } catch (e: Exception) {
            playerListener?.onError(this, message = e.localizedMessage)
        }
    }

    override fun prepareAsync() {
        try {
            isPreparing = true

            // Returns at once; isPreparing stays set until the onPrepared callback clears it.
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
            playerListener?.onError(this, message = e.localizedMessage)
        }
    }

    override fun release() {
        // Listeners are removed first so the stop and release below send no more events to this
        // object.
        setListeners(null)
        try {
            // stop can throw in some player states; the exception is only logged so release still
            // runs.
            mediaPlayer.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mediaPlayer.release()
    }

    private var isReset = false

    override fun reset() {
        // Repeated resets are skipped until start, pause or stop clears isReset.
        if (isReset) return
        isStarted = false
        isPaused = false
        isStopped = false
        isReset = true
        try {
            mediaPlayer.reset()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun seekTo(msec: Long) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 the seek lands on the closest frame; older versions take an Int
                // position, so 1500L becomes 1500.
                mediaPlayer.seekTo(msec, MediaPlayer.SEEK_CLOSEST)
            } else {
                mediaPlayer.seekTo(msec.toInt())
            }
        } catch (e: Exception) {
            playerListener?.onError(this, message = e.localizedMessage)
        }
    }

    override fun setAudioAttributes(attributes: AudioAttributes) {
        mediaPlayer.setAudioAttributes(attributes)
    }

    override fun setAudioStreamType(streamType: Int) {
        mediaPlayer.setAudioStreamType(streamType)
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun setDataSource(
            context: Context,
            displayName: String?,
            headers: MutableMap<String, String>?
    ) {
        // A null displayName is ignored without reporting an error; otherwise it is parsed as a
        // Uri and the headers go with the request.
        displayName?.let { displayName ->
            try {
                mediaPlayer.setDataSource(context, Uri.parse(displayName), headers)
            } catch (e: Exception) {
                e.printStackTrace()
                playerListener?.onError(this, message = e.localizedMessage)
            }
        }
    }

    override fun setDisplay(display: SurfaceHolder?) {
        try {
            mediaPlayer.setDisplay(display)
        } catch (e: Exception) {
            e.printStackTrace()
            playerListener?.onError(this, message = e.localizedMessage)
        }
    }

    override fun setLooping(isLooping: Boolean) {
        mediaPlayer.isLooping = isLooping
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun setSpeed(speed: Float) {
        // Below API 23 the call does nothing; otherwise the current params are copied with the new
        // speed and set back, and a failure reports what and extra as -1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                mediaPlayer.playbackParams = mediaPlayer
                    .playbackParams.setSpeed(speed)
            } catch (e: Exception) {
                e.printStackTrace()
                playerListener?.onError(this, -1, -1, e.localizedMessage)
            }
        }
    }

    override fun setSurface(surface: Surface?) {
        // An invalid surface is rejected with a log entry, while null passes through to detach the
        // current surface.
        if (surface != null && !surface.isValid) {
            Log.e(TAG, "setSurface - The surface is not valid")
            return
        }
        try {
            mediaPlayer.setSurface(surface)
        } catch (e: Exception) {
            e.printStackTrace()
            playerListener?.onError(this, message = e.localizedMessage)
        }
    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        mediaPlayer.setVolume(leftVolume, rightVolume)
    }

    override fun start() {
        // A second start while already started does nothing until pause, stop, reset, completion
        // or an error clears isStarted.
        if (isStarted) return
        isStarted = true
        isPaused = false
        isStopped = false
        isReset = false
        try {
            mediaPlayer.start()
        } catch (e: Exception) {
            playerListener?.onError(this, message = e.localizedMessage)
        }
    }

    private var isStopped = false

    override fun stop() {
        // Repeated stops are skipped until start, pause or reset clears isStopped.
        if (isStopped) return
        isStarted = false
        isPaused = false
        isStopped = true
        isReset = false
        try {
            mediaPlayer.stop()
        } catch (e: Exception) {
            playerListener?.onError(this, message = e.localizedMessage)
        }
    }

    override fun setDataSource(descriptor: AssetFileDescriptor?) {
        // A null descriptor is reported through onError and nothing is set on the player.
        if (descriptor == null) {
            playerListener?.onError(this, message = "AssetFileDescriptor object is null")
            return
        }
        try {
            // Offset and length limit playback to the descriptor's own range of the file.
            mediaPlayer.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
        } catch (e: Exception) {
            e.printStackTrace()
            playerListener?.onError(this, message = e.localizedMessage)
        }
    }

    override fun getBufferedPercentage(): Int {
        return bufferedPercent
    }

    companion object {
        private const val TAG = "FinAndroidMediaPlayer"
    }
}
