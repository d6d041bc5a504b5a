/*
 * Adapts the IMediaPlayer built by TBLPlayerManager to the BaseVideoPlayer component. initGlobals
 * configures the player library once per process with OkHttp and a precache folder. prepare()
 * builds one player on demand, registers this object as every one of its listeners and feeds it a
 * MediaUrl built from source and playTimes. The listener callbacks turn player states, info codes
 * and errors into the component's setState, setBuffering and setError calls. Control methods do
 * nothing while mediaPlayer is null, and release() nulls it so the next prepare builds a fresh
 * player.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nearme.instant.common.utils.LogUtility;
import com.oplus.tblplayer.IMediaPlayer;
import com.oplus.tblplayer.TBLExoPlayer;
import com.oplus.tblplayer.TBLPlayerManager;
import com.oplus.tblplayer.config.GlobalsConfig;
import com.oplus.tblplayer.config.PlayerConfiguration;
import com.oplus.tblplayer.misc.MediaUrl;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;

import org.brivirel.webviewapp.component.video.BaseVideoPlayer;

/**
 * Video player implementation backed by the TBL player.
 */
public class TblVideoPlayer extends BaseVideoPlayer
    implements IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnPlayerEventListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnInfoListener {
    public static final String TAG = "TblPlayer";

    /**
     * Sentinel compared against the player's buffered position and duration in
     * getBufferPercentage; if either equals it, no percentage is computed and 0 is returned.
     */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    /**
     * Static, so initGlobals does its setup only for the first player created in the process and
     * returns early for later constructors.
     */
    public static boolean globalsInitialized;
    public static boolean sEnabled;

    /**
     * Null until the first prepare() and again after release(); every control method checks it
     * first.
     */
    public IMediaPlayer mediaPlayer;
    public Context context;
    /**
     * Mirrors the buffering flag sent to the base class, so a buffering-end info code reports
     * setBuffering(false) only after a matching start.
     */
    public boolean buffering;

    public MediaUrl mediaUrl = null;
    /**
     * Wall-clock time of the latest onPrepare, used to measure the time to prepared and to first
     * frame; stays -1 if onPrepare never ran.
     */
    public long prepareStartTime = -1;
    /**
     * Raised by onPrepare and cleared by the first onVideoSizeChanged after it.
     */
    public boolean awaitingVideoSize = false;

    public TblVideoPlayer(@NonNull Context context) {
        super(context);
        this.context = context;
        initGlobals(context);
    }

    // Combines the error type and sub code; anything out of range becomes 3999.
    private int toErrorCode(int type, int subErrorCode) {
        // Example: mapped type 2 and sub code 402 give 2402, while a sub code such as 150 falls
        // outside 200..999 and yields 3999. With the two mappers below, the inputs from onError
        // always land in range.
        if (type >= 1
                && type <= 3
                && subErrorCode >= 200
                && subErrorCode <= 999) {
            return type * 1000 + subErrorCode;
        }
        return 3999;
    }

    /**
     * Shifts the player's error type up by one (0 to 1, 1 to 2) and folds every other value,
     * negatives included, into 3.
     */
    private int mapErrorType(int type) {
        switch (type) {
            case 0:
                return 1;
            case 1:
                return 2;
            default:
                return 3;
        }
    }

    // Maps a player error code to the component's sub error code.
    private int mapErrorSubcode(int subCode) {
        // The ranges do not overlap, so the order of checks does not change the result. For
        // example, 3500 gives 202, 9100 gives 300 and 210000 gives 402, while a code matching no
        // range, such as 5000 or any negative value, gives 999.
        if (subCode >= 3000 && subCode <= 4000) {
            return 202;
        }
        if (subCode <= 999 && subCode >= 996) {
            return 300;
        }
        if (subCode >= 8000 && subCode <= 8999) {
            return 300;
        }
        if (subCode >= 9000 && subCode <= 9999) {
            return 300;
        }
        if (subCode >= 19000 && subCode <= 19999) {
            return 300;
        }
        if (subCode >= 10000 && subCode <= 10999) {
            return 300;
        }
        if (subCode == 11000) {
            return 300;
        }
        if (subCode >= 15000 && subCode <= 18000) {
            return 202;
        }
        if (subCode >= 20000 && subCode <= 27000) {
            return 202;
        }
        if (subCode == 100000) {
            return 400;
        }
        if (subCode >= 200000 && subCode <= 215000) {
            return 402;
        }
        if (subCode >= 300000 && subCode <= 315000) {
            return 401;
        }
        if (subCode >= 400000 && subCode <= 401000) {
            return 403;
        }
        if (subCode == 1100000) {
            return 201;
        }
        return 999;
    }

    /**
     * Called from every constructor. Precache stays enabled only when a cache folder exists, using
     * its pre_cache subfolder; otherwise it is disabled with a null path. The flag is set only
     * after TBLPlayerManager.initGlobals returns, so a setup that throws is retried by the next
     * constructor.
     */
    public static void initGlobals(Context context) {
        if (globalsInitialized) {
            return;
        }
        File cacheFolder = getPrecacheDir(context);
        boolean createSuccess = true;
        if (cacheFolder == null) {
            LogUtility.w(TAG, "can not get precache dir");
            createSuccess = false;
        }
        GlobalsConfig config =
                new GlobalsConfig.Builder(context)
                        .setOkhttpEnable(true)
                        .setOkhttpCallFactory(new OkHttpClient())
                        .setPreCacheEnable(createSuccess)
                        .setPreCacheDir(
                                cacheFolder != null
                                        ? cacheFolder.getPath() + File.separatorChar + "pre_cache"
                                        : null)
                        .build();
        TBLPlayerManager.initGlobals(context, config);
        globalsInitialized = true;
    }

    private static File getPrecacheDir(Context context) {
        // Prefers the external cache directory and falls back to the internal one; returns null
        // only when both are unavailable.
        File cacheFolder = context.getExternalCacheDir();
        if (cacheFolder == null) {
            cacheFolder = context.getCacheDir();
        }
        return cacheFolder;
    }

    private static int clamp(int x, int min, int max) {
        return Math.max(min, Math.min(x, max));
    }

    private MediaUrl buildMediaUrl(Uri uri, int playTimes) {
        MediaUrl.Builder builder = new MediaUrl.Builder(uri);
        // A playTimes of zero or below leaves the loop count unset on the MediaUrl.
        if (playTimes > 0) {
            builder.setLoopCount(playTimes);
        }
        return builder.build();
    }

    @Override
    public void I(boolean autoplay) {
    }

    @Override
    public void start() {
        LogUtility.w(TAG, "onStart, playable:" + (mediaPlayer != null && mediaPlayer.isPlayable()));
        // Starts only when the player reports playable. An IllegalStateException from the player
        // is printed and swallowed rather than passed to the caller.
        if (mediaPlayer != null && mediaPlayer.isPlayable()) {
            try {
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.pause();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            try {
                LogUtility.w(TAG, "onStop, currentState:" + mediaPlayer.getPlaybackState());
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            // Stopping and clearing the surface may throw, but the finally block still releases
            // the player and drops the reference. Later calls then see null, and the next prepare
            // creates a new player.
            try {
                mediaPlayer.stop();
                mediaPlayer.clearVideoSurface();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } finally {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    @Override
    public void seekTo(long seekToMs) {
        // Seeks only when the duration is known and positive; getDuration returns -1 without a
        // player, so a seek before a player exists is dropped.
        if (mediaPlayer != null && getDuration() > 0) {
            try {
                mediaPlayer.seekTo(seekToMs);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setVolume(float volume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume);
        }
    }

    @Override
    public void applyMuted(boolean muted) {
        if (mediaPlayer != null) {
            // Unmuting sets full volume 1, not any level set earlier through setVolume.
            mediaPlayer.setVolume(muted ? 0.0f : 1.0f);
        }
    }

    @Override
    public void setSurface(@Nullable Surface surface) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void setSpeed(float speed) {
        // The speed is stored before the null check so that prepare() can reapply it to a player
        // created later. It is pushed to the player only when it differs from the player's current
        // speed.
        playbackSpeed = speed;
        if (mediaPlayer == null) {
            return;
        }
        float preSpeed = mediaPlayer.getSpeed();
        if (preSpeed == playbackSpeed) {
            LogUtility.w(TAG, "the same speed,so  cancel setSpeed");
            return;
        }
        mediaPlayer.setPlaybackRate(playbackSpeed);
    }

    @Override
    public void onPrepare(boolean autoplay) {
        new StringBuilder().append("onPrepare, readyToPlay:").append(autoplay);
        // Without a source nothing happens. prepare() always leaves mediaPlayer non-null, so the
        // autoplay check needs no null test; playback starts here only if the player already
        // reports playable right after prepare().
        if (source == null) {
            return;
        }
        prepareStartTime = System.currentTimeMillis();
        awaitingVideoSize = true;
        prepare();
        if (autoplay && mediaPlayer.isPlayable()) {
            mediaPlayer.start();
        }
    }

    @Override
    public void reset() {
        resetPlayer();
        // Reset keeps the player instance, which is prepared again through prepare(true) only when
        // a source is set and prepareAfterReset is true.
        if (source != null && prepareAfterReset) {
            prepare(true);
        }
    }

    public void resetPlayer() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.reset();
    }

    public final void prepare() {
        // On the first call only, creates the player with renderer and extractor mode 0, registers
        // this object for all seven listener interfaces, attaches any existing surface and
        // reapplies the stored mute state and speed.
        if (mediaPlayer == null) {
            PlayerConfiguration conf =
                    new PlayerConfiguration.Builder()
                            .setRendererMode(0)
                            .setExtractorMode(0)
                            .build();
            mediaPlayer = TBLPlayerManager.createPlayer(d, conf);
            mediaPlayer.setOnPlayerEventListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            setMuted(isMuted());
            setSpeed(playbackSpeed);
        }

        // Runs on every call, so a changed source or play count is picked up while the same player
        // is reused.
        mediaUrl = buildMediaUrl(source, playTimes);
        // If setting the data source fails, the method returns before setLooping and prepareAsync
        // and leaves needsPrepare as it was.
        try {
            mediaPlayer.setDataSource(mediaUrl);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtility.w(TAG, "setDataSource error:" + e);
            return;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            LogUtility.w(TAG, "setDataSource illegalState:" + e);
            return;
        }
        if (playTimes != 1) {
            LogUtility.w(TAG, "onPrepare, setlooping");
        }
        // Any play count other than 1 loops; for example, 3 gives looping plus a loop count of 3
        // on the MediaUrl. needsPrepare is cleared just before the asynchronous prepare starts.
        mediaPlayer.setLooping(playTimes != 1);
        needsPrepare = false;
        mediaPlayer.prepareAsync();
    }

    @Override
    public void setPlayCount(String playCount) {
        // Null or empty input keeps the current count.
        if (TextUtils.isEmpty(playCount)) {
            return;
        }

        int parsedPlayCount = 0;
        playCount = playCount.trim();
        // Example: "infinite" or "5000000000" gives Integer.MAX_VALUE, "0" or "-3" gives 1, and
        // "abc" is caught as a NumberFormatException and also gives 1.
        if ("infinite".equals(playCount)) {
            parsedPlayCount = Integer.MAX_VALUE;
        } else {
            try {
                long playcountLong = Long.parseLong(playCount);
                parsedPlayCount = playcountLong < Integer.MAX_VALUE
                        ? (int) playcountLong : Integer.MAX_VALUE;
                if (parsedPlayCount <= 0) {
                    Log.w(TAG,
                            "setPlayCount: illegal playcount property " + parsedPlayCount);
                    parsedPlayCount = 1;
                }
            } catch (NumberFormatException e) {
                Log.e(TAG, "setPlayCount: " + e);
                parsedPlayCount = 1;
            }
        }
        // Only a real change marks the player as needing prepare, so setting the same value again
        // costs nothing.
        if (playTimes != parsedPlayCount) {
            playTimes = parsedPlayCount;
            needsPrepare = true;
        }
    }

    // IMediaPlayer.OnVideoSizeChangedListener
    @Override
    public void onVideoSizeChanged(
            IMediaPlayer mediaPlayer, int width, int height, int rotation, float pixelWidthHeightRatio) {
        if (awaitingVideoSize) {
            awaitingVideoSize = false;
        }
        // Every size change is forwarded, not just the first one after prepare.
        setVideoSize(width, height);
    }

    @Override
    public void onDownstreamSizeChanged(
            IMediaPlayer iMediaPlayer, int i, int i1, int i2, float v) {}

    @Override
    public void onIsPlayingChanged(IMediaPlayer iMediaPlayer, boolean b) {
    }

    @Override
    public void onPlayerStateChanged(IMediaPlayer mediaPlayer, int playbackState) {
        LogUtility.w(TAG, "onPlayerStateChanged, state:" + playbackState + " current state:" + getState());
        // Player states 4, 8, 16, 32 and 64 map to component states 1 to 5. State 1 maps to 0
        // unless the component is in state -1 or 5, which are kept, and any other value is
        // ignored.
        switch (playbackState) {
            case 1:
                if ((getState() != -1) && (getState() != 5)) {
                    setState(0);
                }
                break;
            case 4:
                setState(1);
                break;
            case 8:
                setState(2);
                break;
            case 16:
                setState(3);
                break;
            case 32:
                setState(4);
                break;
            case 64:
                setState(5);
                break;
            default:
        }
    }

    @Override
    public void onPrepared(IMediaPlayer player) {
        // Moves from state 1 to 2 only, so a prepared callback that arrives in any other state
        // leaves the state alone.
        if (1 == getState()) {
            long costTime = System.currentTimeMillis() - prepareStartTime;
            new StringBuilder().append("prepared cost:").append(costTime);
            setState(2);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer player) {
        setState(6);
    }

    // IMediaPlayer.OnErrorListener
    @Override
    public boolean onError(IMediaPlayer mediaPlayer, final int type, final int code, String msg) {
        new StringBuilder().append("onError, errorType:").append(type).append(" errorCode:").append(code);
        // State -1 is set before the error is reported. Example: type 0 with code 3500 reports
        // 1202, and type 7 with code 100000 reports 3400.
        setState(-1);
        setError(toErrorCode(mapErrorType(type), mapErrorSubcode(code)), msg);
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer mediaPlayer, int what, Object... extra) {
        // Code 701 starts buffering with buffer state 0, code 702 ends it with buffer state 1, and
        // code 20003 marks the first rendered frame; every code, handled or not, returns true.
        if (what == 701) {
            buffering = true;
            setBuffering(true);
            setBufferState(0);
        } else if (what == 702) {
            if (buffering) {
                buffering = false;
                setBuffering(false);
            }
            setBufferState(1);
        } else if (what == 20003) {
            long costTime = System.currentTimeMillis() - prepareStartTime;
            new StringBuilder().append("on first frame, cost:").append(costTime);
            setFirstFrameRendered();
        }
        return true;
    }

    @Override
    public void onBufferedUpdate(IMediaPlayer iMediaPlayer, int i) {
        new StringBuilder().append("onBufferedUpdate, percent:").append(i);
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
        new StringBuilder().append("onBufferingUpdate, percent:").append(i);
    }

    @Override
    public long getCurrentPosition() {
        // The position reads 0 until the component reports prepared.
        return (mediaPlayer != null && isPrepared()) ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : -1;
    }

    @Override
    public int getBufferPercentage() {
        if (mediaPlayer == null) {
            return 0;
        }
        int percentage = 0;
        // Only a TBLExoPlayer instance is asked for its buffered position; other players report 0.
        // Example: 30000 ms buffered of 120000 ms gives 25, a zero duration gives 100, and results
        // are clamped to 0..100.
        if (mediaPlayer instanceof TBLExoPlayer) {
            long bufferedPosition = mediaPlayer.getContentBufferedPosition();
            long duration = mediaPlayer.getDuration();
            if (bufferedPosition != TIME_UNSET && duration != TIME_UNSET) {
                percentage =
                        duration == 0 ? 100 : clamp((int) (bufferedPosition * 100 / duration), 0, 100);
            }
        }
        return percentage;
    }
}
