/*
 * Plays one network audio URL for the game engine through an Android MediaPlayer and reports its
 * events to the AudioEngineStreamManage singleton under a unique audio id. When network caching is
 * enabled and CachingMediaDataSource is supported, the factory returns at once: a background task
 * sets up the caching source, and the player is built later on the main handler. Until then, loop,
 * volume, speed and seek requests are kept in pending fields and applied once the player exists or
 * is prepared. Play requests made before preparation are remembered and carried out in onPrepared.
 * Players are released on a shared background handler thread.
 */
package com.nearme.instant.game;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.nearme.instant.game.utils.XGameLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Registers itself as the prepared, completion, buffering and error listener of the single
 * MediaPlayer it owns, so every callback is tied to that player's id and URL.
 */
public class AudioEngineStream implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener {
    private static final String TAG = "AudioEngineStream";
    /**
     * Shared pool that runs the caching data-source setup for every caching stream off the
     * caller's thread; the player work that follows is posted back to the main handler.
     */
    private static final ExecutorService sAudioCacheExecutor = Executors.newCachedThreadPool();
    /**
     * State codes sent through checkAudioEngineNormalCallback: OVER on completion, WAITING on a
     * buffering update while not playing, CANPLAY after preparation.
     */
    private static final int STATE_OVER = 1;
    private static final int STATE_WAITING = 2;
    private static final int STATE_CANPLAY = 3;
    /**
     * Sentinel for mTimeToSeek, which holds seconds; play seeks only when the stored value is zero
     * or more.
     */
    private static final int INVALID_SEEK_TIME = -1;
    /**
     * Static, so all streams share one release thread; it is created lazily by the first
     * safeRelease.
     */
    private static Handler mReleaseHandler = null;
    private MediaPlayer mediaPlayer;
    /**
     * Last buffering percentage (0 to 100) from onBufferingUpdate; getBuffered scales it, e.g. 45
     * becomes 0.45.
     */
    private int buffered = 0;
    private String urlPath = "";
    private int mUniqueAudioId = -1;
    /**
     * Starts true and is cleared only when player creation fails. In the caching path the failure
     * can come after the factory has already logged success.
     */
    private boolean mInitSucessful = true;
    /**
     * Set by play or resume when the player cannot start yet; pause, stop and the end of
     * onPrepared clear it.
     */
    private boolean mShouldPlay = false;
    private boolean mPrepared = false;
    private int mTimeToSeek = INVALID_SEEK_TIME;
    private Handler mMainHandler;
    /**
     * Written by removeAudioEngineStream and read inside runnables posted to the main handler, so
     * a removal before the deferred player is built skips building it.
     */
    private volatile boolean mRemoved = false;

    /**
     * True only on the caching path, where mediaPlayer stays null until a posted runnable runs.
     * Only then are setters called with no player stored instead of dropped.
     */
    private boolean mEnablePendingStates = false;
    /**
     * Boxed so null means nothing is pending; each value is cleared once it has been applied.
     */
    private Boolean mPendingLoop = null;
    private Float mPendingVolume = null;
    private Float mPendingPlaybackSpeed = null;

    private AudioEngineStream(Handler mainHandler) {
        mMainHandler = mainHandler;
    }

    /**
     * Called only from onPrepared, after mPrepared is set. Speed waits for preparation, while loop
     * and volume are applied as soon as the player is created. Below API 23 a pending speed is
     * never applied.
     */
    private void applyPendingPreparedStates() {
        if (!mEnablePendingStates || mediaPlayer == null || !mPrepared) return;
        try {
            if (mPendingPlaybackSpeed != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                android.media.PlaybackParams params = mediaPlayer.getPlaybackParams();
                params.setSpeed(mPendingPlaybackSpeed);
                mediaPlayer.setPlaybackParams(params);
                XGameLogger.d(TAG, "应用待处理的 setPlayBackSpeed: " + mPendingPlaybackSpeed);
                mPendingPlaybackSpeed = null;
            }
        } catch (Exception e) {
            XGameLogger.e(TAG, "applyPendingPreparedStates error: " + e.getMessage());
        }
    }

