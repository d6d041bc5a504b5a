/*
 * Wraps two ad creators, the main SDK one and an ADS one, behind a single IAdCreator. init first
 * prepares the SDK creator. It then prepares the ADS creator only when its channel is enabled, a
 * dispatch token exists and tourist mode is off. Last, it marks the delegator initialized and
 * starts MobDispatchController. Until that flag is set, every create method returns null. Banner,
 * interstitial, native advance, native template and reward ads are wrapped in delegators that
 * receive both creators, while the other ad types come straight from the SDK creator. exit clears
 * the flag and shuts down both creators and the controller, which lets init run again.
 */
package com.ixtavio.mobad.factory.delegator.mob;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.MobBaseAdCreator;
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
import com.ixtavio.mobad.ad.nativead.INativeRewardAdListener;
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
import com.ixtavio.mobad.bservice.BizServiceManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @Desc mob.main、ads.main的装饰器
 */
public class MobAdCreatorDelegator implements IAdCreator {

    private static final String TAG = "mcc_MobAdCreatorDelegator";

    /**
     * init, check and exit dereference this without a null test; only getToken tests it.
     */
    private IAdCreator mSdkAdCreator;
    /**
     * Passed to the wrapping delegators even when initAdsCreator skipped its init, so they may
     * receive a creator that was never initialized.
     */
    private IAdCreator mAdsAdCreator;
    /**
     * True only between a completed init and the next exit; it guards every create call and
     * ensures the controller is started only once.
     */
    private AtomicBoolean mHasInit = new AtomicBoolean(false);
    private Context mContext;

    public MobAdCreatorDelegator(IAdCreator sdkAdCreator, IAdCreator adsAdCreator) {
        mSdkAdCreator = sdkAdCreator;
        mAdsAdCreator = adsAdCreator;
    }

    /**
     * Each failed guard only logs and returns, so a skipped ADS init never fails the overall init;
     * in that case initListener is not handed to the ADS creator.
     */
    private void initAdsCreator(Context context, String appId, String region, String localId, boolean isDebug, IInitListener initListener) {
        // 1001: ADS渠道
        if (!BizServiceManager.getDispatchModel().isChannelEnable(1001)) {
            LogTool.i(TAG, "initAdsCreator() failed: CHANNEL_ADS does not support");
            return;
        }
        // An empty or null token skips ADS init even when the channel is enabled.
        if (TextUtils.isEmpty(BizServiceManager.getDispatchModel().getToken())) {
            LogTool.i(TAG, "initAdsCreator() failed: token is empty");
            return;
        }
        if (BizServiceManager.getInfo().isTouristMode()) {
            LogTool.i(TAG, "initAdsCreator() failed: isTouristMode=true");
            return;
        }

        // 初始化ads.main
        mAdsAdCreator.init(context, appId, region, localId, isDebug, initListener);
    }

    /**
     * 判定是否已经初始化
     */
    private boolean isInitial() {
        return mHasInit.get();
    }

    @Override
    public CheckResult check(Context context) {
        return mSdkAdCreator.check(context);
    }

    @Override
    public IBannerAd createBannerAd(Activity activity, String localId, String posId, boolean hideAutoFetchButton, BannerParams params, IBannerAdListener listener) {
        // Before init, or after exit, callers get null instead of an ad object.
        if (!isInitial()) {
            return null;
        }
        // The banner delegator receives both creators; this class does not choose between them for
        // banners.
        return new MobBannerDelegator(activity, posId, params, listener, hideAutoFetchButton,
                mSdkAdCreator, mAdsAdCreator);
    }

    @Override
    public IHotSplashAd createHotSplashAd(Context context, String localId, String region, SplashAdParams splashAdParams, ISplashAdListener listener) {
        if (!isInitial()) {
            return null;
        }
        // Hot splash ads skip the delegator layer and come only from the SDK creator.
        return mSdkAdCreator.createHotSplashAd(context, localId, region, splashAdParams, listener);
    }

    @Override
    public IInterstitialAd createInterstitialAd(Activity activity, String localId, String posId, InterstitialParams params, IInterstitialAdListener listener) {
        if (!isInitial()) {
            return null;
        }
        return new MobInterstitialDelegator(activity, posId, listener, params, mSdkAdCreator, mAdsAdCreator);
    }

    @Override
    public IInterstitialVideoAd createInterstitialVideoAd(Activity activity, String localId, String region, boolean isMuteOnStartUp, IInterstitialVideoAdListener listener) {
        if (!isInitial()) {
            return null;
        }
        return mSdkAdCreator.createInterstitialVideoAd(activity, localId, region, isMuteOnStartUp, listener);
    }

