/*
 * Wraps two native template ad sources and routes each load to one of them. One source is built
 * from the ads creator on channel 1001 and the other from the SDK creator on CHANNEL_UNION, and
 * each gets a ListenerWrapper tagged with its channel. doLoad sets mTarget, through selectAd or
 * fixed to the SDK source, and then forwards the load. Price, bid and dispatch-mode calls go to
 * mTarget. Each wrapper compares its channel with currentChannel(), so only callbacks from the
 * chosen source reach the base state ad.
 */
package com.ixtavio.mobad.factory.delegator.mob;

import android.content.Context;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.ad.IAdCreator;
import com.ixtavio.mobad.ad.nativead.INativeTemplateAd;
import com.ixtavio.mobad.ad.nativead.INativeTempletAdListener;
import com.ixtavio.mobad.ad.nativead.INativeTempletAdView;
import com.ixtavio.mobad.ad.nativead.NativeAdError;
import com.ixtavio.mobad.ad.nativead.NativeAdSize;
import com.ixtavio.mobad.bservice.BizServiceManager;
import com.ixtavio.mobad.bservice.config.DispatchModel;
import com.ixtavio.mobad.cmn.func.utils.LoadStatInfo;
import com.ixtavio.mobad.cmn.func.utils.LoadStatInfoManager;
import com.ixtavio.mobad.factory.delegator.dispatch.IDispatchAdListener;
import com.ixtavio.mobad.statead.AbsNativeTemplateStateAd;

import java.util.List;

public class MobNativeTemplateDelegator extends AbsNativeTemplateStateAd {
	private static final String TAG = "mcc_MobNativeTemplateDelegator";
	private static final String AD_CLASS = "MobNativeTemplateDelegator";

    /**
     * Either source is null when its creator was null; mAdsAd is also set to null once selectAd
     * rejects it.
     */
    private INativeTemplateAd mSdkAd;
    private INativeTemplateAd mAdsAd;

    private String mPosId;

    /**
     * The source picked by the most recent counted doLoad; it stays null until then, and the
     * getters fall back to base values or 0.
     */
    private INativeTemplateAd mTarget;
    private IDispatchAdListener mListener;

    public MobNativeTemplateDelegator(Context context, String posId, INativeTempletAdListener listener, NativeAdSize size, IAdCreator sdkCreator, IAdCreator adsCreator) {
        super(listener);
        // Only a listener that also implements IDispatchAdListener gets channel-tagged failure
        // reports; any other listener leaves this null, so notifyAdFailed reports nothing.
        mListener = listener instanceof IDispatchAdListener ? (IDispatchAdListener) listener : null;
        mPosId = posId;
        // Both sources receive posId for both id arguments, and the ads source keeps the caller's
        // context as given.
        mAdsAd = adsCreator != null ? adsCreator.createNativeTempletAd(context, size, posId, posId, new ListenerWrapper(1001)) : null;
        mSdkAd = sdkCreator != null ? sdkCreator.createNativeTempletAd(context, size, posId, posId, new ListenerWrapper(DispatchModel.ChannelEntity.CHANNEL_UNION)) : null;
    }

    @Override
    public void destroyAd() {
        // When currentState() is 5, the method returns before the base teardown and before either
        // source is destroyed.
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

        // Clearing the listener stops notifyAdFailed from reporting after teardown; mTarget and
        // both source references are kept.
        mListener = null;
    }

    @Override
    public int dispatchMode() {
        return mTarget == null ? 0 : mTarget.dispatchMode();
    }

    @Override
    public boolean doLoad(String posId){
        // This overload never loads and always reports false; only the overloads with a count
        // start a load.
        return false;
    }

    @Override
    public boolean doLoad(String posId, int adCount) {
        LogTool.d(TAG, "do load");

        mTarget = selectAd();
        if (mTarget == null) {
            return false;
        }

        // Load statistics are recorded only when the SDK source is chosen, keyed by the posId
        // argument rather than mPosId.
        if (mTarget == mSdkAd) {
            LoadStatInfoManager.getInstance().put(posId, new LoadStatInfo(AD_CLASS));
        }
        
        mTarget.loadAd(posId, adCount);

        return true;
    }

    @Override
    public boolean doLoad(String posId, int adCount, List<String> bidIds) {
        LogTool.d(TAG, "do load bidIds");

        // Bid-id loads skip selectAd and always use the SDK source, so with no SDK creator this
        // returns false even when an ads source exists.
        mTarget = mSdkAd;
        if (mTarget == null) {
            return false;
        }

        mTarget.loadAd(posId, adCount, bidIds);

        return true;
    }

