package com.ixtavio.mobad;

import android.app.Activity;
import android.content.Context;

import com.ixtavio.mobad.activity.webview.IMixJsEngineCreator;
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
import com.ixtavio.mobad.cmn.func.IInteractor;
import com.ixtavio.mobad.cmn.func.adhandler.IUnlockHandler;
import com.ixtavio.mobad.cmn.privacy.IPrivacyStarter;
import com.ixtavio.mobad.cmn.service.MobManager;
import com.ixtavio.mobad.video.player.IRewardedVideoPlayer;

/**
 * The SDK's own ad creator: init hands its interactor and JS engine creator to MobManager. The
 * SDK's own ads of the standard formats are not in this build, so those create calls make none.
 */
public class MobBaseAdCreator extends IAdCreator.Default {
    protected final IRewardedVideoPlayer mRewardedVideoPlayer;
    protected final IInteractor mInteractor;
    protected final IMixJsEngineCreator mJsEngineCreator;
    protected final IPrivacyStarter mPrivacyStarter;
    protected final IUnlockHandler mUnlockHandler;
    private volatile boolean mInitial;

    public MobBaseAdCreator(IRewardedVideoPlayer rewardedVideoPlayer, IInteractor interactor,
                            IMixJsEngineCreator jsEngineCreator, IPrivacyStarter privacyStarter, IUnlockHandler unlockHandler) {
        mRewardedVideoPlayer = rewardedVideoPlayer;
        mInteractor = interactor;
        mJsEngineCreator = jsEngineCreator;
        mPrivacyStarter = privacyStarter;
        mUnlockHandler = unlockHandler;
    }

    @Override
    public void init(Context context, String appId, String debugAppId, String userId, boolean isDebug, IInitListener initListener) {
        MobManager.getInstance().init(mInteractor, mJsEngineCreator);
        mInitial = true;
        if (initListener != null) {
            initListener.onSuccess();
        }
    }

    public boolean isInitial() {
        return mInitial;
    }

    public AdContext getAdContext(Activity activity) {
        return AdContextManager.getInstance().getAdContext(activity);
    }

    @Override
    public CheckResult check(Context context) {
        return new CheckResult(true, null);
    }

    @Override
    public ISplashAd createSplashAd(Activity activity, String appId, String posId, SplashAdParams splashAdParams, ISplashAdListener splashAdListener) {
        return null;
    }

    @Override
    public IHotSplashAd createHotSplashAd(Context context, String appId, String posId, SplashAdParams splashAdParams, ISplashAdListener splashAdListener) {
        return null;
    }

    @Override
    public IBannerAd createBannerAd(Activity activity, String appId, String posId, boolean isNotch, BannerParams bannerParams, IBannerAdListener bannerAdListener) {
        return null;
    }

    @Override
    public IInterstitialAd createInterstitialAd(Activity activity, String appId, String posId, InterstitialParams interstitialParams, IInterstitialAdListener interstitialAdListener) {
        return null;
    }

    @Override
    public IInterstitialVideoAd createInterstitialVideoAd(Activity activity, String appId, String posId, boolean isMute, IInterstitialVideoAdListener listener) {
        return null;
    }

    @Override
    public INativeAd createNativeAd(Context context, String appId, String posId, INativeAdListener nativeAdListener) {
        return null;
    }

    @Override
    public INativeTemplateAd createNativeTempletAd(Context context, NativeAdSize adSize, String appId, String posId, INativeTempletAdListener nativeAdListener) {
        return null;
    }

    @Override
    public INativeAdvanceAd createNativeAdvanceAd(Context context, String appId, String posId, int customMaxCount, int tplType, INativeAdvanceLoadListener nativeAdvanceLoadListener, IPrivacyShowFactory privacyShowFactory) {
        return null;
    }

    @Override
    public IRewardVideoAd createRewardVideoAd(Context context, String appId, String posId, boolean gdprDenied, IRewardVideoAdListener rewardVideoAdListener) {
        return null;
    }

    @Override
    public void exit() {
        mInitial = false;
        MobManager.getInstance().exit();
        if (mUnlockHandler != null) {
            mUnlockHandler.destroy();
        }
    }
}
