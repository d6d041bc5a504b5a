/*
 * Wraps two reward video sources, one from the ads creator on channel 1001 and one from the SDK
 * creator on CHANNEL_UNION, and routes each load, show, price and bid call to the one in mTarget.
 * The counted doLoad picks mTarget through selectAd, while the bid-id doLoad always takes the SDK
 * source. Each source reports through a ListenerWrapper that forwards to the base state ad only
 * while its channel matches currentChannel(). doShow has an effect only after a doLoad has chosen
 * a target. destroyAd releases both sources and clears mTarget, after which show and bid calls do
 * nothing.
 */
package com.ixtavio.mobad.factory.delegator.mob;

import android.content.Context;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.ad.IAdCreator;
import com.ixtavio.mobad.ad.rewardvideo.IRewardVideoAd;
import com.ixtavio.mobad.ad.rewardvideo.IRewardVideoAdListener;
import com.ixtavio.mobad.bservice.BizServiceManager;
import com.ixtavio.mobad.bservice.config.DispatchModel;
import com.ixtavio.mobad.cmn.func.utils.LoadStatInfo;
import com.ixtavio.mobad.cmn.func.utils.LoadStatInfoManager;
import com.ixtavio.mobad.factory.delegator.dispatch.IDispatchAdListener;
import com.ixtavio.mobad.statead.AbsRewardVideoStateAd;

import java.util.List;

public class MobRewardDelegator extends AbsRewardVideoStateAd {

    private static final String AD_CLASS = "MobRewardDelegator";

    /**
     * Read by selectAd for the allow check and for the downgrade report; it is set once from the
     * constructor argument.
     */
    String mPosId;
	private static final String TAG = "mcc_MobRewardDelegator";
	private IRewardVideoAd mSdkAd;
	private IRewardVideoAd mAdsAd;

    private IRewardVideoAd mTarget;
    private IDispatchAdListener mListener;

    public MobRewardDelegator(Context context, String posId, IRewardVideoAdListener listener, IAdCreator sdkCreator, IAdCreator adsCreator) {
        super(listener);
        // Only a listener that also implements IDispatchAdListener receives channel-tagged
        // failures from notifyAdFailed.
        mListener = listener instanceof IDispatchAdListener ? (IDispatchAdListener) listener : null;
        mPosId = posId;
        mAdsAd = adsCreator != null ? adsCreator.createRewardVideoAd(context, posId, posId, false, new ListenerWrapper(1001)) : null;
        // The SDK source is built with the application context, while the ads source above gets
        // the caller's context as passed.
        mSdkAd = sdkCreator != null ? sdkCreator.createRewardVideoAd(context.getApplicationContext(), posId, posId, false, new ListenerWrapper(DispatchModel.ChannelEntity.CHANNEL_UNION)) : null;
    }

    @Override
    public void destroyAd() {
        // When currentState() is 5, the method returns before any teardown, so neither source is
        // destroyed on that path.
        if (currentState() == 5) {
            return;
        }

        super.destroyAd();

        if (mSdkAd != null) {
            mSdkAd.destroyAd();
        }
        
        if (mAdsAd != null) {
            mAdsAd.destroyAd();
        }

        // After these are nulled, currentChannel() returns -1, doShow returns false, setBidPrice
        // does nothing and the price getters use the base values.
        mTarget = null;
        mSdkAd = null;
        mAdsAd = null;
        
        mListener = null;
    }

    @Override
    public int dispatchMode() {
        LogTool.dArray(TAG, "dispatchMode() mTarget=", mTarget);
        return mTarget == null ? 0 : mTarget.dispatchMode();
    }

    @Override
    public boolean doLoad(String posId){
        return false;
    }

    @Override
    public boolean doLoad(String posId, int adCount) {
    	// The assignment sits inside the log argument, so Java runs selectAd before the log call;
    	// if the log is moved, the assignment must stay.
    	LogTool.dArray(TAG, "doLoad() mTarget=", (mTarget = selectAd()));
    	
        if (mTarget == null) {
            return false;
        }
        
        if (mTarget == mSdkAd) {
            // Load statistics are kept only for the SDK source, keyed by the posId argument.
            LoadStatInfoManager.getInstance().put(posId, new LoadStatInfo(AD_CLASS));
        }

        mTarget.loadAd(posId, adCount);
        return true;
    }

    @Override
    public boolean doLoad(String posId, int adCount, List<String> bidIds) {
    	// Bid-id loads always target the SDK source without the allow check, and return false when
    	// there is no SDK creator.
    	LogTool.dArray(TAG, "doLoad() mTarget=", (mTarget = mSdkAd));
    	
        if (mTarget == null) {
            return false;
        }

        mTarget.loadAd(posId, adCount, bidIds);
        return true;
    }

    @Override
    public boolean doShow(boolean vertical) {
    	LogTool.dArray(TAG, "doShow() mTarget=", mTarget);
    	
        // Returns false when no load has chosen a target yet or after destroyAd has cleared it.
        if (mTarget == null) {
            return false;
        }
        mTarget.showAd(vertical);
        return true;
    }

    @Override
    public int getPrice() {
    	LogTool.dArray(TAG, "getPrice() mTarget=", mTarget);
        return mTarget == null ? super.getPrice() : mTarget.getPrice();
    }

