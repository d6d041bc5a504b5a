/*
 * Provides an ad creator that builds only rewarded-video ads. Every other factory returns null,
 * and init and exit do nothing. check() always reports success with an empty message, so callers
 * can treat this creator as usable without setup. A rewarded ad is built from the AdContext that
 * AdContextManager holds for the given context, together with the add-to-desktop interaction
 * supplied at construction, which every rewarded ad from this creator shares.
 */
package com.ixtavio.mobad;

import android.app.Activity;
import android.content.Context;

import com.ixtavio.mobad.ad.BasisRewardVideoAd;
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

public class QuickBasisCreator extends IAdCreator.Default {

    /**
     * Stored once and handed unchanged to each BasisRewardVideoAd. It is null if the caller passed
     * null.
     */
    private IAddDesktopInteraction mInteraction;

    public QuickBasisCreator(IAddDesktopInteraction interaction) {
        mInteraction = interaction;
    }

    @Override
    public IAdCreator.CheckResult check(Context context) {
        // The result does not depend on the context passed in.
        return new IAdCreator.CheckResult(true, "");
    }

    @Override
    public IRewardVideoAd createRewardVideoAd(Context context, String initAppId, String initSuccessIgnoreKey, boolean appByAwake, IRewardVideoAdListener listener) {
            // The lookup goes through the AdContextManager singleton, so a context with no
            // registered AdContext yields null instead of an ad.
            AdContext adContext = AdContextManager.getInstance().getAdContext(context);
            if (adContext == null) {
                return null;
            }
        // Of the incoming arguments, only the AdContext found above, initSuccessIgnoreKey and
        // listener reach the ad. initAppId and appByAwake are not passed on.
        return new BasisRewardVideoAd(adContext,initSuccessIgnoreKey, listener, mInteraction);
    }

    /**
     * Empty: nothing is initialised, and the listener passed in is never called from here.
     */
    @Override
    public void init(Context context, String appId, String appName, String appInstanceKey, boolean enableLog, IInitListener listener) {

    }

    @Override
    public IBannerAd createBannerAd(Activity activity, String bannerInstanceKey, String from, boolean wakeAwake, BannerParams bannerParams, IBannerAdListener listener) {
        // This creator does not build banner ads, so null is the only result.
        return null;
    }

    @Override
    public IInterstitialAd createInterstitialAd(Activity activity, String interstitialInstanceKey, String from, InterstitialParams interstitialParams, IInterstitialAdListener listener) {
        return null;
    }

    @Override
    public IInterstitialVideoAd createInterstitialVideoAd(Activity activity, String interstitialVideoInstanceKey, String from, boolean wakeAwake, IInterstitialVideoAdListener listener) {
        return null;
    }

    @Override
    public INativeAd createNativeAd(Context context, String nativeInstanceKey, String from, INativeAdListener listener) {
        return null;
    }

    @Override
    public INativeAdvanceAd createNativeAdvanceAd(Context context, String nativeInstanceKey, String from, int adCount, int materialBitWise, INativeAdvanceLoadListener listener, IPrivacyShowFactory privacyShowFactory) {
        return null;
    }

    @Override
    public INativeTemplateAd createNativeTempletAd(Context context, NativeAdSize adSize, String nativeInstanceKey, String from, INativeTempletAdListener listener) {
        // Template native ads likewise return null whatever adSize is given.
        return null;
    }

    @Override
    public ISplashAd createSplashAd(Activity activity, String splashInstanceKey, String from, SplashAdParams splashAdParams, ISplashAdListener listener) {
        return null;
    }

    @Override
    public IHotSplashAd createHotSplashAd(Context context, String splashInstanceKey, String from, SplashAdParams splashAdParams, ISplashAdListener listener) {
        return null;
    }

    /**
     * The only state held is the interaction reference, so there is nothing to release here.
     */
    @Override
    public void exit() {

    }
}
