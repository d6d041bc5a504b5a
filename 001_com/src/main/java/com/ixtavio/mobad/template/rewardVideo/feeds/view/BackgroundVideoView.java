/*
 * Wraps an injected video player so it plays on a loop inside this layout at zero size. setUrl
 * loads the first non-empty path once and sets the volume. The completion callback restarts
 * playback until destroy sets the shared mDestroy flag. Player errors get an extra key and are
 * passed to an optional action listener.
 */
package com.ixtavio.mobad.template.rewardVideo.feeds.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ixtavio.mobad.common.video.IVideoPlayer;
import com.ixtavio.mobad.common.video.IVideoPlayerListener;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.cmn.baseview.BaseRelativeLayout;

import java.util.Map;

public class BackgroundVideoView extends BaseRelativeLayout {

    private IVideoPlayer mIVideoPlayer;

    private String mBgmMusic;

    private boolean mDestroy = false;

    private View mAdVideoView;

    private IAdTemplate.ActionListener mListener;

    public static BackgroundVideoView createBackgroundVideoView(Context context, IVideoPlayer player){
        return new BackgroundVideoView(context, player);
    }

    public BackgroundVideoView(Context context, IVideoPlayer player) {
        super(context);
        initView(player);
    }

    /**
     * When player is null nothing is added and mIVideoPlayer stays null. The 0×0 layout params
     * keep the player view attached without taking visible space.
     */
    private void initView(IVideoPlayer player){
        mIVideoPlayer = player;
        if (mIVideoPlayer != null) {
            mIVideoPlayer.setVideoPlayerListener(mPlayerListener);
            mAdVideoView = mIVideoPlayer.getPlayerView();
            LayoutParams layoutParams = new LayoutParams(0, 0);
            addView(mAdVideoView, layoutParams);
        }
    }


    /**
     * mDestroy is set before the player is paused and released, so an onComplete that arrives
     * during teardown does not restart playback.
     */
    public void destroy() {
        mDestroy = true;
        if (mIVideoPlayer != null) {
            mIVideoPlayer.pause();
            mIVideoPlayer.release();
        }
        this.removeAllViews();
    }

    /**
     * Only the first non-empty path is applied; later calls are ignored because mBgmMusic is then
     * non-null. A visibility of 1 gives full volume (1.0f) and any other value mutes (0.0f).
     */
    public void setUrl(String bgMusic, int bgMusicVisibility) {
        if(TextUtils.isEmpty(bgMusic)){
            return;
        }
        if (mBgmMusic == null) {
            mIVideoPlayer.setVideoPath(bgMusic, false);
            mIVideoPlayer.setVolume(bgMusicVisibility == 1 ? 1.0f : 0.0f);
            mBgmMusic = bgMusic;
        }

    }

    private IVideoPlayerListener mPlayerListener = new IVideoPlayerListener() {

        @Override
        public void onPrepare() {

        }

        @Override
        public void onRenderFirstFrame() {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onResume() {

        }

        @Override
        public void onComplete() {
            // Restarting on each completion makes playback loop, and this check is what ends the
            // loop after destroy.
            if (mDestroy) {
                return;
            }
            mIVideoPlayer.start();
        }

        @Override
        public void onBufferingStart() {

        }

        @Override
        public void onBufferingEnd() {

        }

        @Override
        public void onError(Map<String, String> extra) {
            // The map is forwarded only when a listener is set, after the errFeedsVideo key is
            // added with an empty value.
            if (mListener != null) {
                extra.put("errFeedsVideo", "");
                mListener.onError(extra);
            }
        }
    };

    public void setListener(IAdTemplate.ActionListener listener){
        mListener = listener;
    }

}
