/*
 * Starts the ad SDK and builds each kind of ad object on top of it. init has to succeed first: it
 * sets mHasMobInited, stores the app id and logo URL, pushes personalization, monitoring and
 * privacy settings into GlobalSetting, then initializes and starts the SDK through GDTAdSdkWrapper
 * and reports the outcome to the IInitListener. Each create method returns null before that, or
 * when its context is null, and otherwise gives the new ad its own mService.copy(). check verifies
 * the manifest provider once and caches the answer, while exit clears the privacy snapshot and the
 * init flag so that init can run again.
 */
package com.ixtavio.mobad.gdt;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ixtavio.cmn.an.logan.LogTool;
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
import com.ixtavio.mobad.ad.service.IService;
import com.ixtavio.mobad.ad.splash.IHotSplashAd;
import com.ixtavio.mobad.ad.splash.ISplashAd;
import com.ixtavio.mobad.ad.splash.ISplashAdListener;
import com.ixtavio.mobad.ad.splash.SplashAdParams;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.common.download.IFileLoader;
import com.ixtavio.mobad.common.utils.ComponentUtils;
import com.ixtavio.mobad.gdt.wrapper.ExceptionUtils;
import com.ixtavio.mobad.gdt.wrapper.GDTAdSdkWrapper;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class GDTAdCreator extends IAdCreator.Default {

    private static final String TAG = "GDTAdCreator";

    private static final String URI_FILE_SUFFIX = ".gdt.fileprovider";
    /**
     * init chooses between these two from mService.allowPersonalRecommend().
     */
    private static final int PERSON_STATE_OPEN = 0;
    private static final int PERSON_STATE_CLOSE = 1;
    /**
     * 广点通广告展示与加载所需要的参数
     */
    private String mAppId = "";
    private String mLogoUrl;
    /**
     * Set by the first init that wins the compareAndSet and reset by exit or by an empty app id;
     * each create method reads it.
     */
    private AtomicBoolean mHasMobInited = new AtomicBoolean(false);
    /**
     * 依赖的各种组件
     */
    private IService mService;
    private IFileLoader mFileLoader;
    private IBitmapCache mBitmapCache;
    private IPrivacyShowFactory mPrivacyShowFactory;
    /**
     * gdt广告特殊设定参数，各版本sdk的广告失效时间
     */
    private int mInterstitialAdEnableTime = 1000 * 60 * 10;
    private int mInterstitialVideoEnableTime = 1000 * 60 * 10;
    /**
     * Each window is 600000 ms; the reward value goes to GDTRewardedVideoAd.
     */
    private int mRewardVideoEnableTime = 1000 * 60 * 10;

    /**
     * Cached result of check; once it is set, later calls return it without looking at the
     * context.
     */
    private CheckResult mCheckResult;


    public GDTAdCreator(IFileLoader fileLoader, IBitmapCache bitmapCache, IPrivacyShowFactory privacyShowFactory, IService service) {
        this.mService = service;
        this.mFileLoader = fileLoader;
        this.mBitmapCache = bitmapCache;
        this.mPrivacyShowFactory = privacyShowFactory;
    }

    /**
     * Sends a conversion optimization map with hieib set to false; init calls this before the SDK
     * starts.
     */
    private static void closeMonitor() {
        Map<String, Boolean> convOptimizeInfo = new HashMap<>();
        convOptimizeInfo.put("hieib", false);
        GlobalSetting.setConvOptimizeInfo(convOptimizeInfo);
    }

    @Override
    public CheckResult check(Context context) {
        if(mCheckResult != null){
            return mCheckResult;
        }
        // Quick engine hosts skip the manifest check and pass; any other host must declare a
        // provider for the package name plus URI_FILE_SUFFIX.
        if (!mService.isQuickEngine()) {
            String packageName = context.getPackageName();
            String uriString = "content://" + packageName + URI_FILE_SUFFIX;
            Uri uri = Uri.parse(uriString);
            boolean hasProviderDefine = ComponentUtils.checkProvider(context, uri);
            if (!hasProviderDefine) {
                // A failing result is cached as well, so this instance keeps returning it on later
                // calls.
                mCheckResult =  new CheckResult(false, "has not config provider in manifest: " + URI_FILE_SUFFIX);
            }else {
                mCheckResult =  new CheckResult(true, "");
            }
        }else {
            mCheckResult =  new CheckResult(true, "");
        }
        return mCheckResult;
    }

    @Override
    public IBannerAd createBannerAd(Activity context, String sourcePosId, String posId, boolean isClose, BannerParams bannerParams, IBannerAdListener listener) {
        LogTool.d(TAG, "createBannerAd:" + posId);
        if (!mHasMobInited.get()) {
            LogTool.d(TAG, "createBannerAd but not init");
            return null;
        }
        if (context == null) {
            LogTool.d(TAG, "createBannerAd but context is null");
            return null;
        }
        // Each ad receives its own result of mService.copy() instead of the shared mService.
        return new GDTBannerAd(context, sourcePosId, posId, isClose, bannerParams, mPrivacyShowFactory, listener, mFileLoader, mBitmapCache, mService.copy());
    }

    @Override
    public IHotSplashAd createHotSplashAd(Context context, String sourcePosId, String posId, SplashAdParams splashAdParams, ISplashAdListener listener) {
        LogTool.d(TAG, "createSplashAd:" + posId);
        if (!mHasMobInited.get()) {
            LogTool.d(TAG, "createSplashAd but not init");
            return null;
        }
        if (context == null) {
            LogTool.d(TAG, "createSplashAd but context is null");
            return null;
        }
        // Builds the same GDTSplashAd as createSplashAd but accepts a plain Context instead of an
        // Activity.
        return new GDTSplashAd(context, mAppId, sourcePosId, posId, splashAdParams, listener, mService.copy());
    }



    @Override
    public IInterstitialAd createInterstitialAd(Activity context, String sourcePosId, String posId, InterstitialParams interstitialParams, IInterstitialAdListener listener) {
        LogTool.d(TAG, "createInterstitialAd:" + posId);
        if (!mHasMobInited.get()) {
            LogTool.d(TAG, "createInterstitialAd but not init");
            return null;
        }
        if (context == null) {
            LogTool.d(TAG, "createInterstitialAd  but context is null");
            return null;
        }
        // The interstitial ad gets mInterstitialVideoEnableTime as its valid time.
        return new GDTInterstitialAd(context, mAppId, sourcePosId, posId, mInterstitialVideoEnableTime, listener, mService.copy(), interstitialParams);
    }

    @Override
    public INativeAdvanceAd createNativeAdvanceAd(Context context, String sourcePosId, String posId, int adCount, int size, INativeAdvanceLoadListener listener, IPrivacyShowFactory privacyShowFactory) {
        LogTool.d(TAG, "createNativeAdvanceAd:" + posId);
        if (!mHasMobInited.get()) {
            LogTool.d(TAG, "createNativeAdvanceAd but not init");
            return null;
        }
        if (context == null) {
            LogTool.d(TAG, "createNativeAdvanceAd but context is null");
            return null;
        }
        // size is passed before adCount, the reverse of this method's parameter order; the
        // privacyShowFactory argument is used here, not mPrivacyShowFactory.
        return new GDTNativeAd(context, mAppId, sourcePosId, posId, size, adCount, mLogoUrl, listener, privacyShowFactory, mService.copy());
    }

    @Override
    public INativeTemplateAd createNativeTempletAd(Context context, NativeAdSize nativeAdSize, String sourcePosId, String posId, INativeTempletAdListener listener) {
        LogTool.d(TAG, "createNativeTempletAd:" + posId);
        if (!mHasMobInited.get()) {
            LogTool.d(TAG, "createNativeTempletAd but not init");
            return null;
        }
        if (context == null) {
            LogTool.d(TAG, "createNativeTempletAd but context is null");
            return null;
        }
        return new GDTNativeTemplateAd(context, nativeAdSize, mAppId, sourcePosId, posId, listener, mService.copy());
    }

    @Override
    public IRewardVideoAd createRewardVideoAd(Context context, String sourcePosId, String posId, boolean preloadFlag, IRewardVideoAdListener listener) {
        LogTool.d(TAG, "createRewardVideoAd:" + posId);
        if (!mHasMobInited.get()) {
            LogTool.d(TAG, "createRewardVideoAd but not init");
            return null;
        }
        if (context == null) {
            LogTool.d(TAG, "create reward video but context is null");
            return null;
        }
        // preloadFlag is not passed on to the ad.
        return new GDTRewardedVideoAd(context, mAppId, sourcePosId, posId, mRewardVideoEnableTime, listener, mService.copy());
    }

    @Override
    public ISplashAd createSplashAd(Activity context, String sourcePosId, String posId, SplashAdParams splashAdParams, ISplashAdListener listener) {
        LogTool.d(TAG, "createSplashAd:" + posId);
        if (!mHasMobInited.get()) {
            LogTool.d(TAG, "createSplashAd but not init");
            return null;
        }
        if (context == null) {
            LogTool.d(TAG, "createSplashAd but context is null");
            return null;
        }
        return new GDTSplashAd(context, mAppId, sourcePosId, posId, splashAdParams, listener, mService.copy());
    }

    @Override
    public void exit() {
        CustomController.exit();
        // Only flips true to false, so a later init can claim the flag again; nothing here stops
        // the SDK itself.
        mHasMobInited.compareAndSet(true, false);
    }

    @Override
    public void init(Context context, String appId, String packageName, String logoUrl, boolean isDebug, IInitListener initListener) {
        // Without a service nothing is set up and initListener is never called.
        if(mService == null){
            LogTool.d(TAG,"init but null mService");
            return;
        }
        // The app id goes to ExceptionUtils on every call, even when init has already run.
        ExceptionUtils.setAppId(appId);
        // Only the first caller initializes; repeated or concurrent calls skip everything below
        // and never call initListener.
        if (mHasMobInited.compareAndSet(false, true)) {
            LogTool.d(TAG, "init appId:" + appId + "," + mService.allowPersonalRecommend());
            this.mAppId = appId;
            this.mLogoUrl = logoUrl;

            // A null or empty app id releases the flag and returns without calling initListener,
            // so init can be tried again; mAppId and mLogoUrl have already been overwritten at
            // this point.
            if(TextUtils.isEmpty(mAppId)){
                mHasMobInited.set(false);
                return;
            }
            int personalState = PERSON_STATE_OPEN;
            if (!mService.allowPersonalRecommend()) {
                personalState = PERSON_STATE_CLOSE;
            }
            GlobalSetting.setPersonalizedState(personalState);//设置个性化推荐，0表示个性化推荐开，1表示个性化推荐关
            // These GlobalSetting calls come before initWithoutStart and start, so the SDK starts
            // with the personalization, monitoring and privacy choices already in place.
            closeMonitor();
            CustomController.refreshAgreePrivacyInfoIfNeed(mService);
            // Initialization and start are two separate wrapper calls; start's listener forwards
            // either the failure text, built from e.toString(), or success to initListener.
            GDTAdSdkWrapper.initWithoutStart(context, appId,mService, ExceptionUtils.getExtraMap("", ""));
            GDTAdSdkWrapper.start(new GDTAdSdk.OnStartListener() {
                @Override
                public void onStartFailed(Exception e) {
                    String msg = "GDTAdSdk.start init ： onStartFailed " + e.toString();
                    LogTool.d(TAG, msg);
                    initListener.onFailed(msg);
                }

                @Override
                public void onStartSuccess() {
                    LogTool.d(TAG, "GDTAdSdk.start init ： onStartSuccess ");
                    initListener.onSuccess();
                }
            },mService, ExceptionUtils.getExtraMap("", ""));
        }

    }

    @Override
    public IInterstitialVideoAd createInterstitialVideoAd(Activity context, String sourcePosId, String posId, boolean preloadFlag, IInterstitialVideoAdListener listener) {
        // This creator does not build interstitial video ads and always returns null.
        return null;
    }

    @Override
    public INativeAd createNativeAd(Context context, String sourcePosId, String posId, INativeAdListener listener) {
        // Plain native ads are not built here either; the method always returns null.
        return null;
    }
}
