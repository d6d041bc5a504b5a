package com.ixtavio.mobad;

import android.app.Activity;

import com.ixtavio.mobad.video.player.IRewardedVideoPlayer;

import java.lang.ref.WeakReference;

/**
 * The quick engine's rewarded video player: holds the activity the ads are shown in.
 */
public class RewardedVideoAdPlayer implements IRewardedVideoPlayer {
    private WeakReference<Activity> mActivity;

    public void setActivity(Activity activity) {
        mActivity = activity == null ? null : new WeakReference<>(activity);
    }
}