    /**
     * Runs right after a deferred player is created. Each value is cleared as it is applied, so an
     * exception on volume leaves loop already cleared and volume still pending.
     */
    private void applyPendingStates() {
        if (!mEnablePendingStates || mediaPlayer == null) return;
        try {
            if (mPendingLoop != null) {
                mediaPlayer.setLooping(mPendingLoop);
                XGameLogger.d(TAG, "应用待处理的 setLoop: " + mPendingLoop);
                mPendingLoop = null;
            }
            if (mPendingVolume != null) {
                mediaPlayer.setVolume(mPendingVolume, mPendingVolume);
                XGameLogger.d(TAG, "应用待处理的 setVolume: " + mPendingVolume);
                mPendingVolume = null;
            }
        } catch (Exception e) {
            XGameLogger.e(TAG, "applyPendingStates error: " + e.getMessage());
        }
    }

    /**
     * Decides the source: it uses the caching path only if network caching is enabled, the source
     * reports support and a cache path exists. Otherwise it streams the URL directly, starting a
     * native async download as well when caching is enabled. The id and URL are set on every path
     * before returning.
     */
    public static AudioEngineStream createAudioEngineStream(final Handler mainHandler, int uniqueId, final String url) {
        final AudioEngineStream stream = new AudioEngineStream(mainHandler);
        try {
            boolean networkCacheEnabled = AudioCacheHelper.isNetworkCacheEnabled();
            boolean cachingSupported = false;
            if (networkCacheEnabled) {
                try {
                    // Any Throwable from the support check, including linkage errors, leaves
                    // caching off and drops to URL streaming.
                    cachingSupported = CachingMediaDataSource.isSupported();
                } catch (Throwable e) {
                    XGameLogger.w(TAG, "CachingMediaDataSource unavailable, fallback to URL", e);
                }
            }

            if (cachingSupported) {
                String cachePath = AudioCacheHelper.getCachePath(url);
                // A null cache path falls through to the direct URL path below.
                if (cachePath != null) {
                    stream.mEnablePendingStates = true;
                    XGameLogger.d(TAG, "使用 CachingMediaDataSource 边播放边缓存: " + url);
                    final CachingMediaDataSource finalDataSource = new CachingMediaDataSource(url, cachePath);
                    // A finished cache is reported to native code with its URL and size; a failed
                    // cache is only logged.
                    finalDataSource.setCacheCompleteListener(new CachingMediaDataSource.CacheCompleteListener() {
                        @Override
                        public void onCacheComplete(String url, String localPath, long fileSize) {
                            XGameLogger.d(TAG, "通知c++侧更新缓存: " + url);
                            JNI.nativeOnAudioCacheComplete(url, fileSize);
                        }

                        @Override
                        public void onCacheFailed(String url, String error) {
                            XGameLogger.e(TAG, "Cache failed: " + error);
                        }
                    });

                    // Order matters: init, then a size check, then cache storage preparation, and
                    // only then is player creation posted. Each failing step falls back to plain
                    // URL playback.
                    sAudioCacheExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (!finalDataSource.init()) {
                                XGameLogger.w(TAG, "CachingMediaDataSource init failed, fallback to URL");
                                // true asks native code to download the URL asynchronously, since
                                // the caching source could not be used at all.
                                fallbackToUrlPlayback(mainHandler, stream, url, true);
                                return;
                            }

                            long contentLength = finalDataSource.getContentLength();
                            long smallFileThreshold = AudioCacheHelper.getSmallFileThreshold(url);
                            // Example: with a threshold of 1,000,000 bytes, a length of 0, -1 or
                            // 1,500,000 skips caching. It falls back with false, so no async
                            // download is started.
                            if (contentLength <= 0 || contentLength > smallFileThreshold) {
                                XGameLogger.d(TAG, "Skip local cache for large/unknown audio: "
                                        + url + ", contentLength=" + contentLength + ", smallFileThreshold=" + smallFileThreshold);
                                finalDataSource.abortCacheOnly();
                                fallbackToUrlPlayback(mainHandler, stream, url, false);
                                return;
                            }

                            if (!finalDataSource.prepareCacheStorage()) {
                                XGameLogger.w(TAG, "prepareCacheStorage failed, fallback to URL");
                                finalDataSource.abortCacheOnly();
                                fallbackToUrlPlayback(mainHandler, stream, url, true);
                                return;
                            }

                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The stream may have been removed while the background setup
                                    // ran; building a player then would leave one that nothing
                                    // releases.
                                    if (stream.mRemoved) {
                                        return;
                                    }
                                    try {
                                        stream.mediaPlayer = new MediaPlayer();
                                        stream.mediaPlayer.setOnErrorListener(stream);
                                        stream.mediaPlayer.setDataSource(finalDataSource);
                                        stream.mediaPlayer.prepareAsync();
                                        stream.mediaPlayer.setOnPreparedListener(stream);
                                        stream.mediaPlayer.setOnCompletionListener(stream);
                                        stream.mediaPlayer.setOnBufferingUpdateListener(stream);
                                        XGameLogger.d(TAG, "创建 MediaPlayer 实例(CachingDataSource):" + (++sCreateCount));
                                        // Loop and volume are applied now; pending speed and seek
                                        // wait for onPrepared and play.
                                        stream.applyPendingStates();
                                    } catch (Exception e) {
                                        XGameLogger.e(TAG, "setDataSource failed: " + e.getMessage());
                                        stream.mInitSucessful = false;
                                        // Reports a generic unknown error through the normal error
                                        // path so the manager hears of the failure, then releases
                                        // the player.
                                        stream.onError(stream.mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                                        stream.safeRelease();
                                    }
                                }
                            });
                        }
                    });

                    // Set here, before the posted runnables run, so later callbacks and errors
                    // carry the right id and URL.
                    stream.mUniqueAudioId = uniqueId;
                    stream.urlPath = url;
                    return stream;
                }
            }
            // Reached when caching is unsupported or has no cache path. With network caching on,
            // native code downloads the file while MediaPlayer streams it separately.
            if (networkCacheEnabled) {
                XGameLogger.d(TAG, "API < 23，使用保底方案（两次下载）");
                JNI.nativeAudioAsyncDownload(url);
            }

            // The player is created synchronously here, so mEnablePendingStates stays false on
            // this path.
            stream.mediaPlayer = new MediaPlayer();
            stream.mediaPlayer.setOnErrorListener(stream);
            stream.mediaPlayer.setDataSource(url);
            stream.mediaPlayer.prepareAsync();
            stream.mediaPlayer.setOnPreparedListener(stream);
            stream.mediaPlayer.setOnCompletionListener(stream);
            stream.mediaPlayer.setOnBufferingUpdateListener(stream);
            XGameLogger.d(TAG, "创建 MediaPlayer 实例(URL流式):" + (++sCreateCount));
        } catch (Throwable t) {
            stream.mInitSucessful = false;
            XGameLogger.w(TAG, "Unable to open content: ", t);
            stream.safeRelease();
        }

        stream.mUniqueAudioId = uniqueId;
        stream.urlPath = url;
        if (stream.mInitSucessful) {
            XGameLogger.d(TAG, "create content success, player's unique id is: " + stream.mUniqueAudioId + ", urlPath is: " + stream.urlPath);
        } else {
            XGameLogger.e(TAG, "create content failed, player's unique id is: " + stream.mUniqueAudioId + ", urlPath is: " + stream.urlPath);
        }
        return stream;
    }

    /**
     * Builds a URL-streaming player on the main handler for the caching path when its setup is
     * abandoned. Like the caching runnable, it skips work for a removed stream and applies pending
     * loop and volume.
     */
    private static void fallbackToUrlPlayback(final Handler mainHandler, final AudioEngineStream stream, final String url, final boolean triggerAsyncDownload) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (stream.mRemoved) {
                    return;
                }
                try {
                    if (triggerAsyncDownload) {
                        JNI.nativeAudioAsyncDownload(url);
                    }
                    stream.mediaPlayer = new MediaPlayer();
                    stream.mediaPlayer.setOnErrorListener(stream);
                    stream.mediaPlayer.setDataSource(url);
                    stream.mediaPlayer.prepareAsync();
                    stream.mediaPlayer.setOnPreparedListener(stream);
                    stream.mediaPlayer.setOnCompletionListener(stream);
                    stream.mediaPlayer.setOnBufferingUpdateListener(stream);
                    stream.applyPendingStates();
                    XGameLogger.d(TAG, "创建 MediaPlayer 实例(Fallback):" + (++sCreateCount));
                } catch (Exception e) {
                    XGameLogger.e(TAG, "Fallback setDataSource failed: " + e.getMessage());
                    stream.mInitSucessful = false;
                    stream.onError(stream.mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                    stream.safeRelease();
                }
            }
        });
    }

    /**
     * Converts the player's milliseconds to seconds, e.g. 2500 becomes 2.5. Returns 0 when there
     * is no player or the call throws.
     */
    public float getCurrentTime() {
        if (mediaPlayer == null) {
            return 0.f;
        }
        int result = 0;
        try {
            result = mediaPlayer.getCurrentPosition();
        } catch (Throwable e) {
            e.printStackTrace();
            return 0.f;
        }
        return (float)result/ 1000.f;
    }

    /**
     * Same conversion as getCurrentTime, e.g. a duration of 61000 ms gives 61.0.
     */
    public float  getDuration() {
        if (mediaPlayer == null) {
            return 0.f;
        }
        int result = 0;
        try {
            result = mediaPlayer.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
            return 0.f;
        }
        return (float)result/ 1000.f;
    }

    /**
     * Returns false both when no player exists and when the player throws, so callers cannot tell
     * these cases apart.
     */
    public boolean isPlaying() {
        if (mediaPlayer == null) {
            return false;
        }
        try {
            return mediaPlayer.isPlaying();
        } catch (Throwable e) {
            return false;
        }
    }
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Stored before the state check, so getBuffered is up to date even if the check throws.
        buffered = percent;
        try {
            // Buffering while not playing is reported as WAITING; updates during playback send no
            // state.
            if (!mp.isPlaying()) {
                AudioEngineStreamManage.getInstance().checkAudioEngineNormalCallback(mUniqueAudioId, STATE_WAITING);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Reports STATE_OVER for this id.
        AudioEngineStreamManage.getInstance().checkAudioEngineNormalCallback(mUniqueAudioId, STATE_OVER);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // -1 with a generic message is sent when no branch below matches.
        int errorCode = -1;
        String errorMessage = "unknown error occurred";
        // Maps platform what/extra codes to the engine's error codes; checks run in order, so an
        // extra match wins over MEDIA_ERROR_SERVER_DIED.
        if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
            errorCode = 10001;
            errorMessage = "system error: timeout";
        } else if (extra == MediaPlayer.MEDIA_ERROR_SYSTEM) {
            errorCode = 10001;
            errorMessage = "system error: not exit resource or format error";
        } else if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED){
            errorCode = 10002;
            errorMessage = "network error: server died";
        } else if (extra == -1005) {
            errorCode = 10002;
            errorMessage = "network error: connect server error";
        } else if (extra == MediaPlayer.MEDIA_ERROR_IO) {
            errorCode = 10003;
            errorMessage = "file error: read file error";
        } else if (extra == MediaPlayer.MEDIA_ERROR_MALFORMED) {
            errorCode = 10004;
            errorMessage = "file format error";
        }
        XGameLogger.d(TAG, "onError" + urlPath + " errorCode: " + errorCode + " errorMessage: " + errorMessage);
        AudioEngineStreamManage.getInstance().checkAudioEngineErrorCallback(mUniqueAudioId, urlPath, errorCode, errorMessage);
        // Returning false lets MediaPlayer go on to call onCompletion, so the manager can also
        // receive STATE_OVER after an error.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Must be set before applyPendingPreparedStates and play, since both refuse to act on an
        // unprepared player.
        mPrepared = true;
        applyPendingPreparedStates();
        if (mShouldPlay) {
            play();
        }
        AudioEngineStreamManage.getInstance().checkAudioEngineNormalCallback(mUniqueAudioId, STATE_CANPLAY);
        // Receives mShouldPlay before it is cleared, so the manager learns whether playback
        // started automatically; the duration is in seconds.
        AudioEngineStreamManage.getInstance().checkAudioEngineStreamPraparedCallback(mUniqueAudioId, urlPath, mPrepared, mShouldPlay, getDuration(), 0, "");
        mShouldPlay = false;
    }

    public void pause() {
        // Clearing this cancels a play that was requested before preparation.
        mShouldPlay = false;
        if (mediaPlayer == null || !mPrepared) {
            return;
        }
        try {
            mediaPlayer.pause();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void play() {
        // With no player yet, or one still preparing, only the intent is recorded; onPrepared
        // calls play again.
        if (mediaPlayer == null) {
            mShouldPlay = true;
            return;
        }
        if (!mPrepared) {
            mShouldPlay = true;
            return;
        }
        try {
            mediaPlayer.start();
            // A seek stored while not playing is applied after start, converting seconds to ms: 3
            // becomes seekTo(3000). The field is then reset.
            if (mTimeToSeek >= 0) {
                mediaPlayer.seekTo(mTimeToSeek * 1000);
                mTimeToSeek = INVALID_SEEK_TIME;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void removeAudioEngineStream() {
        // Set first so any runnable still queued on the main handler skips creating a player for
        // this stream.
        mRemoved = true;
        if (this.mediaPlayer == null) {
            return;
        }
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        }catch (Throwable e) {
            e.printStackTrace();
        }
        safeRelease();
    }

    /**
     * Unlike play, this never applies a stored seek.
     */
    public void resume() {
        mShouldPlay = true;
        try {
            // Like play, start waits for mPrepared; an unprepared player is started by onPrepared.
            if (this.mediaPlayer != null && mPrepared && !this.mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts release to the shared handler thread, or to the main handler if that thread could not
     * be created. mediaPlayer is nulled in finally on that thread, so it stays non-null until the
     * posted task runs.
     */
    public void safeRelease() {
        if (mReleaseHandler == null) {
            try {
                HandlerThread thread = new HandlerThread("media-release-handler");
                thread.start();
                mReleaseHandler = new Handler(thread.getLooper());
                XGameLogger.d(TAG, "创建media-release-handler");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Handler handler = mReleaseHandler != null ? mReleaseHandler : mMainHandler;
        if (mediaPlayer != null && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mediaPlayer.release();
                        XGameLogger.d(TAG, "释放实例:" + (++sReleaseCount));
                    } catch (Exception e) {
                        XGameLogger.e(TAG, "释放实例: e = " + e.toString());
                        e.printStackTrace();
                    } finally {
                        mediaPlayer = null;
                    }
                }
            });
        }
    }

    /**
     * seekTime is in seconds. While playing it seeks at once. Otherwise it is stored and play
     * applies it. With no player it is stored only on the caching path.
     */
    public void setCurrentTime(final int seekTime) {
        if (mediaPlayer == null) {
            if (mEnablePendingStates) {
                mTimeToSeek = seekTime;
            }
            return;
        }
        try {
            if (!mediaPlayer.isPlaying()) {
                mTimeToSeek = seekTime;
            } else {
                mediaPlayer.seekTo(seekTime * 1000);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * With no player, the value is kept only on the caching path, for applyPendingStates.
     */
    public void setLoop(boolean loop) {
        if (mediaPlayer == null) {
            if (mEnablePendingStates) {
                mPendingLoop = loop;
            }
            return;
        }
        try {
            mediaPlayer.setLooping(loop);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPlayBackSpeed(final float playBackSpeed) {
        try {
            // Below API 23 the request is ignored, with no pending value stored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (mediaPlayer == null) {
                    if (mEnablePendingStates) {
                        mPendingPlaybackSpeed = playBackSpeed;
                    }
                    return;
                }
                XGameLogger.d("AudioEngine", "setPlayBackSpeed " + playBackSpeed);
                PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
                playbackParams.setSpeed(playBackSpeed);
                mediaPlayer.setPlaybackParams(playbackParams);
            }
        } catch (Throwable e) {
            XGameLogger.e("AudioEngine", "setPlayBackSpeed e = " + e.toString());
        }
    }

    /**
     * The same volume is applied to the left and right channels.
     */
    public void setVolume(float volume) {
        if (mediaPlayer == null) {
            if (mEnablePendingStates) {
                mPendingVolume = volume;
            }
            return;
        }
        try {
            mediaPlayer.setVolume(volume, volume);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        // Also cancels an automatic start that was requested before preparation.
        mShouldPlay = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public int getAudioID() {
        return mUniqueAudioId;
    }

    /**
     * Replaces the id used in every later manager callback.
     */
    public void setAudioID(int uniqueAudioId) {
        mUniqueAudioId = uniqueAudioId;
    }

    public String getAudioPath() {
        return urlPath;
    }

    /**
     * Example: a buffered value of 100 gives 1.0.
     */
    public float getBuffered() {
        return buffered / 100.0F;
    }

    /**
     * Returns 1 once onPrepared has run, otherwise 0.
     */
    public int getPrepared() {
        return mPrepared ? 1 : 0;
    }

    /**
     * Reports whether player creation has failed so far; a deferred failure on the caching path
     * changes it later.
     */
    public boolean getStremInitSuccessful() {
        return mInitSucessful;
    }

    /********************* 埋点 start ***********************/
    private static int sCreateCount = 0;
    /**
     * Counts players created and released; the counts appear only in log messages.
     */
    private static int sReleaseCount = 0;

    /********************* 埋点 end ***********************/
}
