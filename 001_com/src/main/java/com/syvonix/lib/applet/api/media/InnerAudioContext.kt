/*
 * Wraps one MediaPlayer as a script-controlled audio context, turning play, pause, stop, seek and
 * destroy calls into player operations and reporting state changes as onInnerAudio events tagged
 * with contextId. Preparation is asynchronous: the onPrepared callback set up in setupPlayer
 * applies any queued seek and starts playback when asked. Boolean flags shared by all methods
 * track the lifecycle, and play2 reads them to choose between reusing the prepared player and
 * resetting and re-preparing it. Audio focus, audio mode and the volume stream are switched on
 * start and restored on pause, stop, completion, error and destroy.
 */
package com.syvonix.lib.applet.api.media

import android.app.Activity
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.AudioManager.OnAudioFocusChangeListener
import android.media.MediaPlayer
import android.os.Build
import android.webkit.URLUtil

import com.syvonix.lib.applet.core.ftpkg.CoreInitializer
import com.syvonix.lib.applet.lifecycle.LifecycleObserverAdapter
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.FinFileHelper
import com.syvonix.lib.applet.utils.MainThreadHandler

import org.json.JSONObject

/**
 * Constructor values are only initial settings: play2 overwrites src, startTime, the autoplay
 * flags, looping, volume, playbackRate and stopAt on every call, and sessionConfig decides speaker
 * routing and whether audio focus is requested.
 */
