/*
 * Reward-video ad that runs an add-to-desktop interaction instead of playing a video, and reports
 * the outcome through the reward-video lifecycle callbacks. doLoad asks the interaction whether
 * adding is allowed, then posts load success or failure. doShow posts a task that calls execute
 * with the shared callback and then reports show and play start. The callback records a statistics
 * event, then on the main handler reports completion and reward followed by close, or an error
 * followed by close. The callback entries and the outer posted tasks check state 5 before they
 * act.
 */
package com.ixtavio.mobad.ad;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.AdContext;
import com.ixtavio.mobad.IAddDesktopInteraction;
import com.ixtavio.mobad.ad.rewardvideo.IRewardVideoAdListener;
import com.ixtavio.mobad.cmn.func.utils.STEventUtils;
import com.ixtavio.mobad.common.utils.MainHandler;
import com.ixtavio.mobad.statead.AbsRewardVideoStateAd;

public class BasisRewardVideoAd extends AbsRewardVideoStateAd {
    private static final String TAG = "BasisRewardVideoAd";
    private IAddDesktopInteraction mInteraction;
    private AdContext mContext;
    private String mReqId;
    private String mPosId;

    private IAddDesktopInteraction.Callback mCallback = new IAddDesktopInteraction.Callback() {
        @SuppressWarnings("rawtypes")
		@Override
        public void onExecFail(final int code, final String str) {
            LogTool.d(TAG, "onExecFail code = " + code + "," + str);
            // state 5: ad already destroyed
            if (currentState() == 5) {
                return;
            }
            STEventUtils.recordAddDesktopFailEvent(mContext, mReqId, mPosId, code);
            MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the task because the state can change between posting
                    // and running.
                    if (currentState() == 5) {
                        return;
                    }
                    onVideoPlayError("show fail with error code =" + code + "," + str);
                    onVideoPlayClose(0);
                    onAdClose();
                }
            });
        }

        @Override
        public void onExecSuccess() {
            LogTool.d(TAG, "onExecSuccess");
            if (currentState() == 5) {
                return;
            }
            STEventUtils.recordAddDesktopSuccessEvent(mContext, mReqId, mPosId);
            MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (currentState() == 5) {
                        return;
                    }
                    onVideoPlayComplete();
                    onReward();
                    // Close is posted on its own, so it runs only after tasks already queued
                    // behind this one, including anything that the complete and reward callbacks
                    // post.
                    MainHandler.post(new Runnable() {
                        @SuppressWarnings("rawtypes")
                        @Override
                        public void run() {
                            onVideoPlayClose(0);
                            onAdClose();
                        }
                    });
                }
            });
        }
    };

    public BasisRewardVideoAd(AdContext context, String posId, IRewardVideoAdListener callBack, IAddDesktopInteraction interaction) {
        super(callBack);
        // Keeps the application-level context; doShow later takes a Context from it to run the
        // interaction.
        mContext = context.getApplicationContext();
        mInteraction = interaction;
        mPosId = posId;
    }

    @Override
    public boolean doLoad(String reqId) {
        mReqId = reqId;
        // doLoad returns true on both paths. The real outcome comes later on the main handler,
        // through onLoadSucc or onLoadFailed(-1, ...).
        if (!mInteraction.allowToAddDesktop()) {
            LogTool.d(TAG, "not allow to add");
            MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onLoadFailed(-1, "load but not allow to add");
                }
            });
        } else {
            LogTool.d(TAG, "allow to add");
            MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onLoadSucc();
                }
            });
        }
        return true;
    }

    @SuppressWarnings("rawtypes")
	@Override
    public boolean doShow(final boolean isMuted) {
        LogTool.d(TAG, "allow to do doShow");
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (currentState() == 5) {
                    return;
                }
                // Show and play-start are reported in the same task, right after execute returns.
                // Completion or error is reported only through mCallback.
                mInteraction.execute(mContext.getContext(), mCallback);
                onAdShow();
                onVideoPlayStart();
            }
        });
        return true;
    }

    @Override
    public int getRewardScene() {
        return 1;
    }

    @Override
    public int dispatchMode() {
        return 0;
    }
}