    @Override
    public INativeAd createNativeAd(Context context, String localId, String region, INativeAdListener listener) {
        if (!isInitial()) {
            return null;
        }
        return mSdkAdCreator.createNativeAd(context, localId, region, listener);
    }

    @Override
    public INativeAdvanceAd createNativeAdvanceAd(Context context, String localId, String posId, int adWidth, int adHeight, INativeAdvanceLoadListener nativeAdvanceLoadListener, IPrivacyShowFactory privacyShowFactory) {
        if (!isInitial()) {
            return null;
        }
        return new MobNativeDelegator(context, posId, adWidth, adHeight, nativeAdvanceLoadListener,
                privacyShowFactory, mSdkAdCreator, mAdsAdCreator);
    }

    @Override
    public INativeTemplateAd createNativeTempletAd(Context context, NativeAdSize adSize, String localId, String posId, INativeTempletAdListener listener) {
        if (!isInitial()) {
            return null;
        }
        return new MobNativeTemplateDelegator(context, posId, listener, adSize, mSdkAdCreator,
                mAdsAdCreator);
    }

    @Override
    public IRewardVideoAd createRewardVideoAd(Context context, String localId, String posId, boolean isMuteOnStartUp, IRewardVideoAdListener listener) {
        if (!isInitial()) {
            return null;
        }

        return new MobRewardDelegator(context, posId, listener, mSdkAdCreator, mAdsAdCreator);
    }

    @Override
    public ISplashAd createSplashAd(Activity activity, String localId, String region, SplashAdParams params, ISplashAdListener listener) {
        if (!isInitial()) {
            return null;
        }

        return mSdkAdCreator.createSplashAd(activity, localId, region, params, listener);
    }

    @Override
    public void exit() {
        // The compare-and-set makes teardown run once per init; repeated calls, or calls before
        // init, do nothing.
        if (mHasInit.compareAndSet(true, false)) {
            mSdkAdCreator.exit();
            // The ADS creator's exit runs whenever the reference is non-null, even if its init was
            // skipped.
            if (mAdsAdCreator != null) {
                mAdsAdCreator.exit();
            }
            MobDispatchController.getInstance().exit();
        }
    }

    @Override
    public String getToken(String localId, int eCPMType) {
        if (!isInitial()) {
            LogTool.e(TAG, "getToken() please init first: " + localId);
            return null;
        }
        // Returns null here just as it does before init, so callers cannot tell the two cases
        // apart.
        if (mSdkAdCreator == null) {
            return null;
        }
        return mSdkAdCreator.getToken(localId, eCPMType);
    }

    @Override
    public void init(Context context, String appId, String region, String manifestXml, boolean hiddenNavBar, IInitListener initListener) {
        // The field keeps the application context rather than the passed one; a null application
        // context aborts init with the flag still false.
        mContext = context.getApplicationContext();
        if (mContext == null) {
            LogTool.i(TAG, "init but null context");
            return;
        }
        // A failed check stops init before either creator is touched, leaving the delegator
        // uninitialized so all create calls keep returning null.
        CheckResult checkResult = this.check(context);
        if (!checkResult.isSucc) {
            return;
        }
        // 初始化mob.main
        mSdkAdCreator.init(context, appId, region, manifestXml, hiddenNavBar, initListener);

        // 初始化ads.main
        try {
            // Runs after the SDK creator's init; any exception from the ADS side is logged and
            // swallowed, so the delegator still becomes initialized.
            initAdsCreator(context, appId, region, manifestXml, hiddenNavBar, initListener);
        } catch (Exception e) {
            LogTool.w(TAG, "initAdsCreator() failed: ", e);
        }

        // 启动MobDispatchController
        if (mHasInit.compareAndSet(false, true)) {
            // Only the caller that flips the flag starts the controller, so repeated init calls
            // re-run the creators' init but start the controller once until exit resets the flag.
            MobDispatchController.getInstance().init(context);
        }
    }

    public INativeAd createNativeAd(Context context, String posId, String token, int interstitialType,
                                    INativeRewardAdListener listener) {
        if (!isInitial()) {
            return null;
        }
        // Requires the SDK creator to be a MobBaseAdCreator, since otherwise the cast throws
        // ClassCastException; this variant takes a token and interstitial type instead of a
        // region.
        return ((MobBaseAdCreator) mSdkAdCreator).createNativeAd(context, posId, token,
                interstitialType, listener);
    }

}
