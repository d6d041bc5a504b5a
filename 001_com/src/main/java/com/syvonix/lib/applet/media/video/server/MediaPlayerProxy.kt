/*
 * Wraps one AbsFinMediaPlayer behind the IPlayer binder interface, tracking playback in an integer
 * state machine and forwarding player events to remote callback lists. Every state change goes
 * through the `state` setter, which toggles the noisy-audio receiver and audio focus, notifies
 * StateChangeCallback clients, updates background notifications through AppPlayerManager and
 * starts or stops a 250 ms position ticker on the main looper. PlayerListenerImpl receives the
 * underlying player's events, moves the state and fans them out to registered clients. Calls
 * follow the usual media-player order: setDataSource, prepare or prepareAsync, then start, pause
 * and seekTo, then stop or release.
 */
package com.syvonix.lib.applet.media.video.server

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.media.AudioAttributes
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.IInterface
import android.os.Looper
import android.os.RemoteCallbackList
import android.view.Surface

import com.syvonix.lib.applet.media.video.BackgroundPlaybackListener
import com.syvonix.lib.applet.media.video.BufferingUpdateListener
import com.syvonix.lib.applet.media.video.CompletionListener
import com.syvonix.lib.applet.media.video.ErrorListener
import com.syvonix.lib.applet.media.video.IPlayer
import com.syvonix.lib.applet.media.video.InfoListener
import com.syvonix.lib.applet.media.video.PositionChangeCallback
import com.syvonix.lib.applet.media.video.PrepareCallback
import com.syvonix.lib.applet.media.video.PreparedListener
import com.syvonix.lib.applet.media.video.PlayerEnv
import com.syvonix.lib.applet.media.video.SeekCompleteListener
import com.syvonix.lib.applet.media.video.StateChangeCallback
import com.syvonix.lib.applet.modules.common.broadcastPermission
import com.syvonix.lib.applet.modules.ext.registerReceiverCompat
import com.syvonix.lib.applet.modules.imageloader.BitmapCallback
import com.syvonix.lib.applet.modules.imageloader.ImageLoader
import com.syvonix.lib.applet.modules.log.FLog

import java.lang.ref.WeakReference
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.min

/**
 * Two proxies are equal when pageId and playerId match, so AppPlayerManager can find or remove one
 * by those keys.
 */
