package com.baidu.swan.apps.ioc.impl;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.baidu.pyramid.annotation.Service;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.ioc.interfaces.ISwanAppVideoPlayer;
import com.baidu.swan.apps.media.SwanAppPlayerContext;
import com.baidu.swan.apps.media.SwanAppPlayerManager;
import com.baidu.swan.apps.media.video.VideoPlayerParams;
import com.baidu.swan.apps.model.view.base.SwanAppRectPosition;
import com.baidu.swan.game.ad.component.VideoParams;
import com.baidu.swan.game.ad.interfaces.IAdVideoPlayerListener;
import com.baidu.swan.game.ad.ioc.interfaces.IAdVideoPlayer;

/**
 * Adapts the app's video player to the ad video interface. Only create() fills mContext and the
 * params that the player factory needs, so it must be called before anything that creates a
 * player. The underlying player is created lazily in getPlayer(), and its callbacks are forwarded
 * to a single replaceable listener. After creation the object registers itself with
 * SwanAppPlayerManager, and onDestroy removes it. stop() and onDestroy drop the player, and the
 * next call that goes through getPlayer() builds a new one from the stored context and params.
 */
@Service
public class DefaultAdVideoPlayerImpl implements IAdVideoPlayer, SwanAppPlayerContext {

    /**
     * Both the player id and the component id of every instance are set to this one constant.
     */
    private static final String SWAN_AD_VIDEO_ID = "SwanAdPlayer";
    /**
     * This is null until getPlayer() creates the player, and stop() and onDestroy() set it back to
     * null.
     */
    private ISwanAppVideoPlayer mPlayer;
    private VideoPlayerParams mParams;
    private String mPlayerID;
    /**
     * Holds whether the video was playing when the app went to the background, so that coming back
     * to the foreground resumes playback only in that case.
     */
    private boolean mNeedResume;
    /**
     * The default is true, and resume() does nothing while this is false.
     */
    private boolean mIsForeground = true;
    private IAdVideoPlayerListener mListener;
    private Context mContext;

    @Override
    public int getCurrentPosition() {
        // These calls go through getPlayer(), so after stop() a getter like this one silently
        // creates a new player.
        return getPlayer().getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return getPlayer().getDuration();
    }

