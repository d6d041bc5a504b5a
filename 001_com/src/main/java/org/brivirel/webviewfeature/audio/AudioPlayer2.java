/*
 * Audio playback for a web-facing feature: most control calls are queued as messages on a
 * main-thread Handler and carried out by the matching *Internal methods, which keep a target
 * playbackState, fire listeners and drive the AudioSession. The session reports back through
 * onPlaybackStateChange and onMetadataChanged, where the reported state is compared with the
 * target so that a change already announced locally is not announced twice. While playing, a
 * single-thread scheduled executor ticks every 250 ms and posts each tick to the main thread,
 * which refreshes currentTime from the last reported state and fires the time-update listener.
 * destroy, reset and release clear queued work before tearing down or restoring defaults.
 */
package org.brivirel.webviewfeature.audio;


import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.brivirel.bridge.InstanceManager;
import org.brivirel.common.executors.CompatExecutors;

/**
 * Implement InnerAudioContext
 */
public class AudioPlayer2 implements AudioSession.AudioFeature,
        InstanceManager.IInstance {

    public static final String TAG = "InnerAudioContext";

    /**
     * Period of the time-update task, so the time-update listener fires about four times a second
     * while playing.
     */
    public static final long UPDATE_INTERVAL_MS = 250L;
    /**
     * The first tick runs as soon as scheduleTimeUpdate submits the task.
     */
    public static final long INITIAL_DELAY_MS = 0L;

    /**
     * Message codes run 1 to 10 in declaration order; the Handler in the constructor switches on
     * them, and any other code, including 0, falls to its default branch.
     */
    public static final int MSG_PLAY = 1;
    public static final int MSG_PAUSE = MSG_PLAY + 1;
    public static final int MSG_STOP = MSG_PAUSE + 1;
    public static final int MSG_SEEK = MSG_STOP + 1;
    public static final int MSG_DESTROY = MSG_SEEK + 1;
    public static final int MSG_SET_START_TIME = MSG_DESTROY + 1;
    public static final int MSG_SET_AUTO_PLAY = MSG_SET_START_TIME + 1;
    public static final int MSG_SET_SRC = MSG_SET_AUTO_PLAY + 1;
    public static final int MSG_SET_VOLUME = MSG_SET_SRC + 1;
    public static final int MSG_RESET = MSG_SET_VOLUME + 1;

    public final Context context;

    public AudioSession mediaSession; // MediaSession集成
    public ScheduledExecutorService executorService; // 定时调度时间更新的线程
    public ScheduledFuture<?> scheduleFuture;
    public Handler handler; // 执行player的动作用Handler，回调给Listener使用主线程

    /**
     * Target state set by the *Internal methods before the session reports back;
     * onPlaybackStateChange compares each report with it to decide whether play, pause and stop
     * listeners still need to fire.
     */
    public int playbackState = PlaybackStateCompat.STATE_NONE;

    /**
     * Milliseconds, written by seeks, stops and the periodic refresh from lastPlaybackState.
     */
    public long currentTime; // currentTime to update
    /**
     * -1 means no metadata yet; setSrcInternal puts it back to -1, and updateCurrentTimeIfNeeded
     * only clamps when it is not -1.
     */
    public int duration = -1;
    public boolean loop = false; // 循环播放
    /**
     * Last volume fraction requested through setVolumeInternal, -1 until then; maxVolume is -1
     * until first read from AudioManager and is cached afterwards.
     */
    public float volume = -1;
    public int maxVolume = -1;
    public boolean autoPlay = false;
    public long startTime = 0;
    public Uri currentUri; // 当前播放资源，可能和targeturi不相等
    public Uri targetUri; // 事件同步要同步到的目标资源，setSrc后操作它相关的事件

    /**
     * Most recent state reported by the session; the base for extrapolating the playing position.
     */
    public PlaybackStateCompat lastPlaybackState;
    /**
     * Cleared by stopTimeUpdate so that ticks already posted to the handler do nothing.
     */
    public boolean timeUpdating = false;
    public boolean destroyed = false;

    public OnPlayListener playListener;
    public OnPauseListener pauseListener;
    public OnEndedListener endedListener;
    public OnErrorListener errorListener;
    public OnSeekListener seekListener;
    public OnTimeUpdateListener timeUpdateListener;

    public OnCanplayListener canplayListener;
    public OnStopListener stopListener;

    public OnWaitingListener waitingListener;
    public OnSeekingListener seekingListener;

    /**
     * Builds the session with this object as its callback target and a handler bound to the main
     * looper, so every queued command runs on the main thread whatever thread calls the public
     * methods.
     */
    public AudioPlayer2(Context context, boolean playInBackground) {
        this.context = context;
        this.mediaSession = new AudioSession(context, this, playInBackground);
        handler = new PlayerHandler() {
            @Override
            public void dispatchMessage(Message msg) {
                // super runs first so Runnables posted by timeUpdateTask still execute; such posts
                // carry what 0 and fall through to default.
                super.dispatchMessage(msg);
                switch (msg.what) {
                    case MSG_PLAY:
                        invokePlay(AudioPlayer2.this);
                        break;
                    case MSG_PAUSE:
                        invokePause(AudioPlayer2.this);
                        break;
                    case MSG_STOP:
                        invokeStop(AudioPlayer2.this);
                        break;
                    case MSG_SEEK:
                        if (msg.obj != null) {
                            // The payload is the Long autoboxed by seek; each cast here must match
                            // the type the sending method boxes.
                            long millisecond = (Long) msg.obj;
                            // Seeks arriving through the queue always notify the seeking listener,
                            // unlike the start-time seek, which passes false.
                            invokeSeek(AudioPlayer2.this, millisecond, true);
                        } else {
                            Log.e(TAG, "lack of param.");
                        }
                        break;
                    case MSG_DESTROY:
                        invokeDestroy(AudioPlayer2.this);
                        break;
                    case MSG_SET_START_TIME:
                        if (msg.obj != null) {
                            long millisecond = (Long) msg.obj;
                            invokeSetStartTime(AudioPlayer2.this, millisecond);
                        } else {
                            Log.e(TAG, "lack of param.");
                        }
                        break;
                    case MSG_SET_AUTO_PLAY:
                        if (msg.obj != null) {
                            boolean autoPlay = (Boolean) msg.obj;
                            invokeSetAutoPlay(AudioPlayer2.this, autoPlay);
                        } else {
                            Log.e(TAG, "lack of param.");
                        }
                        break;
                    case MSG_SET_SRC:
                        if (msg.obj != null) {
                            Uri uri = (Uri) msg.obj;
                            invokeSetSrc(AudioPlayer2.this, uri);
                        } else {
                            // A null payload is a valid request that clears the source, not a
                            // missing parameter.
                            Log.d(TAG, "clear src.");
                            invokeSetSrc(AudioPlayer2.this, null);
                        }
                        break;
                    case MSG_SET_VOLUME:
                        if (msg.obj != null) {
                            float volume = (Float) msg.obj;
                            invokeSetVolume(AudioPlayer2.this, volume);
                        } else {
                            Log.e(TAG, "lack of param.");
                        }
                        break;
                    case MSG_RESET:
                        invokeReset(AudioPlayer2.this);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public void destroy() {
        Log.d(TAG, "destroy");
        // Dropping an earlier pending destroy means repeated calls collapse into one queued
        // teardown.
        handler.removeMessages(MSG_DESTROY);
        handler.sendEmptyMessage(MSG_DESTROY);
    }

    public final void destroyInternal() {
        // Clearing the queue first drops pending commands and posted time ticks so nothing runs
        // against the player after teardown; stopping the ticks before shutting the executor
        // leaves no live future.
        Log.d(TAG, "innerDestroy");
        handler.removeCallbacksAndMessages(null);
        stopInternal();
        shutdownTimeUpdateExecutor();
        destroyed = true;
    }

    private void shutdownTimeUpdateExecutor() {
        // Nulling the field lets scheduleTimeUpdate create a fresh executor if ticking is ever
        // restarted.
        if (executorService != null) {
            executorService.shutdown();
            executorService = null;
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public boolean getAutoPlay() {
        Log.d(TAG, "getAutoPlay mAutoplay="+autoPlay);
        return autoPlay;
    }

    /**
     * Identifier this feature reports to the session.
     */
    @Override
    public String getFeatureName() {
        return "system.audio";
    }

    /**
     * Duration comes from the metadata, or 0 when metadata is null, so a null report still enables
     * clamping in updateCurrentTimeIfNeeded; the canplay listener fires on every metadata change,
     * null included.
     */
    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        int duration = 0;
        if (metadata != null) {
            // The long duration is narrowed to int.
            duration = (int) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
        } else {
            Log.d(TAG, " metaData is null");
        }
        this.duration = duration;

        if (canplayListener != null) {
            canplayListener.onCanplay();
        } else {
            Log.d(TAG, "onMetadataChanged no OnCanplayListener");
        }
    }

    /**
     * Handles each state the session reports. Side work runs against the previous
     * lastPlaybackState, which is replaced only just before the switch, and the switch then fires
     * listeners and starts or stops ticking.
     */
    @Override
    public void onPlaybackStateChange(PlaybackStateCompat newState) {
        //mTargetPlaybackState 记录PlayerState
        //newState 由mediasession中产生
        //currenttime 由mediasession中产生，此处不用
        //oldState 即为 mLastPlaybackState
        if (newState == null) {
            Log.d(TAG, "updatePlaybackState currentState is null");
            return;
        }
        Log.d(TAG, "updatePlaybackState currentState=" + newState.getState() + " mTargetPlaybackState=" + playbackState);
        Bundle extras = newState.getExtras();

        // 更新当前进度 CurrentTime
        if (newState.getState() == PlaybackStateCompat.STATE_PAUSED) {
            // lastPlaybackState still holds the previous report here, so if that was PLAYING the
            // position is extrapolated up to the moment of the pause.
            updateCurrentTimeIfNeeded();
        } else {
            Log.d(TAG,"updatePlaybackState no need to updateCurrentTime");
        }
        // Gives the time-update listener one final call if the previous report was PLAYING, before
        // ending is announced.
        if (newState.getState() == PlaybackStateCompat.STATE_STOPPED) {
            // 更新timeupdate
            updateTimeListenerIfNeeded();
        } else {
            Log.d(TAG, "updatePlaybackState no need to updateTimeListener ");
        }
        // 判断此次状态和预期相同
        boolean hasTargetStateChanged = false;
        // A match means this object set the target itself and already fired the listener; for
        // example play() sets PLAYING and calls onPlay, so the echoed PLAYING report fires nothing
        // more, while a PLAYING report during a PAUSED target does fire onPlay.
        if (playbackState == newState.getState()) {
            Log.d(TAG, "updatePlaybackState hasTargetStateChanged true");
            hasTargetStateChanged = true;
        } else {
            Log.d(TAG, "updatePlaybackState hasTargetStateChanged false");
        }

        // 判断Seeked
        if (extras != null && extras.getBoolean("meta_seeked", false)) {
            // Any report carrying the meta_seeked extra fires onSeeked, whatever its state.
            if (seekListener != null) {
                Log.d(TAG, "updatePlaybackState onSeeked");
                seekListener.onSeeked();
            } else {
                Log.d(TAG, "updatePlaybackState no OnSeekListener");
            }
        } else {
            Log.d(TAG, "updatePlaybackState no OnSeekListener");
        }

        // 通知对应状态的Listener
        lastPlaybackState = newState;
        // lastPlaybackState is set before the switch so ticks started below extrapolate from this
        // report.
        switch (newState.getState()) {
            case PlaybackStateCompat.STATE_BUFFERING:
                Log.d(TAG, "handle STATE_BUFFERING bufferingListener=" + (waitingListener == null ? false:true));
                if (waitingListener != null) {
                    waitingListener.onBuffering();
                } else {
                    Log.d(TAG, "updatePlaybackState on OnWaitingListener");
                }
                // Buffering stops ticking but leaves the target state unchanged.
                stopTimeUpdate();
                break;
            case PlaybackStateCompat.STATE_PLAYING:
                //PLAYING
                Log.d(TAG, "handle STATE_PLAYING playListener=" + (playListener != null) + " onTimeUpdateListener=" + (timeUpdateListener == null ? false:true));
                if (!hasTargetStateChanged && playListener != null) {
                    playListener.onPlay();
                } else {
                    Log.d(TAG, "updatePlaybackState on OnPlayListener");
                }
                if (timeUpdateListener != null) {
                    // Ticks start only when a listener exists; setOnTimeUpdateListener starts them
                    // later if one is added during playback.
                    scheduleTimeUpdate();
                } else {
                    Log.d(TAG, "updatePlaybackState no OnTimeUpdateListener");
                }
                playbackState = PlaybackStateCompat.STATE_PLAYING;
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                Log.d(TAG, "handle STATE_PAUSED pauseListener=" + (waitingListener == null ? false:true));
                if (!hasTargetStateChanged && pauseListener != null) {
                    pauseListener.onPause();
                } else {
                    Log.d(TAG, "updatePlaybackState no OnPauseListener");
                }
                stopTimeUpdate();
                playbackState = PlaybackStateCompat.STATE_PAUSED;
                break;
            case PlaybackStateCompat.STATE_NONE:
                Log.d(TAG, "handle STATE_IDEL stopListener=" + (stopListener == null ? false:true));
                if (!hasTargetStateChanged && stopListener != null) {
                    stopListener.onStop();
                } else {
                    Log.d(TAG, "updatePlaybackState no OnStopListener");
                }
                stopTimeUpdate();
                // NONE and ERROR reports both reset the target to NONE, so a following play is not
                // skipped as already playing.
                resetTargetState();
                break;
            case PlaybackStateCompat.STATE_ERROR:
                int errorCode = -1;
                if (extras != null) {
                    // Bundle.getInt returns 0 when extras exist without the key; -1 stays only
                    // when there are no extras at all.
                    errorCode = extras.getInt("what");
                } else {
                    Log.d(TAG, "updatePlaybackState no extras");
                }
                Log.d(TAG, "handle STATE_ERROR errorCode=" + errorCode + " errorListener=" + (errorListener == null ? false:true));
                if (errorListener != null) {
                    errorListener.onError(errorCode);
                } else {
                    Log.d(TAG, "updatePlaybackState no OnErrorListener");
                }
                stopTimeUpdate();
                resetTargetState();
                break;
            // 4. onEnded -> 6. onPause^onEnded -> (loop) onPlay |(none)
            case PlaybackStateCompat.STATE_STOPPED:
                // Ended fires on every STOPPED report, with no comparison against the target.
                Log.d(TAG, "handle STATE_PLAYBACK_COMPLETED mLoop=" + loop + " endedListener=" + (endedListener == null ? false:true));
                if (endedListener != null) {
                    endedListener.onEnded();
                } else {
                    Log.d(TAG, "updatePlaybackState no OnEnded Listener");
                }
                stopTimeUpdate();
                resetTargetState();
                // The target was reset to NONE just above, so playInternal passes its not-playing
                // check; with the same source and a STOPPED last state, resetCurrentTime then
                // seeks back to 0 before playing again.
                if (loop) {
                    playInternal();
                } else {
                    Log.d(TAG, "updatePlaybackState do not loop");
                }
                break;
            // These two raw state values are consumed without logging.
            case 32:
            case 64:
                break;
            default:
                Log.d(TAG, "Unhandled state " + newState);
        }
    }

    /**
     * With ticks off the position is refreshed on demand from the last report; with ticks on it
     * returns the value from the latest tick, at most one interval old.
     */
    public long getCurrentTime() {
        Log.d(TAG, "getCurrentTime mTimeUpdating=" + timeUpdating);
        if (!timeUpdating) {
            updateCurrentTimeIfNeeded();
        } else {
            Log.d(TAG, "getCurrentTime no need to updateCurrentTime");
        }
        if (lastPlaybackState != null) {
            Log.d(TAG, "getCurrentTime=" + currentTime + " Duration=" + duration + " State=" + lastPlaybackState.getState());
        } else {
            Log.d(TAG, "getCurrentTime=" + currentTime + " Duration=" + duration + " State is null");
        }
        return currentTime;
    }

    /**
     * Returns -1 before any metadata and 0 after a null metadata report.
     */
    public float getDuration() {
        Log.d(TAG, "getDuration mDuration=" + duration);
        return duration;
    }

    public boolean getLoop() {
        Log.d(TAG, "getLoop loop=" + loop);
        return loop;
    }

    /**
     * Same teardown as destroyInternal but does not set destroyed, and clears the queue after
     * stopping rather than before.
     */
    @Override
    public void release() {
        Log.d(TAG, "release");
        stopInternal();
        shutdownTimeUpdateExecutor();
        handler.removeCallbacksAndMessages(null);
    }

    public void noOp() {
    }


    //--------------------------------------------------------------------------------

    public void seek(long millisecond) {
        Log.d(TAG, "seek");
        // Only the latest pending seek survives; earlier queued targets are dropped.
        handler.removeMessages(MSG_SEEK);
        handler.obtainMessage(MSG_SEEK, millisecond).sendToTarget();
    }

    //getPaused不具有HasTarget逻辑
    public boolean isPaused() {
        // Reads the target state, so it is true in any state but PLAYING, including NONE after
        // stop, error or end.
        Log.d(TAG, "getPaused "+ playbackState);
        return playbackState != PlaybackStateCompat.STATE_PLAYING;
    }

    public Uri getTargetUri(){
        return targetUri;
    }

    public float getStartTime() {
        Log.d(TAG, "getStartTime "+ startTime);
        return startTime;
    }

    public float getVolume() {
        // Shares maxVolume with setVolumeInternal; whichever runs first caches it.
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (maxVolume == -1) {
            maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        } else {
            Log.d(TAG, "getVolume no need to getMaxVolume.");
        }
        final float systemVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);

        Log.d(TAG, "getVolume MaxVolume=" + maxVolume + " systemVolume=" + systemVolume + " mVolume=" + volume);
        // 若系统音量与记录值不一致，则为其他应用修改音量
        if (Math.abs(Math.round(volume * maxVolume) - systemVolume) < 0.000001) {
            return volume;
        } else {
            return systemVolume / maxVolume;
        }
    }

    public void pause() {
        Log.d(TAG, "pause");
        // Duplicate pending pauses collapse; play, stop, setSrc, setStartTime, setAutoPlay and
        // setVolume coalesce the same way.
        handler.removeMessages(MSG_PAUSE);
        handler.sendEmptyMessage(MSG_PAUSE);
    }

    public void play() {
        Log.d(TAG, "play");
        handler.removeMessages(MSG_PLAY);
        handler.sendEmptyMessage(MSG_PLAY);
    }

    public void reset() {
        Log.d(TAG, "reset");
        // Removes every queued command, including posted ticks, before queueing the reset;
        // resetInternal then queues its own setSrc, setStartTime and setAutoPlay messages, which
        // run in later turns.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(MSG_RESET);
    }

    public void setAutoPlay(boolean autoPlay) {
        Log.d(TAG, "setAutoPlay " + autoPlay);
        handler.removeMessages(MSG_SET_AUTO_PLAY);
        handler.obtainMessage(MSG_SET_AUTO_PLAY, autoPlay).sendToTarget();
    }

    public void setLoop(boolean loop) {
        Log.d(TAG, "setLoop " + loop);
        // 默认关闭
        this.loop = loop;
    }

    public void setMixWithOther(boolean mixWithOther) {
        Log.d(TAG, "setMixWithOther " + mixWithOther);
        mediaSession.setMixWithOther(mixWithOther);
    }

    public void setOnCanplayListener(OnCanplayListener listener) {
        canplayListener = listener;
    }

    public void setOnEndedListener(OnEndedListener listener) {
        endedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnPauseListener(OnPauseListener listener) {
        pauseListener = listener;
    }

    public void setOnPlayListener(OnPlayListener listener) {
        playListener = listener;
    }

    public void setOnSeekListener(OnSeekListener listener) {
        seekListener = listener;
    }

    public void setOnSeekingListener(OnSeekingListener listener) {
        seekingListener = listener;
    }

    public void setOnStopListener(OnStopListener listener) {
        stopListener = listener;
    }

    public void setOnTimeUpdateListener(OnTimeUpdateListener listener) {
        timeUpdateListener = listener;
        // A new listener starts ticking at once if the last report is PLAYING; passing null stops
        // ticking.
        if (listener != null) {
            // 通知curreimt时间
            if (lastPlaybackState != null && lastPlaybackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
                Log.d(TAG, "setOnTimeUpdateListener scheduleTimeUpdate");
                scheduleTimeUpdate();
            } else {
                Log.d(TAG, "setOnTimeUpdateListener do not set");
            }
        } else {
            Log.d(TAG, "setOnTimeUpdateListener stopTimeUpdate");
            stopTimeUpdate();
        }
    }

    public void setOnWaitingListener(OnWaitingListener listener) {
        waitingListener = listener;
    }

    public void setSrc(Uri uri) {
        // null is accepted and clears the source when the message runs.
        Log.d(TAG, "setSrc " + uri);
        handler.removeMessages(MSG_SET_SRC);
        handler.obtainMessage(MSG_SET_SRC, uri).sendToTarget();
    }

    public void setStartTime(long startTime) {
        Log.d(TAG, "setStartTime " + startTime);
        handler.removeMessages(MSG_SET_START_TIME);
        handler.obtainMessage(MSG_SET_START_TIME, startTime).sendToTarget();
    }

    public void setVolume(float volume) {
        Log.d(TAG, "setVolume " + volume);
        handler.removeMessages(MSG_SET_VOLUME);
        handler.obtainMessage(MSG_SET_VOLUME, volume).sendToTarget();
    }

    public void stop() {
        Log.d(TAG, "stop");
        handler.removeMessages(MSG_STOP);
        handler.sendEmptyMessage(MSG_STOP);
    }

    // --------------------------------------------------------------------------------
    public final void seekInternal(long millisecond, boolean notifyListener) {
        // Called with false for the start-time seek. currentTime takes the target at once, but a
        // later updateCurrentTimeIfNeeded overwrites it when the last report is PLAYING or
        // STOPPED; ticks are not restarted here and resume on the next PLAYING report.
        Log.d(TAG, "innerSeek millisecond=" + millisecond + " notify=" + notifyListener + " seekingListener=" + (seekingListener != null));
        // 1.seeking -- no add timeupdateListener
        if (notifyListener && seekingListener != null) {
            seekingListener.onSeeking();
        } else {
            Log.e(TAG, "innerSeek no need to notify");
        }

        // 2.logic
        stopTimeUpdate();
        currentTime = millisecond;
        mediaSession.seekTo(millisecond);
    }

    public final void setAutoPlayInternal(boolean autoplay) {
        Log.d(TAG, "innerSetAutoPlay mAutoplay=" + autoPlay + " autoplay=" + autoplay);
        // Plays only on a false-to-true change, tested before the field is assigned;
        // setAutoPlay(true) while already true does not start playback.
        if (!autoPlay && autoplay) {
            playInternal();
        } else {
            Log.d(TAG, "innerSetAutoPlay no need to play");
        }
        autoPlay = autoplay;
    }

    public final void pauseInternal() {
        Log.d(TAG, "innerPause uri=" + currentUri + " playbackState=" + playbackState + " pauseListener=" + pauseListener);
        // currentUri is set only by playInternal, so a pause before any play is ignored.
        if (currentUri == null) {
            Log.e(TAG, "innerPause fail for no src");
            return;
        }

        // mecialsession直接处理
        if (playbackState != PlaybackStateCompat.STATE_PAUSED) {
            // Setting the target and firing onPause before the session call means the echoed
            // PAUSED report finds a match and fires nothing more.
            playbackState = PlaybackStateCompat.STATE_PAUSED;
            if (pauseListener != null) {
                pauseListener.onPause();
            }
            mediaSession.pause();
        } else {
            Log.d(TAG, "innerPause in paused state.");
        }
    }

    public final void playInternal() {
        Log.d(TAG, "innerPlay uri=" + targetUri + " playbackState=" + playbackState );
        // Needs a source from setSrcInternal; without one the call is dropped.
        if (targetUri == null) {
            Log.e(TAG, "innerPlay fail for no src");
            return;
        }

        // 已在PLAYING时，则不再执行
        if (playbackState != PlaybackStateCompat.STATE_PLAYING) {
            //1.设置目标状态
            playbackState = PlaybackStateCompat.STATE_PLAYING;

            //2.设置通知栏并播放
            Log.d(TAG, "playInternal uri=" + targetUri + " playListener=" + (playListener != null));
            // currentUri takes targetUri before resetCurrentTime, so resetCurrentTime sees the
            // same source and rewinds to 0 only when the last report was STOPPED.
            currentUri =targetUri;
            resetCurrentTime();
            if (playListener != null) {
                playListener.onPlay();
            } else {
                Log.e(TAG, "innerPlay no OnPlayListener");
            }

            //3.交由mediasession播放
            mediaSession.play(currentUri);
        } else {
            Log.d(TAG, "innerPlay in playing state.");
        }
    }

    public final void resetInternal() {
        // 1.setSrc('')
        Log.d(TAG, "innerReset");
        // Each step goes through the queued public methods rather than the internals, so they take
        // effect after this handler turn; loop and destroyed change immediately.
        setSrc(null);
        // 2.setStartTime(0)
        setStartTime(0);
        // 3.setAutoPlay(false)
        setAutoPlay(false);
        // 4.setLoop(false)
        setLoop(false);
        // 5.destroyed false
        destroyed = false;
    }

    public final void setCurrentTimeInternal(long time) {
        // Same effect as seekInternal without the seeking notification.
        Log.d(TAG, "innerSetCurrentTime " + time);
        stopTimeUpdate();
        currentTime = time;
        mediaSession.seekTo(currentTime);
    }

    public final void setSrcInternal(Uri uri) {
        Log.d(TAG, "innerSetSrc " + uri + " autoPlay=" + autoPlay);
        // setSrc(null)视为setSrc('')
        duration = -1;
        // Both paths stop first while currentUri still names the old source, which zeroes
        // currentTime and sets the target to NONE; the non-null path keeps currentUri until the
        // next play, so isSourceChanged stays true meanwhile.
        if (uri == null) {
            stopInternal();
            currentUri = null;
            targetUri = null;
        } else {
            stopInternal();
            targetUri = uri;
            if (autoPlay) {
                playInternal();
            } else {
                Log.d(TAG, "innerSetSrc no need to autoplay.");
            }
        }
    }
    public final void setStartTimeInternal(long startTime) {
        // 1.设置setstarttime字段
        Log.d(TAG, "innerSetStartTime " + startTime);
        // The seek happens now, not when playback later starts.
        this.startTime = startTime;
        // 2.seek到起始点，不通知seeking
        seekInternal(startTime, false);
    }

    public final void setVolumeInternal(float volume) {
        // 1.Gets the system media stream's maximum volume
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (maxVolume == -1) {
            maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        } else {
            Log.d(TAG, "innerSetVolume no need to getMaxVolume.");
        }
        Log.d(TAG, "innerSetVolume volume=" + volume + " MaxVolume=" + maxVolume);

        // 2.Sets the system media stream's volume
        this.volume = volume;
        // Stores the unclamped fraction but clamps the step count; with maxVolume 15, 0.5 gives
        // round(7.5)=8 and 1.4 gives 21, sent as 15. FLAG_PLAY_SOUND makes the system play its
        // volume feedback sound.
        int streamVolume = Math.round(this.volume * maxVolume);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(maxVolume,streamVolume)),
                AudioManager.FLAG_PLAY_SOUND);
    }

    public final void stopInternal() {
        Log.d(TAG, "innerStop uri=" + currentUri + " playbackState=" + playbackState + " stopListener=" + (stopListener != null));
        // 1.currentUri为空则不再执行执行
        Uri uri = currentUri;
        // 2.切换目标状态到停止，并置时间为0
        stopTimeUpdate();
        // Ticking stops and the position is zeroed even when there is no source, before the early
        // return.
        currentTime = 0;
        if (uri == null) {
            Log.e(TAG, "innerPause fail for no src");
            return;
        }

        // 3.切换mediasession状态
        if (playbackState != PlaybackStateCompat.STATE_NONE) {
            // The target moves to NONE before onStop and the session stop, so the echoed NONE
            // report is not announced again.
            playbackState = PlaybackStateCompat.STATE_NONE;
            if (stopListener != null) {
                stopListener.onStop();
            }
            mediaSession.stop();
        } else {
            Log.d(TAG, "innerStop in IDLE state.");
        }
    }

    // --------------------------------------------------------------------------------

    /**
     * 重置目标播放状态
     */
    public final void resetTargetState() {
        // Used by NONE, ERROR and STOPPED reports so that a later play is not skipped as already
        // playing.
        playbackState = PlaybackStateCompat.STATE_NONE;
    }

    public final boolean isSourceChanged() {
        // True when either URI is null or they differ; two nulls also count as changed.
        boolean result = false;
        if (currentUri == null || targetUri == null || !targetUri.equals(currentUri)) {
            result = true;
        }
        return result;
    }

    public final void resetCurrentTime() {
        Log.d(TAG, "innerResetCurrentTime mCurrentUri=" + currentUri + " mTargetUri=" + targetUri);
        // 1. 比较mCurrentUri与mTargetUri是否相同，若不相同，则将current置为0
        if (isSourceChanged()) {
            // A different source starts from 0 with ticking stopped.
            Log.d(TAG, "innerResetCurrentTime stopTimeUpdate");
            stopTimeUpdate();
            currentTime = 0;
        } else {
            // 同一资源已停止时，则 setCurrentTime 0
            if (lastPlaybackState != null && lastPlaybackState.getState() == PlaybackStateCompat.STATE_STOPPED) {
                Log.d(TAG, "innerResetCurrentTime setCurrentTime 0");
                setCurrentTimeInternal(0);
            } else {
                Log.d(TAG, "innerResetCurrentTime do not set");
            }
        }
    }

    public final void scheduleTimeUpdate() {
        // 1.stop preTimerTask
        stopTimeUpdate();
        // 2.set start to caculate
        timeUpdating = true;
        // 3.new ExecuteService, 若不关闭，保持重复利用
        Log.d(TAG, "scheduleTimeUpdate mExecutorService=" + (executorService != null));
        // The executor is created lazily and reused across play cycles until
        // shutdownTimeUpdateExecutor nulls it.
        if (executorService == null) {
            executorService = CompatExecutors.Companion.newSingleThreadScheduledExecutor();
        } else {
            Log.d(TAG, "scheduleTimeUpdate ExecutorService exist");
        }

        // 4. start timer excutor
        if (!executorService.isShutdown()) {
            Log.d(TAG, "scheduleTimeUpdate scheduelAtFixedRate");
            // The task runs on the executor thread and hands the currentTime refresh and the
            // timeupdate listener to the main thread.
            scheduleFuture = executorService.scheduleAtFixedRate(timeUpdateTask, INITIAL_DELAY_MS,
                    UPDATE_INTERVAL_MS, TimeUnit.MILLISECONDS);
        } else {
            Log.d(TAG, "scheduleTimeUpdate ExecutorService is shutdown.");
        }
    }

    public final void stopTimeUpdate() {
        Log.d(TAG, "stopTimeUpdate mScheduleFuture=null?" + (scheduleFuture == null));
        // The flag is cleared before cancelling so any tick already posted to the main thread
        // returns early; the future field is left in place and cancelled again harmlessly next
        // time.
        timeUpdating = false;
        if (scheduleFuture != null) {
            // If true then the thread executing this task should be interrupted;
            // otherwise, in-progress tasks are allowed to complete.
            scheduleFuture.cancel(true);
        } else {
            Log.d(TAG, "stopTimeUpdate no ScheduleFuture");
        }
    }

    public final Runnable timeUpdateTask = new Runnable() {
        @Override
        public void run() {
            // The executor thread only hops to the handler, so all player state is read and
            // written on the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Drops a tick that was posted before stopTimeUpdate ran.
                    if (!timeUpdating) {
                        return;
                    }
                    // 1. 更新完播放进度，通知注册事件
                    invokeUpdateCurrentTime(AudioPlayer2.this);
                    invokeUpdateTimeListener(AudioPlayer2.this);
                }
            });
        }
    };

    public final void updateCurrentTimeIfNeeded() {
        // PLAYING extrapolates from the report, STOPPED snaps to duration (which can be -1 or 0),
        // and other states leave currentTime unchanged.
        int lastState;
        if (lastPlaybackState == null) {
            Log.d(TAG, "updateCurrentTimeIfNeeded mLastPlaybackState==null");
            return;
        } else {
            lastState = lastPlaybackState.getState();
            Log.d(TAG, "updateCurrentTimeIfNeeded lastState=" + lastState);
        }

        long position = lastPlaybackState.getPosition();
        if (lastPlaybackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
            final long timeDiff = SystemClock.elapsedRealtime()
                    - lastPlaybackState.getLastPositionUpdateTime();
            // Example: reported position 10000, reported 1000 ms ago, speed 1.0, gives 11000; with
            // duration 10500 the next step clamps currentTime to 10500. The elapsed time is
            // narrowed to int before scaling.
            position = (long) (position + (int) timeDiff * lastPlaybackState.getPlaybackSpeed());
            currentTime = position;
            // 除-1的其余情况
            if (duration != -1) {
                // 设定时间超出媒体资源的实际播放时长
                if (position > duration) {
                    currentTime = duration;
                }
            }
        } else if (lastPlaybackState.getState() == PlaybackStateCompat.STATE_STOPPED) {
            currentTime = duration;
        } else {
            Log.d(TAG, "updateCurrentTimeIfNeeded do not update");
        }
    }

    public final void updateTimeListenerIfNeeded() {
        Log.d(TAG, "updateTimeListenerIfNeeded");
        // 1.return if not playing
        if (lastPlaybackState == null || lastPlaybackState.getState() != PlaybackStateCompat.STATE_PLAYING) {
            // Fires only when the last report was PLAYING, so no update is sent after pause, stop
            // or buffering.
            Log.d(TAG, "updateTimeListenerIfNeeded do not update");
            return;
        }

        // 2.handle
        Log.d(TAG, "updateTimeListenerIfNeeded onTimeUpdateListener=null" + (timeUpdateListener == null));
        if (timeUpdateListener != null) {
            timeUpdateListener.onTimeUpdateListener();
        } else {
            Log.d(TAG, "updateTimeListenerIfNeeded no OnTimeUpdateListener");
        }
    }

    // --------------------------------------------------------------------------------
    public static class PlayerHandler extends Handler {
        /**
         * Bound to the main looper regardless of which thread builds the player, so queued
         * commands and listener calls run on the main thread.
         */
        public PlayerHandler() {
            super(Looper.getMainLooper());
        }
    }

    // --------------------------------------------------------------------------------
    public static void invokePlay(AudioPlayer2 audioPlayer2) {
        // Static forwarders from the handler and the time-update task to the matching instance
        // methods, with no extra logic.
        audioPlayer2.playInternal();
    }

    public static void invokePause(AudioPlayer2 audioPlayer2) {
        audioPlayer2.pauseInternal();
    }

    public static void invokeStop(AudioPlayer2 audioPlayer2) {
        audioPlayer2.stopInternal();
    }

    public static void invokeSeek(AudioPlayer2 audioPlayer2, long millisecond,
                                   boolean notifyListener) {
        audioPlayer2.seekInternal(millisecond, notifyListener);
    }

    public static void invokeReset(AudioPlayer2 audioPlayer2) {
        audioPlayer2.resetInternal();
    }

    public static void invokeDestroy(AudioPlayer2 audioPlayer2) {
        audioPlayer2.destroyInternal();
    }

    public static void invokeSetAutoPlay(AudioPlayer2 audioPlayer2, boolean autoplay) {
        audioPlayer2.setAutoPlayInternal(autoplay);
    }

    public static void invokeSetSrc(AudioPlayer2 audioPlayer2, Uri uri) {
        audioPlayer2.setSrcInternal(uri);
    }

    public static void invokeSetVolume(AudioPlayer2 audioPlayer2, float volume) {
        audioPlayer2.setVolumeInternal(volume);
    }

    public static void invokeSetStartTime(AudioPlayer2 audioPlayer2, long millisecond) {
        audioPlayer2.setStartTimeInternal(millisecond);
    }

    public static void invokeUpdateCurrentTime(AudioPlayer2 audioPlayer2) {
        audioPlayer2.updateCurrentTimeIfNeeded();
    }

    public static void invokeUpdateTimeListener(AudioPlayer2 audioPlayer2) {
        audioPlayer2.updateTimeListenerIfNeeded();
    }

    /**
     * Fired on each metadata change, after duration has been updated.
     */
    public interface OnCanplayListener {
        void onCanplay();
    }

    /**
     * Fired on every STOPPED report, before loop replay.
     */
    public interface OnEndedListener {
        void onEnded();
    }

    /**
     * code is the session's what extra, or -1 when the error report carries no extras.
     */
    public interface OnErrorListener {
        void onError(int code);
    }

    public interface OnPauseListener {
        void onPause();
    }

    public interface OnPlayListener {
        void onPlay();
    }

    public interface OnSeekListener {
        void onSeeked();
    }

    public interface OnSeekingListener {
        void onSeeking();
    }

    public interface OnStopListener {
        void onStop();
    }

    /**
     * Fired on each tick while playing and once more when a STOPPED report follows a PLAYING one.
     */
    public interface OnTimeUpdateListener {
        void onTimeUpdateListener();
    }

    public interface OnWaitingListener {
        void onBuffering();
    }

}
