/*
 * Builds ad objects by wrapping each request in a delegator from the delegator package. Every
 * delegator gets the shared dispatch params, the same channel list and reserve channel references,
 * the strategy version and the controller passed to the constructor. Six ad kinds get delegators:
 * banner, interstitial, interstitial video, native advance, native template and reward video. Hot
 * splash, plain native and splash requests return null. check always passes, and init and exit do
 * nothing, so an instance is usable as soon as it is constructed.
 */
package com.ixtavio.mobad.factory;

import android.app.Activity;
import android.content.Context;

import com.ixtavio.mobad.ad.IAdCreator;
import com.ixtavio.mobad.ad.IInitListener;
import com.ixtavio.mobad.ad.banner.BannerParams;
import com.ixtavio.mobad.ad.banner.IBannerAd;
import com.ixtavio.mobad.ad.banner.IBannerAdListener;
import com.ixtavio.mobad.ad.interstitial.IInterstitialAd;
import com.ixtavio.mobad.ad.interstitial.IInterstitialAdListener;
import com.ixtavio.mobad.ad.interstitial.IInterstitialVideoAd;
import com.ixtavio.mobad.ad.interstitial.IInterstitialVideoAdListener;
import com.ixtavio.mobad.ad.interstitial.InterstitialParams;
import com.ixtavio.mobad.ad.nativead.INativeAd;
import com.ixtavio.mobad.ad.nativead.INativeAdListener;
import com.ixtavio.mobad.ad.nativead.INativeAdvanceAd;
import com.ixtavio.mobad.ad.nativead.INativeAdvanceLoadListener;
import com.ixtavio.mobad.ad.nativead.INativeTemplateAd;
import com.ixtavio.mobad.ad.nativead.INativeTempletAdListener;
import com.ixtavio.mobad.ad.nativead.NativeAdSize;
import com.ixtavio.mobad.ad.privacy.IPrivacyShowFactory;
import com.ixtavio.mobad.ad.rewardvideo.IRewardVideoAd;
import com.ixtavio.mobad.ad.rewardvideo.IRewardVideoAdListener;
import com.ixtavio.mobad.ad.splash.IHotSplashAd;
import com.ixtavio.mobad.ad.splash.ISplashAd;
import com.ixtavio.mobad.ad.splash.ISplashAdListener;
import com.ixtavio.mobad.ad.splash.SplashAdParams;
import com.ixtavio.mobad.bservice.config.DispatchModel;
import com.ixtavio.mobad.factory.delegator.BannerAdDelegator;
import com.ixtavio.mobad.factory.delegator.InterstitialAdDelegator;
import com.ixtavio.mobad.factory.delegator.InterstitialVideoAdDelegator;
import com.ixtavio.mobad.factory.delegator.NativeAdvanceAdDelegator;
import com.ixtavio.mobad.factory.delegator.NativeTemplateAdDelegator;
import com.ixtavio.mobad.factory.delegator.RewardVideoAdDelegator;
import com.ixtavio.mobad.factory.delegator.params.BaseDispatchParams;

import java.util.List;

/**
 * 链路工厂
 */
public class DelegatorAdCreator extends IAdCreator.Default {
    /**
     * Dispatch params handed unchanged to every delegator this creator builds.
     */
    private BaseDispatchParams mParams;
    /**
     * Controller passed as the last, or next to last, argument of every delegator, together with
     * the channel data below.
     */
    private final AdCreatorController mAdCreatorController;
    /**
     * Channel entries from the dispatch model; each create method passes this same list reference
     * next to the reserve entry.
     */
    private final List<DispatchModel.ChannelEntity> channelEntityList;
    private final DispatchModel.ChannelEntity reserveChannelEntity;
    /**
     * Strategy version received as the constructor's version argument and forwarded to every
     * delegator.
     */
    private final long mStrategyVersion;

    public DelegatorAdCreator(BaseDispatchParams params, List<DispatchModel.ChannelEntity> channelEntityList, DispatchModel.ChannelEntity reserveChannelEntity, long version, AdCreatorController adCreatorController) {
        mParams = params;
        this.channelEntityList = channelEntityList;
        this.reserveChannelEntity = reserveChannelEntity;
        mAdCreatorController = adCreatorController;
        mStrategyVersion = version;
    }