    @Override
    public int getReturnPrice() {
    	LogTool.dArray(TAG, "getReturnPrice() mTarget=", mTarget);
        return mTarget == null ? super.getReturnPrice() : mTarget.getReturnPrice();
    }

    @Override
    public int getRewardScene() {
        // Without a target, the reward scene defaults to 1.
        return mTarget != null ? mTarget.getRewardScene() : 1;
    }

    @Override
    public void notifyAdFailed(int errorCode, String errorMsg) {
        if (mListener != null) {
            // The failure carries the current channel, which is -1 when no target is set.
            mListener.onAdFailed(currentChannel(), errorCode, errorMsg);
        }
    }

    @Override
    public void setBidPrice(int price) {
    	LogTool.dArray(TAG, "setBidPrice() mTarget=", mTarget);
    	
        if (mTarget == null) {
            return;
        }

        mTarget.setBidPrice(price);
    }

    private int currentChannel() {
        // Before any load and after destroy this returns -1, which the 1001 wrapper never matches,
        // so that wrapper's callbacks are dropped then.
        return mTarget == null ? -1 : (mTarget == mAdsAd ? 1001 : DispatchModel.ChannelEntity.CHANNEL_UNION);
    }

    // Uses the ads channel only when allowed; otherwise releases it and falls back to the SDK ad.
    private IRewardVideoAd selectAd() {
        if (mAdsAd == null) {
            return mSdkAd;
        }
        
        // A result of 0 keeps the ads source; any other value destroys it and falls back to the
        // SDK source.
        int checkRet = MobDispatchController.getInstance().checkAdsAllow(mPosId);
        if (checkRet == 0) {
            return mAdsAd;
        }
        
        // Results other than 6 are reported with the core version before the downgrade; 6
        // downgrades without a report.
        if (checkRet != 6) {
            BizServiceManager.getStatisticManager().getWatchReporter().recordAdsDownGradeError(mPosId, checkRet, MobDispatchController.getInstance().getCoreVer());
        }
        
        // Once dropped, the ads source stays null, so later counted loads go straight to the SDK
        // source without another check.
        mAdsAd.destroyAd();
        mAdsAd = null;
        return mSdkAd;
    }
    
    /**
     * Each callback forwards only when this wrapper's channel equals currentChannel() at call
     * time, so a source that lost selection or was torn down cannot drive the base state.
     */
    public class ListenerWrapper implements IRewardVideoAdListener {
        private final int channel;

        public ListenerWrapper(int channel) {
        	this.channel = channel;
        }

        @Override
        public void onAdClick(long clickTime) {
        	if (currentChannel() != channel) {
        		return;
        	}
        	
        	// The click time from the source is not passed on.
        	MobRewardDelegator.this.onAdClick();
        }

        @Override
        public void onAdClose() {
        	if (currentChannel() != channel) {
        		return;
        	}
        	
        	MobRewardDelegator.this.onAdClose();
        }

        @Override
        public void onAdFailed(int errorCode, String errorMsg) {
        	if (currentChannel() != channel) {
        		return;
        	}
        	
        	// A source's onAdFailed is forwarded to the base as onShowAdFailed.
        	MobRewardDelegator.this.onShowAdFailed(errorCode, errorMsg);
        }

        @Override
        public void onAdReady() {
        	if (currentChannel() != channel) {
        		return;
        	}

        	// The source's ready signal is what marks the load as finished in the base state ad.
        	MobRewardDelegator.this.onLoadSucc();
        }

        @Override
        public void onAdShow(String extra) {
        	if (currentChannel() != channel) {
        		return;
        	}

        	// The extra string from the source is not passed on.
        	MobRewardDelegator.this.onAdShow();
        }

        @Override
        public void onLandingPageClose() {
        	if (currentChannel() != channel) {
        		return;
        	}
        	
        	MobRewardDelegator.this.onLandingPageClose();
        }

        @Override
        public void onLandingPageOpen() {
        	if (currentChannel() != channel) {
        		return;
        	}
        	
        	MobRewardDelegator.this.onLandingPageOpen();
        }

        @Override
        public void onReward(Object... args) {
        	if (currentChannel() != channel) {
        		return;
        	}
        	
        	// The reward arguments are passed to the base as received.
        	MobRewardDelegator.this.onReward(args);
        }

        @Override
        public void onVideoPlayClose(long playTime) {
        	if (currentChannel() != channel) {
        		return;
        	}
        	
        	MobRewardDelegator.this.onVideoPlayClose(playTime);
        }

        @Override
        public void onVideoPlayComplete() {
        	if (currentChannel() != channel) {
        		return;
        	}
        	
        	MobRewardDelegator.this.onVideoPlayComplete();
        }

        @Override
        public void onVideoPlayError(String errorMsg) {
        	if (currentChannel() != channel) {
        		return;
        	}
        	
        	MobRewardDelegator.this.onVideoPlayError(errorMsg);
        }

        @Override
        public void onVideoPlayStart() {
        	if (currentChannel() != channel) {
        		return;
        	}
        	
        	MobRewardDelegator.this.onVideoPlayStart();
        }
    }
}