internal class InnerAudioContext(
    private val sessionConfig: InnerAudioModule?,
    private val activity: Activity,
    private val host: Host,
    val contextId: String,
    private var src: String,
    private var startTime: Double,
    private var playOnPrepared: Boolean,
    private var playOnStart: Boolean,
    private var looping: Boolean,
    private var volume: Float,
    private var playbackRate: Float,
    private var stopAt: Long?,
    private var endTimeListener: PlayCallback?
) {

    interface PlayCallback {
        fun onEndTime()
    }

    /**
     * Game hosts get a slower progress tick and, in play2, a replay path after completion that
     * reuses the prepared player.
     */
    private val isGame = host.finAppInfo.isGame

    private val mediaPlayer = MediaPlayer()

    /**
     * Set only in onPrepared (and on the game replay path); while false, seekTo can queue the
     * position and play2 defers starting to onPrepared.
     */
    private var prepared = false
    /**
     * Set in startPlayer and cleared only by resetState, so it means "playback was started for
     * this source", not "audio is running now".
     */
    private var playing = false
    private var paused = false
    private var stopped = false

    /**
     * Once set by destroy, play2, stop, pause and seekTo all return early, so no call reaches the
     * released player.
     */
    private var destroyed = false

    /**
     * On API 26+ the focus request object is kept so abandonAudioFocus can release exactly it;
     * below that the listener is kept instead, and only one of the two is ever set.
     */
    private var audioFocusRequest: AudioFocusRequest? = null
    private var focusChangeListener: OnAudioFocusChangeListener? = null

    /**
     * Last percentage reported by the buffering callback, used by buildStatus to turn duration
     * into seconds buffered.
     */
    private var bufferedPercent = 0
    private var completed = false
    private var errored = false
    private val audioManager by lazy {
        activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * Period of the onTimeUpdate tick: 1000 ms for games, 500 ms otherwise.
     */
    private val timeUpdateIntervalMs = if (isGame) 1000L else 500L
    private var timeUpdateTask: Runnable? = null

    // 重新加载音频源后需要恢复的播放位置，单位ms
    private var pendingSeekMs: Int? = null
    // 准备完成前暂存的seekTo位置，单位s
    private var pendingSeekSec: Double? = null
    /**
     * Legacy stream chosen by configureAudioAttributes for the current preparation;
     * tryStartPlayback compares it with the wanted speaker setting to see whether the player must
     * be rebuilt.
     */
    private var volumeStreamType: Int? = null
    /**
     * True only while this instance has put the AudioManager into communication mode, so
     * setMusicVolumeStream resets the mode only when it was the one that changed it.
     */
    private var communicationModeSet = false
    /**
     * True while reloadSource re-prepares after a speaker switch; onCanplay, onSeeking and
     * onSeeked are suppressed then, so the reload is invisible to the script.
     */
    private var loading = false

    /**
     * Pauses audio when the host stops and resumes it on start, but only if it was actually
     * playing at the stop.
     */
    private val lifecycleListener = object : LifecycleObserverAdapter() {
        private var playingOnStop = false
        override fun onStart() {
            if (playing && paused && playingOnStop) {
                tryStartPlayback()
                playingOnStop = false
            }
        }

        override fun onStop() {
            if (playing) {
                // Reads the player's real state rather than the playing flag, because playing
                // stays true after a pause or completion.
                playingOnStop = try {
                    mediaPlayer.isPlaying
                } catch (e: Throwable) {
                    e.printStackTrace()
                    false
                }
            }
            // pause(false) skips the blank-src check, so a context with no source still passes
            // through the pause path without emitting an error.
            pause(false)
        }
    }

    init {
        setupPlayer()
        host.lifecycleRegistry.addObserver(lifecycleListener)
    }

    /**
     * Returns every per-source flag and queued seek to its initial value; callers reset or reuse
     * the MediaPlayer themselves.
     */
    private fun resetState() {
        playing = false
        paused = false
        stopped = false
        completed = false
        errored = false
        bufferedPercent = 0
        prepared = false
        pendingSeekMs = null
        pendingSeekSec = null
        loading = false
    }

    /**
     * Gives the volume keys back to the music stream and leaves communication mode, used whenever
     * playback stops for any reason.
     */
    private fun setMusicVolumeStream() {
        activity.volumeControlStream = AudioManager.STREAM_MUSIC
        if (communicationModeSet) {
            audioManager.mode = AudioManager.MODE_NORMAL
            communicationModeSet = false
        }
    }

    /**
     * Builds {method, data?, innerAudioContextId} and sends it through the service bridge under
     * "onInnerAudio"; data is omitted when null.
     */
    private fun sendEvent(method: String, data: JSONObject? = null) {
        val param = JSONObject().apply {
            put("method", method)
            if (data != null) {
                put("data", data)
            }
            put("innerAudioContextId", contextId)
        }
        host.sendToServiceJSBridge("onInnerAudio", param.toString())
    }

    private fun notifyError(errorCode: Int, errMsg: String) {
        sendEvent("onError", JSONObject().put("errCode", errorCode).put("errMsg", errMsg))
    }

    /**
     * Speaker setting defaults to on when there is no session config. If the wanted routing
     * differs from the stream the player was prepared with, the source is reloaded and onPrepared
     * starts it again; otherwise playback starts, through audio focus only when mixWithOther is
     * explicitly false.
     */
    private fun tryStartPlayback() {
        val isBuiltInSpeaker = volumeStreamType == AudioManager.STREAM_MUSIC
        val shouldBuiltInSpeaker = sessionConfig?.speakerOn ?: true
        if (shouldBuiltInSpeaker != isBuiltInSpeaker) {
            reloadSource()
        } else {
            try {
                if (!mediaPlayer.isPlaying) {
                    FLog.d(TAG, "start")
                    if (sessionConfig?.mixWithOther == false) {
                        requestAudioFocusAndPlay()
                    } else {
                        startPlayer()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The ticker reschedules itself each period and posts onTimeUpdate only while the player is
     * running; stopTimeUpdate first removes any earlier ticker so two never run together.
     */
    private fun startTimeUpdate() {
        stopTimeUpdate()
        if (timeUpdateTask == null) {
            timeUpdateTask = object : Runnable {
                override fun run() {
                    if (mediaPlayer.isPlaying) {
                        notifyTimeUpdate()
                    }
                    timeUpdateTask?.also {
                        MainThreadHandler.getHandler().postDelayed(it, timeUpdateIntervalMs)
                    }
                }

            }
        }
        timeUpdateTask?.also {
            MainThreadHandler.getHandler().postDelayed(it, timeUpdateIntervalMs)
        }
    }

    private fun stopTimeUpdate() {
        timeUpdateTask?.also {
            MainThreadHandler.getHandler().removeCallbacks(it)
        }
        timeUpdateTask = null
    }

    /**
     * Rebuilds the player with fresh audio attributes, which MediaPlayer applies only before
     * preparation. The current position is saved in milliseconds, e.g. 4200, and onPrepared seeks
     * back to 4.2 s.
     */
    private fun reloadSource() {
        pendingSeekMs = mediaPlayer.currentPosition
        mediaPlayer.reset()
        configureAudioAttributes()
        try {
            mediaPlayer.setDataSource(src)
            mediaPlayer.prepareAsync()
            loading = true
        } catch (e: Exception) {
            e.printStackTrace()
            // On failure the saved position is dropped so a later preparation does not seek to a
            // stale spot.
            pendingSeekMs = null
            errored = true
            setMusicVolumeStream()
            notifyError(-1, "Failed to set, the src is invalid.")
        }
    }

    /**
     * 当前播放状态
     */
    private fun buildStatus(): JSONObject {
        // duration is -1 when unknown, so both values are clamped to 0 before converting ms to
        // seconds. Example: 120000 ms at 50% buffered gives duration 120.0 and buffered 60.0.
        val duration = mediaPlayer.duration.coerceAtLeast(0) / 1000f
        val currentTime = mediaPlayer.currentPosition.coerceAtLeast(0) / 1000f
        val status = JSONObject()
        status.put("duration", duration)
        status.put("currentTime", currentTime)
        status.put("paused", !mediaPlayer.isPlaying)
        status.put("buffered", duration * (bufferedPercent / 100f))
        return status
    }

    private fun setupPlayer() {
        try {
            // Only BUFFERING_START is forwarded, as onWaiting; returning true marks every info
            // event as handled.
            mediaPlayer.setOnInfoListener { mp, what, extra ->
                FLog.d(TAG, "onInfo $mp, $what, $extra")
                when (what) {
                    MediaPlayer.MEDIA_INFO_BUFFERING_START /*701*/ -> notifyWaiting()
                }
                return@setOnInfoListener true
            }
            mediaPlayer.setOnPreparedListener { mp ->
                FLog.d(TAG, "OnPrepared $mp")
                // During a reload, onCanplay is skipped because the script already saw it for this
                // source.
                prepared = true
                if (!loading) {
                    notifyCanPlay()
                }
                // Queued positions are taken and cleared in priority order: a reload position in
                // ms, then a seekTo queued before preparation in s, then startTime. Only one seek
                // runs, so a reload at 4200 ms ignores startTime.
                val ms = pendingSeekMs.also { pendingSeekMs = null }
                if (ms != null && ms > 0) {
                    seekTo(false, ms / 1000.0, false)
                } else {
                    val s = pendingSeekSec.also { pendingSeekSec = null }
                    if (s != null && s > 0) {
                        seekTo(false, s, false)
                    } else if (startTime > 0) {
                        seekTo(false, startTime, false)
                    }
                }
                // An explicit pause made while preparing wins over the autoplay flags.
                if ((playOnPrepared || playOnStart) && !paused) {
                    tryStartPlayback()
                }
                // Posting the reset defers it until after this callback, so the seek and start
                // issued above still run with loading set.
                MainThreadHandler.getHandler().post { loading = false }
            }
            mediaPlayer.setOnBufferingUpdateListener { mp, percent ->
                FLog.d(TAG, "OnBufferingUpdate $mp, $percent")
                if (bufferedPercent != percent) {
                    bufferedPercent = percent
                }
            }
            // Completion clears the ticker, focus and audio mode just like stop, and completed
            // makes the next play2 re-prepare (or, for games, replay in place).
            mediaPlayer.setOnCompletionListener { mp ->
                FLog.d(TAG, "onCompletion $mp")
                completed = true
                stopTimeUpdate()
                abandonAudioFocus()
                setMusicVolumeStream()
                notifyEnded()
            }
            mediaPlayer.setOnSeekCompleteListener { mp ->
                FLog.d(TAG, "onSeekComplete $mp")
                if (!loading) {
                    notifySeeked()
                }
            }
            mediaPlayer.setOnErrorListener { mp, what, extra ->
                FLog.e(TAG, "onError $mp, $what, $extra")
                errored = true
                stopTimeUpdate()
                abandonAudioFocus()
                setMusicVolumeStream()
                // extra carries the more specific reason, so it is checked first; only when it is
                // none of these four does what decide. Example: what=1 with extra -1004 reports
                // 10003 MEDIA_ERROR_IO.
                when (extra) {
                    -1010 /*MEDIA_ERROR_UNSUPPORTED*/ -> notifyError(10004, "MEDIA_ERROR_UNSUPPORTED")
                    -1007 /*MEDIA_ERROR_MALFORMED*/ -> notifyError(10004, "MEDIA_ERROR_MALFORMED")
                    -1004 /*MEDIA_ERROR_IO*/ -> notifyError(10003, "MEDIA_ERROR_IO")
                    -110 /*MEDIA_ERROR_TIMED_OUT*/ -> notifyError(10001, "MEDIA_ERROR_TIMED_OUT")
                    else -> {
                        when (what) {
                            MediaPlayer.MEDIA_ERROR_UNKNOWN /*1*/ -> notifyError(
                                10001,
                                "MEDIA_ERROR_UNKNOWN"
                            )
                            MediaPlayer.MEDIA_ERROR_SERVER_DIED /*100*/ -> notifyError(
                                10001,
                                "MEDIA_ERROR_SERVER_DIED"
                            )
                            else -> notifyError(-1, "ERROR_UNKNOWN")
                        }
                    }
                }
                // Returning true means the error is handled, so MediaPlayer does not also call the
                // completion listener.
                return@setOnErrorListener true
            }
            mediaPlayer.isLooping = looping
            mediaPlayer.setVolume(volume, volume)

            if (src.isNotEmpty()) {
                val appPath = host.appConfig.getMiniAppSourcePath(activity)
                // When the flag is set for this app, a local src that contains the applet source
                // path is replaced by the resolved file's absolute path before being handed to the
                // player; network URLs are passed through unchanged.
                if (CoreInitializer.isFlagEnabled(host.appId) && !URLUtil.isNetworkUrl(src)) {
                    if (src.contains(appPath)) {
                        val file = FinFileHelper.resolveFile(host, src)
                        src = file.absolutePath
                    }
                }
                configureAudioAttributes()
                mediaPlayer.setDataSource(src)
                mediaPlayer.prepareAsync()
                // onWaiting is sent immediately; onCanplay follows from onPrepared.
                notifyWaiting()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            errored = true
            notifyError(-1, "Failed to set, the src is invalid.")
        }
    }

    private fun notifySeeking() {
        sendEvent("onSeeking")
    }

    private fun notifySeeked() {
        sendEvent("onSeeked")
    }

    private fun notifyCanPlay() {
        sendEvent("onCanplay", buildStatus())
    }

    private fun notifyWaiting() {
        sendEvent("onWaiting")
    }

    private fun notifyStop() {
        sendEvent("onStop")
    }

    private fun notifyPaused() {
        sendEvent("onPause")
    }

    private fun notifyPlay() {
        sendEvent("onPlay")
    }

    private fun notifyEnded() {
        sendEvent("onEnded")
    }

    /**
     * stopAt is in seconds and compared with the current position in seconds. Example: stopAt 30
     * and position 30200 ms gives 30.2, so onEndTime fires, and it fires again on every later tick
     * or pause while the position stays at or past it.
     */
    private fun notifyTimeUpdate() {
        val currentTime = mediaPlayer.currentPosition.coerceAtLeast(0) / 1000f
        sendEvent("onTimeUpdate", buildStatus())
        stopAt?.let {
            when {
                currentTime >= it -> {
                    endTimeListener?.onEndTime()
                }
                else -> {
                }
            }
        }
    }

    /**
     * Any earlier request is released first so this context holds at most one. Focus is transient,
     * and only a granted request starts playback; failed or delayed results are just logged and
     * nothing plays.
     */
    private fun requestAudioFocusAndPlay() {
        abandonAudioFocus()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                .setAudioAttributes(
                    AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC)
                        .build()
                )
                .setOnAudioFocusChangeListener(AudioFocusListener, MainThreadHandler.getHandler())
                .build()
            when (audioManager.requestAudioFocus(audioFocusRequest!!)) {
                AudioManager.AUDIOFOCUS_REQUEST_FAILED -> FLog.d(TAG, "requestAudioFocus:AUDIOFOCUS_REQUEST_FAILED")
                AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> {
                    FLog.d(TAG, "requestAudioFocus:AUDIOFOCUS_REQUEST_GRANTED")
                    startPlayer()
                }
                AudioManager.AUDIOFOCUS_REQUEST_DELAYED -> FLog.d(TAG, "requestAudioFocus:AUDIOFOCUS_REQUEST_DELAYED")
            }
        } else {
            focusChangeListener = AudioFocusLogger
            when (audioManager.requestAudioFocus(
                AudioFocusLogger,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            )) {
                AudioManager.AUDIOFOCUS_REQUEST_FAILED -> FLog.d(TAG, "requestAudioFocus:AUDIOFOCUS_REQUEST_FAILED")
                AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> {
                    FLog.d(TAG, "requestAudioFocus:AUDIOFOCUS_REQUEST_GRANTED")
                    startPlayer()
                }
                AudioManager.AUDIOFOCUS_REQUEST_DELAYED -> FLog.d(TAG, "requestAudioFocus:AUDIOFOCUS_REQUEST_DELAYED")
            }
        }
    }

    /**
     * speakerOn false selects the voice-call stream, otherwise music; the choice is recorded so
     * tryStartPlayback and updateAudioMode can follow it.
     */
    private fun configureAudioAttributes() {
        val usage =
            if (sessionConfig == null || sessionConfig.speakerOn) AudioManager.STREAM_MUSIC else AudioManager.STREAM_VOICE_CALL
        mediaPlayer.setAudioAttributes(
            AudioAttributes.Builder().setLegacyStreamType(usage).build()
        )
        volumeStreamType = usage
    }

    /**
     * Must run before start: a voice-call stream needs communication mode and makes the volume
     * keys control that stream, while music restores normal mode.
     */
    private fun updateAudioMode() {
        if (volumeStreamType != AudioManager.STREAM_MUSIC) {
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            communicationModeSet = true
            activity.volumeControlStream = AudioManager.STREAM_VOICE_CALL
        } else {
            audioManager.mode = AudioManager.MODE_NORMAL
            communicationModeSet = false
            activity.volumeControlStream = AudioManager.STREAM_MUSIC
        }
    }

    private fun startPlayer() {
        try {
            updateAudioMode()
            // On API 23+ the speed is applied through playbackParams first; the isPlaying check
            // keeps start() from being called on a player that is already running.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mediaPlayer.playbackParams = mediaPlayer.playbackParams.setSpeed(playbackRate)
                if (!mediaPlayer.isPlaying) {
                    mediaPlayer.start()
                }
            } else {
                mediaPlayer.start()
            }
            // Flags and events are updated only after start succeeds; an exception leaves the
            // previous state and sends no onPlay.
            playing = true
            paused = false
            errored = false
            notifyPlay()
            startTimeUpdate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun abandonAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (audioFocusRequest != null) {
                audioManager.abandonAudioFocusRequest(audioFocusRequest!!)
            }
            audioFocusRequest = null
        } else {
            if (focusChangeListener != null) {
                audioManager.abandonAudioFocus(focusChangeListener)
            }
            focusChangeListener = null
        }
    }

    object AudioFocusListener : OnAudioFocusChangeListener {
        override fun onAudioFocusChange(focusChange: Int) {
            FLog.d(TAG, "onAudioFocusChange $focusChange")
        }
    }

    object AudioFocusLogger : OnAudioFocusChangeListener {
        override fun onAudioFocusChange(focusChange: Int) {
            FLog.d(TAG, "onAudioFocusChange $focusChange")
        }
    }

    /**
     * Stores all settings, then either re-prepares or reuses the player. A new src, or a stopped,
     * completed or errored player, needs preparation (except the game replay case); otherwise the
     * prepared player is seeked and started, or left for onPrepared to start.
     */
    fun play2(
        src: String,
        playOnPrepared: Boolean,
        playOnStart: Boolean,
        startTime: Double,
        looping: Boolean,
        volume: Float,
        playbackRate: Float,
        stopAt: Long?
    ) {
        try {
            if (destroyed) {
                FLog.d(TAG, "play, destroyed")
                return
            }

            val oldSrc = this.src
            val oldStartTime = this.startTime

            // 需要自动播放
            this.playOnPrepared = playOnPrepared

            this.playOnStart = playOnStart

            // 当前音频源
            this.src = src

            // 开始播放点,单位s
            this.startTime = startTime

            // 是否循环播放
            this.looping = looping

            // 音量，0~1
            this.volume = volume

            this.playbackRate = playbackRate

            // 终止时间，单位s
            this.stopAt = stopAt

            // 重置seekTo
            if (startTime != oldStartTime) {
                pendingSeekSec = null
            }

            mediaPlayer.isLooping = looping
            mediaPlayer.setVolume(volume, volume)

            val srcChanged = src != oldSrc
            if (srcChanged || stopped || completed || errored) {

                // 不播放
                if (src.isBlank()) {
                    FLog.d(TAG, "play(change src, empty src)")
                    notifyError(-1, "Failed to set, the src is invalid.")
                    return
                }

                // 播放前状态描述
                when {
                    srcChanged -> {
                        FLog.d(TAG, "play(change src)")
                    }
                    stopped -> {
                        FLog.d(TAG, "play, previous state:stopped")
                    }
                    completed -> {
                        FLog.d(TAG, "play, previous state:completion")
                    }
                    errored -> {
                        FLog.d(TAG, "play, previous state:error")
                    }
                }

                // Games replaying the same finished source skip preparation: the player is still
                // prepared, so onWaiting and onCanplay are sent directly before seeking and
                // starting. Without playOnPrepared nothing happens and the completed state is
                // kept.
                if (isGame && !srcChanged && !stopped && !errored && completed) {
                    if (playOnPrepared) {
                        // 返回type
                        //  onWaiting -> onCanPlay -> onPlay
                        resetState()
                        prepared = true
                        notifyWaiting()
                        notifyCanPlay()
                        if (startTime > 0) {
                            seekTo(false, startTime, false)
                        }
                        FLog.d(TAG, "play")
                        tryStartPlayback()
                    }
                } else {
                    resetState()
                    mediaPlayer.reset()
                    configureAudioAttributes()
                    try {
                        mediaPlayer.setDataSource(src)
                        mediaPlayer.prepareAsync()
                        notifyWaiting()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        errored = true
                        setMusicVolumeStream()
                        notifyError(-1, "Failed to set, the src is invalid.")
                    }
                }
            } else {

                if (playOnPrepared && src.isBlank()) {
                    FLog.d(TAG, "play(empty src)")
                    notifyError(-1, "Failed to set, the src is invalid.")
                    return
                }

                paused = false
                // Only a changed startTime moves a prepared player, so calling play2 again after a
                // pause resumes from the paused position.
                if (prepared && startTime != oldStartTime) {
                    FLog.d(
                        TAG,
                        "play(prepared), startTime changed, current:$startTime old:$oldStartTime, seekTo ${startTime}s..."
                    )
                    seekTo(false, startTime, false)
                }

                if (playOnPrepared || playOnStart) {
                    // An unprepared player is not started here; onPrepared reads the flags just
                    // stored and starts it.
                    if (prepared) {
                        FLog.d(TAG, "play")
                        tryStartPlayback()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Ticker and focus are released even when already stopped. onStop and a final onTimeUpdate are
     * sent only if playback was ever started, and the player is then reset, so play2 must
     * re-prepare because stopped is set.
     */
    fun stop() {
        if (src.isBlank()) {
            notifyError(-1, "stop audio fail")
            return
        }
        stopTimeUpdate()
        abandonAudioFocus()
        if (stopped || destroyed) {
            return
        }
        stopped = true
        setMusicVolumeStream()
        try {
            if (playing) {
                FLog.d(TAG, "stop")
                try {
                    mediaPlayer.stop()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                notifyStop()
                notifyTimeUpdate()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mediaPlayer.reset()
    }

    /**
     * paused is set even when nothing is playing, which keeps onPrepared from autostarting;
     * onPause and onTimeUpdate are sent only if audio was actually running.
     */
    fun pause(checkSrc: Boolean) {
        if (checkSrc && src.isBlank()) {
            notifyError(-1, "pause audio fail")
            return
        }
        stopTimeUpdate()
        abandonAudioFocus()
        if (paused || stopped || destroyed) {
            return
        }
        paused = true
        setMusicVolumeStream()
        try {
            if (mediaPlayer.isPlaying) {
                FLog.d(TAG, "pause")
                try {
                    mediaPlayer.pause()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                notifyPaused()
                notifyTimeUpdate()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Seconds are converted to whole milliseconds, e.g. 1.5 becomes 1500. With queueIfNotPrepared
     * and an unprepared player the position is stored for onPrepared instead; internal callers
     * pass false because they call only when prepared.
     */
    fun seekTo(checkSrc: Boolean, sec: Double, queueIfNotPrepared: Boolean) {
        if (checkSrc && src.isBlank()) {
            notifyError(-1, "seek audio fail")
            return
        }
        if (stopped || destroyed) {
            return
        }
        if (queueIfNotPrepared && !prepared) {
            pendingSeekSec = sec
            return
        }
        FLog.d(TAG, "seekTo ${sec}s")
        try {
            mediaPlayer.seekTo((sec * 1000).toInt())
            if (!loading) {
                notifySeeking()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The observer is removed first so host lifecycle events stop reaching this context; release
     * comes last, after which the MediaPlayer cannot be used again.
     */
    fun destroy() {
        FLog.d(TAG, "destroy")
        host.lifecycleRegistry.removeObserver(lifecycleListener)
        stopTimeUpdate()
        abandonAudioFocus()
        setMusicVolumeStream()
        destroyed = true

        try {
            mediaPlayer.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mediaPlayer.release()
    }

    companion object {
        private const val TAG = "InnerAudioContext"
    }
}