    /**
     * Reports success with an empty message without looking at the context, so a check never
     * blocks this creator.
     */
    @Override
    public CheckResult check(Context context) {
        return new CheckResult(true, "");
    }

    /**
     * Builds a banner delegator, forwarding activeLoadAd and bannerParams along with the shared
     * dispatch data.
     */
    @Override
    public IBannerAd createBannerAd(Activity activity, String posId, String adToken, boolean activeLoadAd, BannerParams bannerParams, IBannerAdListener adListener) {
        return new BannerAdDelegator(activity, posId, mParams, activeLoadAd, bannerParams, adListener, channelEntityList, reserveChannelEntity, mStrategyVersion, mAdCreatorController);
    }


    /**
     * Builds an interstitial delegator; interstitialParams goes last, after the controller, unlike
     * the other delegators.
     */
    @Override
    public IInterstitialAd createInterstitialAd(Activity activity, String posId, String adToken, InterstitialParams interstitialParams, IInterstitialAdListener adListener) {
        return new InterstitialAdDelegator(activity, posId, mParams, adListener, channelEntityList, reserveChannelEntity, mStrategyVersion, mAdCreatorController, interstitialParams);
    }

    /**
     * Builds an interstitial video delegator and forwards activeLoadAd after the listener.
     */
    @Override
    public IInterstitialVideoAd createInterstitialVideoAd(Activity activity, String posId, String adToken, boolean activeLoadAd, IInterstitialVideoAdListener adListener) {
        return new InterstitialVideoAdDelegator(activity, posId, mParams, adListener, activeLoadAd, channelEntityList, reserveChannelEntity, mStrategyVersion, mAdCreatorController);
    }

    /**
     * Builds a native advance delegator on a plain Context and hands it privacyShowFactory as its
     * final argument.
     */
    @Override
    public INativeAdvanceAd createNativeAdvanceAd(Context context, String posId, String adToken, int nativeAdCount, int adMediaType, INativeAdvanceLoadListener adListener, IPrivacyShowFactory privacyShowFactory) {
        return new NativeAdvanceAdDelegator(context, posId, mParams, adListener, channelEntityList, reserveChannelEntity, mStrategyVersion, mAdCreatorController, privacyShowFactory);
    }

    /**
     * Builds a native template delegator with nativeAdSize placed before the position id.
     */
    @Override
    public INativeTemplateAd createNativeTempletAd(Context context, NativeAdSize nativeAdSize, String posId, String adToken, INativeTempletAdListener adListener) {
        return new NativeTemplateAdDelegator(context, nativeAdSize, posId, mParams, adListener, channelEntityList, reserveChannelEntity, mStrategyVersion, mAdCreatorController);
    }

    /**
     * Builds a reward video delegator and forwards landscapeToPortrait after the listener.
     */
    @Override
    public IRewardVideoAd createRewardVideoAd(Context context, String posId, String token, boolean landscapeToPortrait, IRewardVideoAdListener iRewardVideoAdListener) {
        return new RewardVideoAdDelegator(context, posId, mParams, iRewardVideoAdListener, landscapeToPortrait, channelEntityList, reserveChannelEntity, mStrategyVersion, mAdCreatorController);
    }

    /**
     * Returns null, so callers must handle the absence of a hot splash ad from this creator.
     */
    @Override
    public IHotSplashAd createHotSplashAd(Context context, String posId, String adToken, SplashAdParams splashAdParams, ISplashAdListener adListener) {
        return null;
    }

    /**
     * Returns null; no plain native ad is produced here.
     */
    @Override
    public INativeAd createNativeAd(Context context, String posId, String adToken, INativeAdListener adListener) {
        return null;
    }

    /**
     * Returns null; no splash ad is produced here.
     */
    @Override
    public ISplashAd createSplashAd(Activity activity, String posId, String adToken, SplashAdParams splashAdParams, ISplashAdListener adListener) {
        return null;
    }

    /**
     * Nothing to release; the delegators hold the shared channel data.
     */
    @Override
    public void exit() {
    }

    /**
     * Intentionally empty; this creator needs no SDK init before creating delegators.
     */
    @Override
    public void init(Context context, String appId, String appKey, String appSecret, boolean debug, IInitListener initListener) {
    }
}
