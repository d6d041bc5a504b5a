/*
 * Reward video base on AbsStateShowAd that turns playback, reward, click and landing-page events
 * into IRewardVideoAdListener calls, each skipped once currentState() reads 5. Showing goes
 * through the inherited showAd(Callable), with the subclass's doShow(boolean) as the task.
 */
package com.ixtavio.mobad.statead;

import android.app.Activity;

import com.ixtavio.mobad.ad.rewardvideo.IRewardVideoAd;
import com.ixtavio.mobad.ad.rewardvideo.IRewardVideoAdListener;

import java.util.concurrent.Callable;

public abstract class AbsRewardVideoStateAd extends AbsStateShowAd implements IRewardVideoAd {
    /**
     * Never cleared in this class, so the state-5 checks are what silence callbacks after
     * destruction.
     */
    private IRewardVideoAdListener mListener;

    public AbsRewardVideoStateAd(IRewardVideoAdListener listener) {
        super(listener);
        mListener = listener;
    }

    public AbsRewardVideoStateAd(int loadTimeout,IRewardVideoAdListener listener) {
        super(loadTimeout,listener);
        mListener = listener;
    }

    /**
     * Default: no fallback show is offered.
     */
    public boolean showFallBack() {
        return false;
    }

    /**
     * A failed show is told to the listener as a failure; the ad's state stays as it is.
     */
    public final void onShowAdFailed(int errCode, String errMsg) {
        if (currentState() == 5) {
            return;
        }
        notifyAdFailed(errCode, errMsg);
    }

    /**
     * Passes the caller's click start time through unchanged.
     */
    public final void onAdClick(long clickStartTime) {
        if (currentState() == 5) {
            return;
        }
        if (null != mListener) {
            mListener.onAdClick(clickStartTime);
        }
    }

    /**
     * Reward parameters are forwarded as given; their meaning is left to the listener.
     */
    public final void onReward(Object... rewardParams) {
        if (currentState() == 5) {
            return;
        }
        if (null != mListener) {
            mListener.onReward(rewardParams);
        }
    }

    public final void onVideoPlayStart() {
        if (currentState() == 5) {
            return;
        }
        if (null != mListener) {
            mListener.onVideoPlayStart();
        }
    }

    public final void onVideoPlayError(String errMsg) {
        if (currentState() == 5) {
            return;
        }
        if (null != mListener) {
            mListener.onVideoPlayError(errMsg);
        }
    }

    public final void onVideoPlayComplete() {
        if (currentState() == 5) {
            return;
        }
        if (null != mListener) {
            mListener.onVideoPlayComplete();
        }
    }

    public final void onVideoPlayClose(long playTime) {
        if (currentState() == 5) {
            return;
        }
        if (null != mListener) {
            mListener.onVideoPlayClose(playTime);
        }
    }

    public final void onLandingPageOpen() {
        if (currentState() == 5) {
            return;
        }
        if (null != mListener) {
            mListener.onLandingPageOpen();
        }
    }

    public final void onLandingPageClose() {
        if (currentState() == 5) {
            return;
        }
        if (null != mListener) {
            mListener.onLandingPageClose();
        }
    }

    @Override
    public void showAd(final boolean isFullScreen) {
        // Hands the show to the inherited showAd(Callable) as a task; this method never calls
        // doShow directly.
        showAd(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return doShow(isFullScreen);
            }
        });
    }

    @Override
    public boolean doShow(Activity activity) {
        return doShow(false);
    }

    public abstract boolean doShow(boolean isFullScreen);

    @Override
    public void notifyRewarded() {
    }
}