internal class MediaPlayerProxy(
    private val pageId: Int,
    private val playerId: String,
    private val apm: AppPlayerManager
) : IPlayer.PlayerBase() {

    /**
     * Holds the player only weakly, and releases it once when any registered client's process dies
     * or the list is killed.
     */
    class MyRemoteCallbackList<E : IInterface>(player: IPlayer) : RemoteCallbackList<E>() {

        private var playerRef: WeakReference<IPlayer>? = WeakReference(player)
        private val lock = ReentrantLock()

        /**
         * A single dead client releases the whole player, not just its own callback entry.
         */
        override fun onCallbackDied(callback: E) {
            super.onCallbackDied(callback)
            die()
        }

        /**
         * After die() clears the reference, isKilled() is true, so repeated kill() calls return
         * before reaching super.kill() or die().
         */
        override fun kill() {
            if (isKilled()) {
                return
            }
            super.kill()
            die()
        }

        fun isKilled(): Boolean {
            return playerRef?.get() == null
        }

        /**
         * The player is released before the reference is cleared. When release() itself triggers
         * kill(), re-entry stops early because release() has already set mediaPlayer to null.
         */
        private fun die() {
            playerRef?.get()?.release()
            playerRef?.clear()
            playerRef = null
        }

        /**
         * The lock serializes broadcasts because beginBroadcast cannot be nested. Each client's
         * exception is caught on its own, so one failing callback does not stop delivery to the
         * rest.
         */
        fun execute(from: String, item: (E) -> Unit) {
            if (isKilled()) {
                return
            }
            lock.withLock {
                try {
                    val count = beginBroadcast()
                    for (i in 0 until count) {
                        try {
                            val callback = getBroadcastItem(i)
                            item(callback)
                        } catch (ex: Throwable) {
                            ex.printStackTrace()
                        }
                    }
                    finishBroadcast()
                } catch (ex: Throwable) {
                    ex.printStackTrace()
                }
            }
        }
    }

    /**
     * Stops startUpdatePosition from posting the ticker twice, and lets an already dequeued tick
     * see that updates were stopped.
     */
    private var isPositionUpdating = false
    private var source: String? = null

    // -1 error, 0 idle, 1 initialized, 2 preparing, 3 prepared, 4 started,
    // 5 paused, 6 stopped, 7 playback completed, 8 end
    private var state = 0
        set(state) {
            // Assigning the current value returns here, so the side effects below run only on real
            // transitions. The same guard makes `state = 0` in init a no-op.
            if (field == state) {
                return
            }
            // The ACTION_AUDIO_BECOMING_NOISY receiver stays registered only while the state is 4.
            noisyReceiver.setActive(state == 4)
            if (state == 4) {
                // Focus is requested on entering 4, and every other transition abandons it.
                audioManager.requestAudioFocus(
                    audioListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN
                )
            } else {
                audioManager.abandonAudioFocus(audioListener)
            }

            // The field is set before callbacks run, so listeners that call getState() see the new
            // value.
            field = state
            stateCallback.execute("stateCallback") {
                it.onStateChanged(this, state)
            }
            if (isInBackgroundPlayback) {
                dispatchStateChangeForBackgroundPlayback(state)
            }
            when (state) {
                -1 -> {
                    stopUpdatePosition()
                }
                1 -> {
                    // A new data source gets the stored looping and mute preferences applied
                    // again.
                    setLooping(isLooping)
                    setMuted(isMuted)
                }
                4 -> {
                    // Applies the stored speed, because setPlaybackSpeed only reaches the player
                    // in state 4. It also undoes a mute caused by focus loss and starts the
                    // ticker.
                    setPlaybackSpeed(playbackSpeed)
                    audioListener.recoveryIfTemporyMuted()
                    startUpdatePosition()
                }
                5, 6, 8 -> {
                    stopUpdatePosition()
                }
                7 -> {
                    // When not looping, sends a last update with position equal to duration so the
                    // position reaches the end, then stops the ticker.
                    if (!isLooping) {
                        positionCallback.execute("positionCallback") {
                            it.onPositionUpdate(this, getDuration(), getDuration())
                        }

                        stopUpdatePosition()
                    }

                    title = null
                    coverUrl = null
                    // -1 disables the duration cap, because getDuration only applies values above
                    // 0.
                    userSetDuration = -1
                    coverBitmap = null
                    apm.destroyNormalForeground()
                }
            }
        }

    override fun getState(): Int {
        FLog.d(TAG, "getState state=$state")
        return state
    }

    /**
     * Lazy, so it is computed once from whatever `source` holds at first read and is not
     * recomputed later. While true, duration and position report 0.
     */
    private val isM3u8 by lazy {
        source?.startsWith("", true) == true || source?.endsWith("", true) == true
    }
    /**
     * The requested speed, kept even when it cannot be applied yet.
     */
    private var playbackSpeed = 1f

    /**
     * Reports the player's actual speed, not the stored request, and 1f when there is no player.
     */
    override fun getPlaybackSpeed(): Float {
        return mediaPlayer?.getSpeed() ?: 1f
    }

    /**
     * For example, setPlaybackSpeed(1.5f) while paused stores 1.5, and the state setter applies it
     * on the next move to 4.
     */
    override fun setPlaybackSpeed(value: Float) {
        playbackSpeed = value
        if (state != 4) {
            return
        }
        if (mediaPlayer?.getSpeed() == value) {
            return
        }
        mediaPlayer?.setSpeed(value)
    }

    private var isLooping = false

    override fun isLooping(): Boolean {
        return mediaPlayer?.isLooping() ?: false
    }

    /**
     * In the error state the stored preference is left unchanged too.
     */
    override fun setLooping(isLooping: Boolean) {
        if (state == -1) {
            return
        }
        this.isLooping = isLooping
        mediaPlayer?.setLooping(isLooping)
    }

    override fun getDuration(): Int {
        // There is no meaningful duration before preparation or after an error.
        if (state in arrayOf(0, 1, 2, -1)) {
            return 0
        }
        if (isM3u8)
            return 0
        val value = try {
            mediaPlayer?.getDuration() ?: 0
        } catch (ex: Throwable) {
            ex.printStackTrace()
            0
        }
        // The duration is capped by the user value. Example: user 60000 and player 90000 give
        // 60000; user 60000 and player 30000 give 30000.
        if (userSetDuration > 0) {
            return min(userSetDuration, value)
        }
        return value
    }

    override fun getCurrentPosition(): Int {
        if (state == -1) {
            return 0
        }
        if (isM3u8)
            return 0
        return try {
            mediaPlayer?.getCurrentPosition() ?: 0
        } catch (ex: Throwable) {
            ex.printStackTrace()
            0
        }
    }

    override fun getVideoHeight(): Int {
        if (state == -1) {
            return 0
        }
        return try {
            mediaPlayer?.getVideoHeight() ?: 0
        } catch (ex: Throwable) {
            ex.printStackTrace()
            FLog.e(TAG, "getVideoHeight:$ex.message")
            0
        }
    }

    override fun getVideoWidth(): Int {
        if (state == -1) {
            return 0
        }
        return try {
            mediaPlayer?.getVideoWidth() ?: 0
        } catch (ex: Throwable) {
            ex.printStackTrace()
            FLog.e(TAG, "getVideoWidth:$ex.message")
            0
        }
    }

    /**
     * Volatile, so a flag written on one thread is seen by binder or main-thread readers.
     */
    @Volatile
    private var isInBackgroundPlayback = false

    override fun isInBackgroundPlayback(): Boolean {
        return isInBackgroundPlayback
    }

    override fun isPlaying(): Boolean {
        // In these states the player is not queried at all.
        if (state in arrayOf(-1, 8, 7, 6)) {
            return false
        }
        return try {
            mediaPlayer?.isPlaying() == true
        } catch (ex: Throwable) {
            FLog.e(TAG, "isPlaying:$ex.message")
            ex.printStackTrace()
            false
        }
    }

    private var isMuted: Boolean = false

    override fun isMuted(): Boolean {
        return isMuted
    }

    /**
     * Maps the flag to volume 0 or 1 on both channels. The flag is stored even when setVolume
     * skips in the error state, and state 1 reapplies it.
     */
    override fun setMuted(isMuted: Boolean) {
        val volume = if (isMuted) 0f else 1f
        setVolume(volume, volume)
        this.isMuted = isMuted
    }

    /**
     * Set to null by release(). Most operations then do nothing through safe calls, and release()
     * uses it as its already-released check.
     */
    private var mediaPlayer: AbsFinMediaPlayer? = null
    private val backgroundPlaybackListener = MyRemoteCallbackList<BackgroundPlaybackListener>(this)
    private var stateCallback = MyRemoteCallbackList<StateChangeCallback>(this)
    private var positionCallback = MyRemoteCallbackList<PositionChangeCallback>(this)
    private val mediaListeners = PlayerListenerImpl(this)
    /**
     * Bound to the main looper, so position ticks run on the main thread.
     */
    private val positionUpdateHandler = Handler(Looper.getMainLooper())
    /**
     * A one-shot callback from prepareAsyncWithCallback, cleared after onPrepared fires.
     */
    private var onPrepared: PrepareCallback? = null
    /**
     * Set by stop(). The next start() or prepareAsyncWithCallback() calls setDataSource again with
     * the saved source.
     */
    private var hasStopped = false
    private var title: String? = null
    private var coverUrl: String? = null
    private var userSetDuration: Int = 0
    private var coverBitmap: Bitmap? = null

    lateinit var playerEnv: PlayerEnv

    private val noisyReceiver = object : BroadcastReceiver() {
        private var isActive: Boolean = false

        @Synchronized
        fun setActive(isActive: Boolean) {
            if (this.isActive == isActive) {
                return
            }
            val context = apm.context
            if (isActive) {
                context.registerReceiverCompat(
                    this,
                    IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY),
                    context.broadcastPermission(),
                    null
                )
            } else {
                context.unregisterReceiver(this)
            }
            this.isActive = isActive
        }

        override fun onReceive(context: Context?, intent: Intent?) {
        }
    }
    private val audioManager = apm.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * mutedTemporary separates a mute caused by focus loss from a mute the user chose, so
     * regaining focus only unmutes what focus loss muted.
     */
    private val audioListener = object : AudioManager.OnAudioFocusChangeListener {
        private var mutedTemporary = false

        fun muteIfLossAudioFocus() {
            if (mutedTemporary) {
                return
            }
            // This goes through setMuted, so isMuted also becomes true until recovery.
            setMuted(true)
            mutedTemporary = true
        }

        fun recoveryIfTemporyMuted() {
            if (mutedTemporary.not()) {
                return
            }
            setMuted(false)
            mutedTemporary = false
        }

        override fun onAudioFocusChange(focusChange: Int) {
            when (focusChange) {
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    // Mute while focus is temporarily lost
                    muteIfLossAudioFocus()
                }
                AudioManager.AUDIOFOCUS_GAIN, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT -> {
                    // Unmute if muted because of the focus loss
                    recoveryIfTemporyMuted()
                }
            }
        }
    }

    /**
     * Uses AudioAttributes on API 24 and above, and the legacy stream type below that.
     */
    init {
        if (mediaPlayer == null) {
            val player = FinMediaPlayerClient.mediaPlayer
            state = 0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val audioAttributes = AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .build()
                player.setAudioAttributes(audioAttributes)
            } else {
                player.setAudioStreamType(AudioManager.STREAM_MUSIC)
            }
            mediaPlayer = player
        }
    }

    /**
     * Start, pause and stop refresh the background notification, while completion and end hide it.
     */
    private fun dispatchStateChangeForBackgroundPlayback(state: Int) {
        if (isInBackgroundPlayback.not()) {
            return
        }
        when (state) {
            4, 5, 6 -> {
                apm.updateNotify(this)
            }
            7, 8 -> {
                apm.hideNotify(this)
            }
        }
    }

    /**
     * Stops the ticker before releasing, so no tick queries a released player.
     */
    private fun internalRelease() {
        stopUpdatePosition()
        mediaPlayer?.release()
    }

    /**
     * The first non-null environment sticks, and later calls are ignored.
     */
    override fun setup(playerEnv: PlayerEnv?) {
        if (isSetup()) {
            return
        }
        if (playerEnv == null) {
            return
        }

        this.playerEnv = playerEnv
    }

    /**
     * The first update arrives one period (250 ms) after start, not immediately.
     */
    private fun startUpdatePosition() {
        if (isPositionUpdating) {
            return
        }
        isPositionUpdating = true
        positionUpdateHandler.postDelayed(positionUpdateRun, POSITION_UPDATE_PERIOD)
    }

    private fun stopUpdatePosition() {
        if (isPositionUpdating.not()) {
            return
        }
        isPositionUpdating = false
        positionUpdateHandler.removeCallbacks(positionUpdateRun)
    }

    private fun isSetup(): Boolean {
        return ::playerEnv.isInitialized
    }

    override fun isPaused(): Boolean {
        return state == 5
    }

    override fun setOnBackgroundPlaybackListener(listener: BackgroundPlaybackListener?) {
        backgroundPlaybackListener.register(listener)
    }

    override fun setOnStateChangeCallback(listener: StateChangeCallback?) {
        stateCallback.register(listener)
    }

    override fun setOnPositionChangeCallback(listener: PositionChangeCallback?) {
        positionCallback.register(listener)
    }

    /**
     * After release() these lists are null, so registering then does nothing.
     */
    override fun setOnPreparedListener(listener: PreparedListener?) {
        mediaListeners.outerOnPreparedListener?.register(listener)
    }

    override fun setOnInfoListener(listener: InfoListener?) {
        mediaListeners.outerOnInfoListener?.register(listener)
    }

    override fun setOnBufferingUpdateListener(listener: BufferingUpdateListener?) {
        mediaListeners.outerOnBufferingUpdateListener?.register(listener)
    }

    override fun setOnSeekCompleteListener(listener: SeekCompleteListener?) {
        mediaListeners.outerOnSeekCompleteListener?.register(listener)
    }

    override fun setOnCompletionListener(listener: CompletionListener?) {
        mediaListeners.outerOnCompletionListener?.register(listener)
    }

    override fun setOnErrorListener(listener: ErrorListener?) {
        mediaListeners.outerOnErrorListener?.register(listener)
    }

    /**
     * The cover bitmap is set only when the asynchronous load succeeds, and onVideoViewPause uses
     * it for the notification. A blank URL leaves any previous bitmap in place.
     */
    override fun setPlaybackInfo(title: String?, coverUrl: String?, userSetDuration: Int) {
        this.title = title
        this.coverUrl = coverUrl
        this.userSetDuration = userSetDuration
        if (coverUrl.isNullOrBlank().not()) {
            ImageLoader.get(apm.context).load(
                this.coverUrl,
                object : BitmapCallback {
                    override fun onLoadSuccess(bitmap: Bitmap) {
                        this@MediaPlayerProxy.coverBitmap = bitmap
                    }

                    override fun onLoadFailure() {
                        FLog.e(TAG, "load cover failed")
                    }
                }
            )
        }
    }

    /**
     * The source is loaded only in idle (0). In other states the player's source is kept, and only
     * the listener is attached and the state moved to 1.
     */
    override fun setDataSource(source: String?) {
        mediaPlayer?.apply {
            if (this@MediaPlayerProxy.state == 0) {
                setDataSource(apm.context, source)
                this@MediaPlayerProxy.source = source
            }
            setPlayerListener(mediaListeners)
        }
        state = 1
    }

    /**
     * Synchronous preparation, allowed only from initialized (1) or stopped (6).
     */
    override fun prepare() {
        if (state == 2) {
            return
        }
        if (state in arrayOf(1, 6) && mediaPlayer != null) {
            mediaPlayer?.prepare()
            state = 3
        }
    }

    override fun prepareAsync() {
        prepareAsyncWithCallback(null)
    }

    /**
     * Does nothing after an error. A stopped player has its source set again before preparing.
     */
    override fun prepareAsyncWithCallback(listener: PrepareCallback?) {
        if (state == -1) {
            return
        }
        if (hasStopped) {
            setDataSource(source)
            hasStopped = false
        }
        // A second call while preparing replaces the pending callback rather than preparing again.
        if (state == 2) {
            onPrepared = listener
            return
        }
        if (state in arrayOf(1, 6) && mediaPlayer != null) {
            onPrepared = listener
            mediaPlayer?.prepareAsync()
            state = 2
        }
    }

    override fun stop() {
        apm.destroyNormalForeground()
        // The player is told to stop only in states 3 to 7. The state becomes 6 either way.
        if (state !in arrayOf(-1, 0, 1, 2, 8) && mediaPlayer != null) {
            mediaPlayer?.stop()
        }
        state = 6
        hasStopped = true
    }

    override fun release() {
        // A second call returns here, which also ends re-entry from the callback lists' kill().
        mediaPlayer ?: return
        internalRelease()
        // Setting 8 before the lists are killed still abandons focus, unregisters the receiver and
        // notifies state clients.
        state = 8
        title = null
        coverUrl = null
        userSetDuration = -1
        coverBitmap = null
        source = null
        mediaPlayer = null
        mediaListeners.apply {
            clear()
        }
        stateCallback.kill()
        positionCallback.kill()
        if (isInBackgroundPlayback) {
            apm.run {
                hideNotify(this@MediaPlayerProxy)
                removeIPlayer(this@MediaPlayerProxy)
            }
        }
        apm.destroyNormalForeground()
    }

    /**
     * Returning to 0 lets the next setDataSource load a source again.
     */
    override fun reset() {
        mediaPlayer?.reset()
        state = 0
    }

    override fun start() {
        // After stop(), this call only prepares the source again (state 1) and does not start
        // playback.
        if (hasStopped) {
            setDataSource(source)
            hasStopped = false
        } else if (mediaPlayer != null) {
            // A completed player is rewound to 0 before it is started again.
            if (state == 7) {
                mediaPlayer?.seekTo(0)
            }
            // Playback starts only from prepared (3), started (4), paused (5) or completed (7).
            if (state !in arrayOf(-1, 0, 1, 2, 6, 8)) {
                mediaPlayer?.start()
                state = 4
            }
        }
    }

    override fun pause() {
        if (mediaPlayer != null) {
            // Pausing happens only from started (4), paused (5) or completed (7).
            if (state !in arrayOf(-1, 0, 1, 2, 3, 6, 8)
            ) {
                mediaPlayer?.pause()
                state = 5
            }
        }
    }

    /**
     * Walks the state machine recursively up to playback. Example: 0 goes to setDataSource (1),
     * then prepareAsync, whose callback finds state 3 and calls start(). From 6, reset() returns
     * to 0 first.
     */
    fun restart() {
        val path = source ?: return
        when (state) {
            0 -> {
                setDataSource(path)
                restart()
            }
            6 -> {
                reset()
                restart()
            }
            1 -> {
                prepareAsyncWithCallback(object : PrepareCallback.PrepareCallbackAdapter() {
                    override fun onPrepared() {
                        this@MediaPlayerProxy.restart()
                    }
                })
            }
            3, 7 -> {
                start()
            }
            else -> {
            }
        }
    }

    /**
     * Ignored in the error state, so setMuted's flag may differ from the player's volume.
     */
    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        if (state == -1) {
            return
        }
        mediaPlayer?.setVolume(leftVolume, rightVolume)
    }

    /**
     * Allowed only from states 3, 4, 5 and 7. An update is sent at once instead of waiting for the
     * next tick.
     */
    override fun seekTo(position: Int) {
        if (state in arrayOf(-1, 0, 1, 2, 6, 8)) {
            return
        }
        mediaPlayer?.seekTo(position.toLong())
        positionCallback.execute("positionCallback") {
            it.onPositionUpdate(this, getCurrentPosition(), getDuration())
        }
    }

    /**
     * Detaches the video surface and tells background-playback clients about the mode change.
     */
    override fun startBackgroundPlayback() {
        if (isInBackgroundPlayback) {
            return
        }

        mediaPlayer?.run {
            setSurface(null)
            this@MediaPlayerProxy.isInBackgroundPlayback = true
            backgroundPlaybackListener.execute("backgroundPlaybackListener") {
                it.onBackgroundModeChange(this@MediaPlayerProxy, this@MediaPlayerProxy.isInBackgroundPlayback)
            }
        }
    }

    /**
     * Inside run, setSurface resolves to the player's own method, so the proxy's background guard
     * does not block reattaching.
     */
    override fun stopBackgroundPlayback(surface: Surface?) {
        if (isInBackgroundPlayback.not()) {
            return
        }
        mediaPlayer?.run {
            this@MediaPlayerProxy.seekTo(this@MediaPlayerProxy.getCurrentPosition())
            this@MediaPlayerProxy.isInBackgroundPlayback = false
            setSurface(surface)
            backgroundPlaybackListener.execute("backgroundPlaybackListener") {
                it.onBackgroundModeChange(this@MediaPlayerProxy, this@MediaPlayerProxy.isInBackgroundPlayback)
            }
        }
    }

    /**
     * Coming back to the view resumes paused background playback and hides the notification.
     */
    override fun onVideoViewResume() {
        if (isInBackgroundPlayback()) {
            if (isPaused()) {
                start()
            }
            apm.hideNotify(this@MediaPlayerProxy)
        }
    }

    /**
     * In background mode this shows a notification with title and cover. Otherwise a started
     * player enters the normal foreground mode.
     */
    override fun onVideoViewPause() {
        if (isInBackgroundPlayback()) {
            apm.showNotify(this@MediaPlayerProxy, title, coverBitmap)
        } else if (state == 4) {
            apm.startNormalForeground()
        }
    }

    override fun getPageId() = pageId

    override fun getPlayerId(): String = playerId

    /**
     * While in background mode, views cannot reattach a surface.
     */
    override fun setSurface(surface: Surface?) {
        if (isInBackgroundPlayback.not()) {
            mediaPlayer?.setSurface(surface)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        return if (other is MediaPlayerProxy) {
            other.pageId == pageId && other.playerId == playerId
        } else {
            super.equals(other)
        }
    }

    /**
     * Example: pageId 2 with playerId hash h gives 62 + h.
     */
    override fun hashCode(): Int {
        return pageId * 31 + playerId.hashCode()
    }

    override fun getTag(): String {
        return mediaPlayer?.getTag() ?: "No player"
    }

    /**
     * Turns AbsFinMediaPlayer events into state changes and broadcasts them to the registered
     * client lists.
     */
    class PlayerListenerImpl(private val mediaPlayerProxy: MediaPlayerProxy) : AbsFinMediaPlayer.PlayerListener {

        var outerOnPreparedListener: MyRemoteCallbackList<PreparedListener>? =
            MyRemoteCallbackList(mediaPlayerProxy)

        var outerOnInfoListener: MyRemoteCallbackList<InfoListener>? =
            MyRemoteCallbackList(mediaPlayerProxy)

        var outerOnBufferingUpdateListener: MyRemoteCallbackList<BufferingUpdateListener>? =
            MyRemoteCallbackList(mediaPlayerProxy)

        var outerOnSeekCompleteListener: MyRemoteCallbackList<SeekCompleteListener>? =
            MyRemoteCallbackList(mediaPlayerProxy)

        var outerOnCompletionListener: MyRemoteCallbackList<CompletionListener>? =
            MyRemoteCallbackList(mediaPlayerProxy)

        var outerOnErrorListener: MyRemoteCallbackList<ErrorListener>? =
            MyRemoteCallbackList(mediaPlayerProxy)

        private var bufferedPercent = 0

        /**
         * Each kill() releases the proxy through die(). That call returns at once because
         * release() has already set mediaPlayer to null.
         */
        fun clear() {
            outerOnPreparedListener?.kill()
            outerOnPreparedListener = null

            outerOnInfoListener?.kill()
            outerOnInfoListener = null

            outerOnBufferingUpdateListener?.kill()
            outerOnBufferingUpdateListener = null

            outerOnSeekCompleteListener?.kill()
            outerOnSeekCompleteListener = null

            outerOnCompletionListener?.kill()
            outerOnCompletionListener = null

            outerOnErrorListener?.kill()
            outerOnErrorListener = null
        }

        override fun onError(mp: AbsFinMediaPlayer, what: Int, extra: Int, error: String?): Boolean {
            FLog.e(TAG, "onError $what, $extra, $error")
            // Errors arriving after release are not handled.
            if (mediaPlayerProxy.state == 8) {
                return false
            }
            // The error state stops the ticker and abandons focus. The reset() that follows moves
            // the state back to 0.
            mediaPlayerProxy.state = -1
            outerOnErrorListener?.execute("outerOnErrorListener") {
                it.onError(mediaPlayerProxy, what, extra)
            }
            mediaPlayerProxy.reset()
            return true
        }

        override fun onInfo(mp: AbsFinMediaPlayer, what: Int, extra: Int): Boolean {
            outerOnInfoListener?.execute("outerOnInfoListener") {
                it.onInfo(mediaPlayerProxy, what, extra)
            }
            return true
        }

        override fun onBufferingUpdate(mp: AbsFinMediaPlayer, percent: Int) {
            // Repeated percentages are dropped, so clients only see changes.
            if (bufferedPercent == percent) {
                return
            }
            bufferedPercent = percent
            outerOnBufferingUpdateListener?.execute("outerOnBufferingUpdateListener") {
                it.onBufferingUpdate(mediaPlayerProxy, percent)
            }
        }

        override fun onCompletion(mp: AbsFinMediaPlayer) {
            // The state changes before listeners run, so they observe 7.
            mediaPlayerProxy.state = 7
            outerOnCompletionListener?.execute("outerOnCompletionListener") {
                it.onCompletion(mediaPlayerProxy)
            }
        }

        override fun onPrepared(mp: AbsFinMediaPlayer) {
            // The state is set first, so a one-shot callback such as restart()'s sees 3 and can
            // start.
            mediaPlayerProxy.state = 3
            mediaPlayerProxy.onPrepared?.onPrepared()
            mediaPlayerProxy.onPrepared = null

            outerOnPreparedListener?.execute("outerOnPreparedListener") {
                it.onPrepared(mediaPlayerProxy)
            }
        }

        override fun onSeekComplete(mp: AbsFinMediaPlayer) {
            outerOnSeekCompleteListener?.execute("outerOnSeekCompleteListener") {
                it.onSeekComplete(mediaPlayerProxy)
            }
        }

        override fun onVideoSizeChanged(width: Int, height: Int) {
        }
    }

    /**
     * Reposts itself every 250 ms, about four updates per second, until stopUpdatePosition clears
     * the flag.
     */
    private val positionUpdateRun = object : Runnable {
        override fun run() {
            if (!isPositionUpdating) {
                return
            }
            positionCallback.execute("positionCallback") {
                it.onPositionUpdate(this@MediaPlayerProxy, getCurrentPosition(), getDuration())
            }
            positionUpdateHandler.postDelayed(this, POSITION_UPDATE_PERIOD)
        }
    }

    companion object {
        private const val TAG = "MediaPlayerProxy"
        /**
         * Interval, in milliseconds, between position updates.
         */
        private const val POSITION_UPDATE_PERIOD = 250L
    }
}