    @Override
    public int getPrice() {
        return mTarget == null ? super.getPrice() : mTarget.getPrice();
    }

    @Override
    public int getReturnPrice() {
        return mTarget == null ? super.getReturnPrice() : mTarget.getReturnPrice();
    }

    @Override
    public void notifyAdFailed(int errorCode, String errorMsg) {
        if (mListener != null) {
            // The failure is tagged with the channel of the current target, or CHANNEL_UNION when
            // no load has chosen one.
            mListener.onAdFailed(currentChannel(), errorCode, errorMsg);
        }
    }

    @Override
    public void setBidPrice(int price) {
        if (mTarget == null) {
            return;
        }
        mTarget.setBidPrice(price);
    }

    private int currentChannel() {
        // Only an ads-source target yields 1001. With no target or with the SDK target, the result
        // is CHANNEL_UNION, so before any load the SDK wrapper's callbacks already pass the gate.
        return mTarget == null ? DispatchModel.ChannelEntity.CHANNEL_UNION : (mTarget == mAdsAd ? 1001 : DispatchModel.ChannelEntity.CHANNEL_UNION);
    }

    // Uses the ads channel only when allowed; otherwise releases it and falls back to the SDK ad.
    private INativeTemplateAd selectAd() {
        if (mAdsAd == null) {
            return mSdkAd;
        }
        
        // A result of 0 allows the ads source; every other value downgrades to the SDK source.
        int checkRet = MobDispatchController.getInstance().checkAdsAllow(mPosId);
        if (checkRet == 0) {
            return mAdsAd;
        }
        
        // Non-zero results other than 6 are reported with the core version; 6 downgrades without a
        // report.
        if (checkRet != 6) {
            BizServiceManager.getStatisticManager().getWatchReporter().recordAdsDownGradeError(mPosId, checkRet, MobDispatchController.getInstance().getCoreVer());
        }
        
        // The rejected ads source is destroyed and dropped, so later loads skip the check and go
        // straight to the SDK source.
        mAdsAd.destroyAd();
        mAdsAd = null;
        return mSdkAd;
    }

    /**
     * Each callback checks currentChannel() at the moment it arrives, so a callback from a source
     * that is not the target is dropped. For example, after selectAd returns mAdsAd, only the 1001
     * wrapper forwards.
     */
    public class ListenerWrapper implements INativeTempletAdListener {
        private final int channel;

        public ListenerWrapper(int channel) {
        	this.channel = channel;
        }

        @Override
        public void onAdClick(INativeTempletAdView adView) {
        	if (currentChannel() != channel) {
        		return;
        	}

        	MobNativeTemplateDelegator.this.onAdClick(adView);
        }

        @Override
        public void onAdClose(INativeTempletAdView adView) {
        	if (currentChannel() != channel) {
        		return;
        	}

        	MobNativeTemplateDelegator.this.onAdClose(adView);
        }

        @Override
        public void onAdFailed(int errorCode, String errorMsg) {
        	if (currentChannel() != channel) {
        		return;
        	}
        	
        	MobNativeTemplateDelegator.this.onAdFailed(errorCode, errorMsg);
        }

        @Override
        public void onAdShow(INativeTempletAdView adView) {
        	if (currentChannel() != channel) {
        	    return;
        	}

            MobNativeTemplateDelegator.this.onAdShow(adView);
        }

        @Override
        public void onAdSuccess(List<INativeTempletAdView> adViewList) {
        	if (currentChannel() != channel) {
        		return;
        	}

        	LogTool.dArray("INativeTempletAdListener", "onAdSuccess:" + adViewList);
            // A source's success is reported to the base as a finished load together with its view
            // list.
            MobNativeTemplateDelegator.this.onLoadSucc(adViewList);
        }

        @Override
        public void onRenderFailed(NativeAdError error, INativeTempletAdView adView) {
        	if (currentChannel() != channel) {
        		return;
        	}

            MobNativeTemplateDelegator.this.onRenderFailed(error, adView);
        }

        @Override
        public void onRenderSuccess(INativeTempletAdView adView) {
        	if (currentChannel() != channel) {
        		return;
        	}

            MobNativeTemplateDelegator.this.onRenderSuccess(adView);
        }
    }
}