    /**
     * Uses the mContext and mParams stored by create(). Each callback reads mListener when the
     * event fires, so a listener set after creation still receives events, and events are dropped
     * while no listener is set.
     */
    public ISwanAppVideoPlayer getPlayer() {
        if (mPlayer == null) {
            mPlayer = SwanAppRuntime.getVideoPlayerRuntime().create(mContext, mParams);
            mPlayer.setOnCompletionListener(new ISwanAppVideoPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(ISwanAppVideoPlayer videoPlayer) {
                    if (mListener != null) {
                        mListener.onCompletion();
                    }
                }
            });
            mPlayer.setOnErrorListener(new ISwanAppVideoPlayer.OnErrorListener() {
                @Override
                public boolean onError(ISwanAppVideoPlayer videoPlayer, int what, int extra) {
                    // The error counts as handled only when a listener exists and it returns true,
                    // otherwise the result is false.
                    return mListener != null && mListener.onError();
                }
            });
            mPlayer.setOnPreparedListener(new ISwanAppVideoPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(ISwanAppVideoPlayer videoPlayer) {
                    if (mListener != null) {
                        mListener.onPrepared();
                    }
                }
            });
            mPlayer.setOnResumeListener(new ISwanAppVideoPlayer.OnResumeListener() {
                @Override
                public void onResume(ISwanAppVideoPlayer videoPlayer) {
                    if (mListener != null) {
                        mListener.onResume();
                    }
                }
            });
            mPlayer.setOnStartListener(new ISwanAppVideoPlayer.OnStartListener() {
                @Override
                public void onStart(ISwanAppVideoPlayer videoPlayer) {
                    if (mListener != null) {
                        mListener.onStart();
                    }
                }
            });
            mPlayer.setOnPauseListener(new ISwanAppVideoPlayer.OnPauseListener() {
                @Override
                public void onPause(ISwanAppVideoPlayer videoPlayer) {
                    if (mListener != null) {
                        mListener.onPause();
                    }
                }
            });
        }
        return mPlayer;
    }

    @Override
    public String getSanId() {
        // The san id falls back to "" when no params exist.
        return mParams != null ? mParams.mSanId : "";
    }

    @Override
    public String getSlaveId() {
        // This reads mParams without a null check, so it needs create(), open() or
        // updatePlayerConfigInternal() to have run first.
        return mParams.slaveId;
    }

    @Override
    public int getVideoHeight() {
        return getPlayer().getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return getPlayer().getVideoWidth();
    }

    @Override
    public boolean isEnd() {
        // Unlike the getters, these state checks answer false when no player exists and do not
        // create one.
        return mPlayer != null && mPlayer.isEnd();
    }

    @Override
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    @Override
    public void mute(boolean mute) {
        if (mPlayer != null) {
            mPlayer.mute(mute);
        }
    }

    @Override
    public boolean onBackPressed() {
        return mPlayer != null && mPlayer.onBackPressed();
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onDestroy() {
        if (mPlayer != null) {
            // The player is stopped before the reference is dropped, so the next use starts again
            // from a new player.
            mPlayer.stop();
            mPlayer = null;
        }
        // 销毁时移除PlayerContext
        SwanAppPlayerManager.removePlayerContext(this);
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onForegroundChanged(boolean isForeground) {
        // The flag is stored even when no player exists, so a later resume() still knows whether
        // the app is in the foreground.
        mIsForeground = isForeground;
        if (mPlayer == null) {
            return;
        }
        if (mIsForeground) {
            if (mNeedResume) {
                getPlayer().resume();
            }
            getPlayer().onForeground();
        } else {
            // The playing state has to be read before pause(), because after the pause isPlaying()
            // would always give false. For example, if the video is playing when the app goes to
            // the background, this flag becomes true and the player is paused. On return to the
            // foreground, resume() is called before onForeground().
            mNeedResume = getPlayer().isPlaying();
            getPlayer().pause();
            getPlayer().onBackground();
        }
    }

    @Override
    public void open(VideoParams videoParams) {
        // The params are always replaced. When no player exists they are only kept until
        // getPlayer() next creates one.
        mParams = parseVideoParams(videoParams);
        if (mPlayer != null) {
            mPlayer.open(mParams);
        }
    }

    public VideoPlayerParams parseVideoParams(VideoParams videoParams) {
        VideoPlayerParams params = new VideoPlayerParams();
        // The fields are copied one by one, and the position is always the default rectangle
        // rather than one taken from the input.
        params.mPlayerId = SWAN_AD_VIDEO_ID;
        params.componentId = SWAN_AD_VIDEO_ID;
        params.mAutoPlay = videoParams.mAutoPlay;
        params.mMute = videoParams.mMute;
        params.mShowControlPanel = videoParams.mShowControlPanel;
        params.mIsRemoteFile = videoParams.mIsRemoteFile;
        params.mShowProgress = videoParams.mShowProgress;
        params.mSrc = videoParams.mSrc;
        params.mObjectFit = videoParams.mObjectFit;
        params.mLoop = videoParams.mLoop;
        params.slaveId = videoParams.mSlaveId;
        params.position = SwanAppRectPosition.createDefaultPosition();
        return params;
    }

    @Override
    public void pause() {
        // When a valid src exists, pause() goes through getPlayer() and can create a player. Other
        // controls such as start() and seekTo() do nothing when no player exists.
        if (!validateVideoParams()) {
            return;
        }
        getPlayer().pause();
    }

    @Override
    public void reset() {
        // reset() and resetPlayer() behave the same way: both reset an existing player and do
        // nothing when there is none.
        if (mPlayer != null) {
            mPlayer.reset();
        }
    }

    @Override
    public void resetPlayer() {
        if (mPlayer != null) {
            mPlayer.reset();
        }
    }

    @Override
    public void resume() {
        // When no player exists isPlaying() gives false, so the method goes on to the check below,
        // which then skips the call.
        if (!validateVideoParams() || isPlaying()) {
            return;
        }
        // 小程序应用在后台无需resume，需要调用resume之前需要先判断是否处于前台
        if (mIsForeground && mPlayer != null) {
            mPlayer.resume();
        }
    }

    @Override
    public void seekTo(int position) {
        if (!validateVideoParams()) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.seekTo(position);
        }
    }

    @Override
    public void setFullScreen(boolean isFullScreen, int direction) {
        if (mPlayer != null) {
            mPlayer.setFullScreen(isFullScreen, direction);
        }
    }

    @Override
    public void setListener(IAdVideoPlayerListener listener) {
        mListener = listener;
    }

    @Override
    public void setSupportOrientation(boolean isSupport) {
        if (mPlayer != null) {
            mPlayer.setSupportOrientation(isSupport);
        }
    }

    @Override
    public void setVideoHolder(FrameLayout videoHolder) {
        if (mPlayer != null) {
            mPlayer.setVideoHolder(videoHolder);
        }
    }

    @Override
    public void start() {
        if (!validateVideoParams()) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    @Override
    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer = null;
        }
    }

    @Override
    public void updatePlayerConfigInternal(VideoParams videoParams, boolean notify) {
        // The notify flag is passed straight to the player, and with no player only the new params
        // are kept.
        mParams = parseVideoParams(videoParams);
        if (mPlayer != null) {
            mPlayer.updatePlayerConfigInternal(mParams, notify);
        }
    }

    @Override
    public void handleInitRecord() {
    }

    private boolean validateVideoParams() {
        // Params count as valid only when they exist and have a non-empty src, and "" counts as
        // missing.
        return mParams != null && !TextUtils.isEmpty(mParams.mSrc);
    }

    private void attachPlayerContext() {
        // parseVideoParams always sets mPlayerId to a non-empty constant, so after create() this
        // check passes.
        if (!TextUtils.isEmpty(mPlayerID)) {
            SwanAppPlayerManager.addPlayerContext(this);
        }
    }

    @Override
    public DefaultAdVideoPlayerImpl create(Context context, @NonNull VideoParams params) {
        // The context and params must be stored before getPlayer(), because the player factory
        // reads both.
        mContext = context;
        mParams = parseVideoParams(params);
        mPlayerID = mParams.mPlayerId;
        getPlayer();
        //创建完毕才进行关联
        attachPlayerContext();
        return this;
    }

    @Override
    public int getPlayerType() {
        return 1;
    }

    @Override
    public Object getPlayerObject() {
        // The adapter returns itself rather than the underlying player.
        return this;
    }

    @Override
    public void onAppForegroundChanged(boolean foreground) {
    }

    @Override
    public String getPlayerId() {
        return mPlayerID;
    }
}
