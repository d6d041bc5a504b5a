/*
 * Entry point an ad-hosting app calls to start, configure and shut down the ad SDK, and to obtain
 * ad objects. init checks its arguments, then hands platform, SDK-version and account details to
 * BizServiceManager, configures the AdFactory singleton and reports success or failure through
 * IInitListener. Every create method and the game-box methods forward to AdFactory, so they depend
 * on the state init sets there. The setters pass per-session data such as trace data, keywords and
 * launch scene to BizServiceManager's info store. exit tears the shared singletons down in a fixed
 * order.
 */
package com.ixtavio.mobad.factory;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ixtavio.cmn.ConfigChangeManager;
import com.ixtavio.cmn.an.crypt.Base64Tool;
import com.ixtavio.cmn.an.ext.StringTool;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.env.Envirenment;
import com.ixtavio.cmn.log.LogControl;
import com.ixtavio.mobad.ad.IAdCreator;
import com.ixtavio.mobad.ad.IClassifyByAgeProvider;
import com.ixtavio.mobad.ad.IConfigChangeListener;
import com.ixtavio.mobad.ad.ICustomProvider;
import com.ixtavio.mobad.ad.IInitListener;
import com.ixtavio.mobad.ad.IShowAd;
import com.ixtavio.mobad.ad.banner.IBannerAd;
import com.ixtavio.mobad.ad.banner.IBannerAdListener;
import com.ixtavio.mobad.ad.boxad.IGameBannerAd;
import com.ixtavio.mobad.ad.boxad.IGameBoxAdListener;
import com.ixtavio.mobad.ad.boxad.IGameDrawerAd;
import com.ixtavio.mobad.ad.boxad.IGamePortalAd;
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
import com.ixtavio.mobad.ad.rewardvideo.IRewardVideoAd;
import com.ixtavio.mobad.ad.rewardvideo.IRewardVideoAdListener;
import com.ixtavio.mobad.ad.splash.IHotSplashAd;
import com.ixtavio.mobad.ad.splash.ISplashAd;
import com.ixtavio.mobad.ad.splash.ISplashAdListener;
import com.ixtavio.mobad.ad.splash.SplashAdParams;
import com.ixtavio.mobad.bservice.AccountManager;
import com.ixtavio.mobad.bservice.BizServiceManager;
import com.ixtavio.mobad.mediaplayer.Utils.VideoSoUtils;
import com.ixtavio.mobad.model.tasks.InitSdkStepReporter;
import com.ixtavio.mobad.service.ContextUtils;
import com.ixtavio.mobad.service.info.InfoManager;

import org.json.JSONObject;

public class MobAdInstance {
    private static final String TAG = "MobAdManager";
    private static final String DEFAULT_GDT_APPID = "YOUR_GDT_APP_ID";  //广点通默认AppId
    private static final String DEFAULT_TT_APPID = "YOUR_TT_APP_ID";  //TT默认AppId
    private static final String DEFAULT_XGAME_TT_APPID = "YOUR_XGAME_TT_APP_ID"; // xgame tt默认AppId
    private static final String XGAME_PACKAGENAME = "com.heytap.xgame";

    /**
     * Allowed values of the adMotionPolicy key read in setAdExtraJSONObject; checkAdMotionPolicy
     * maps any other value to DEFAULT_AD_MOTION_POLICY_ALLOW.
     */
    private static final int AD_MOTION_POLICY_DENY = 0; //禁止任何类型动画
    private static final int DEFAULT_AD_MOTION_POLICY_ALLOW = 1; // 允许所有广告插入类型动画
    private static final int AD_MOTION_POLICY_ONLY_SPLASH_DENY = 2; // 仅禁止splash广告插入类型动画
    private static final String AD_MOTION_POLICY = "adMotionPolicy";

    /**
     * JSON key whose value setAdExtraJSONObject Base64-encodes and stores as the enter mode.
     */
    private static final String ENTER_MOD = "launchScene";

    /**
     * Returns true whatever the device, so the unsupported-version branch in init is never taken.
     */
    private static boolean isSupportAnOS() {
        return true;
    }

    /**
     * Sends the reporter's result, total cost and step states as a single statistic. Only the
     * success path at the end of init calls it, so an init that returns early sends no report.
     */
    private void reportInitSdkResult() {
        if (reporter == null) {
            return;
        }
        BizServiceManager.getStatisticManager().reportInitSdkResult(reporter.getInitResult(),
                reporter.getTotalCost(), reporter.getStepStates());
    }

    /**
     * Records init step timings. init creates a new one on every call, so each init gets its own
     * record.
     */
    private InitSdkStepReporter reporter;

    /**
     * Runs in this order: argument check, platform setup, account setup, AdFactory setup,
     * debug-only config check, union check, then success. Each failing step calls
     * initListener.onFailed, which may be null, and returns. onSuccess is called only after every
     * step passes.
     */
    public void init(final Context context, final String appId, final String sversionName,
                     final String versionName, final int svc, final int vc, final long userLoginTimestamp,
                     final String extra, final String region, final IInstantInteractor interactor,
                     final boolean test, final boolean gray, IInitListener initListener,
                     final boolean hasUserAuth, final String phoneNum, final int generation,
                     final IVIPHandler vipHandler, final IClassifyByAgeProvider iClassifyByAgeProvider,
                     final int switchConfig, final IAddDesktopInteraction interaction,
                     final String kID, final String dtg,final ICustomProvider iCustomProvider) {

        // Created before validation, so a rejected call still replaces the previous reporter.
        reporter = new InitSdkStepReporter();
        // Checks only context, appId, both version names and interactor. appId is tested with
        // StringTool and the version names with TextUtils; all are treated as missing when null or
        // empty.
        if (context == null || StringTool.isNullOrEmpty(appId) || TextUtils.isEmpty(sversionName)
                || TextUtils.isEmpty(versionName) || interactor == null) {
            if (initListener != null) {
                initListener.onFailed("context or appId is null.");
            }
            return;
        }
        if(!isSupportAnOS()){
            if (initListener != null) {
                initListener.onFailed("init sdk failed! sdk not support android sdk version < 19 .");
            }
            return;
        }
        // Marks the check step finished only after both guards pass.
        if (reporter != null) {
            reporter.markCheckParamsEnd(true);
        }
        // The SdkInfo adapter reports this class's SDK version constants, plus the host's vc as
        // the cover version code.
        BizServiceManager.initInstantPlatform(context, test, appId, sversionName, svc, versionName, userLoginTimestamp, new InfoManager.SdkInfo() {
            @Override
            public int getSdkVerCode() {
                return MobAdInstance.this.getSdkVerCode();
            }

            @Override
            public String getSdkVerName() {
                return MobAdInstance.this.getSdkVerName();
            }

            @Override
            public int getCoverVerCode() {
                return vc;
            }
        }, gray, hasUserAuth, switchConfig, region, new InfoManager.InstantPlatformInfo() {
            // Cached platform version name. A null result from the interactor is not cached, so
            // each later getVersion call asks again until a non-null value comes back.
            private String mInstantVersionName;

            @Override
            public String getVersion() {
                if (mInstantVersionName == null) {
                    mInstantVersionName = interactor.getPlatformVersionName(context);
                }
                return mInstantVersionName;
            }

            @Override
            public String getSdkVersion() {
                return "";
            }

            @Override
            public boolean isInstantPlatformInstalled() {
                // Counts the platform as installed only when a non-empty version name is
                // available, which may trigger the lazy query above.
                return !TextUtils.isEmpty(getVersion());
            }

            @Override
            public void refreshForCache() {
                // Queries again even when a value is cached, replacing the stale cache.
                mInstantVersionName = interactor.getPlatformVersionName(context);
            }

        }, new InfoManager.XgamePlatformInfo() {
            // Same lazy caching as the instant-platform adapter, but for the xgame version name.
            private String mXgameVersionName;

            @Override
            public String getVersion() {
                if (mXgameVersionName == null) {
                    mXgameVersionName = interactor.getXgamePlatformVersionName(context);
                }
                return mXgameVersionName;
            }

            @Override
            public String getSdkVersion() {
                return "";
            }

            @Override
            public boolean isInstalled() {
                return !TextUtils.isEmpty(getVersion());
            }

            @Override
            public void refreshForCache() {
                mXgameVersionName = interactor.getXgamePlatformVersionName(context);
            }
        }, new InfoManager.QGExtraInfo() {
            @Override
            public long getUserLoginTimestamp() {
                return userLoginTimestamp;
            }

            @Override
            public String getSceneExtra() {
                return extra;
            }
        }, iClassifyByAgeProvider == null ? null : new InfoManager.IClassifyByAgeProvider() {
            @Override
            public String getClassifyByAge() {
                return iClassifyByAgeProvider.getClassifyByAge();
            }
        },kID,dtg,iCustomProvider);

        // Seeds the account with the phone number and generation. refreshAccount later calls the
        // same refresh.
        BizServiceManager.getAccountManager().refresh(phoneNum, generation);
        // The adapter is installed even when vipHandler is null; in that case both callbacks do
        // nothing.
        BizServiceManager.getAccountManager().setVipHandler(new AccountManager.IVIPHandler() {
            @Override
            public void onVipExercise(int i) {
                if (vipHandler != null) {
                    vipHandler.onVipExercise(i);
                }
            }

            @Override
            public void promote(String s) {
                if (vipHandler != null) {
                    vipHandler.promote(s);
                }
            }
        });
        if (reporter != null) {
            reporter.markInitEnvEnd(true);
        }
        //初始化AdFactory
        AdFactory.getInstance().init(context, appId, sversionName, versionName, svc, vc, interactor, userLoginTimestamp, extra, test, hasUserAuth, interaction);
        // The static config check runs only in debug builds, so a release build skips it and goes
        // on even when the config is invalid.
        if (Envirenment.isDebug()) {
            IAdCreator.CheckResult checkResult = AdFactory.getInstance().checkStaticConfig();
            if (!checkResult.isSucc) {
                if (null != initListener) {
                    initListener.onFailed(checkResult.msg);
                }
                LogTool.i(TAG, checkResult.msg);
                return;
            }
        }

        // 打印初始化参数
        LogTool.dArray(TAG, "init() context=", context, "appId=", appId, "packageName=", sversionName, "versionCode=", svc, "versionName=", versionName, "instantInteractor=", interactor,
                "region=", region);
        // 是否可以使用AdFactory中的AdCreator实例对象分配广告实例
        if (!AdFactory.getInstance().isUnionEnable()) {
            // Reached when AdFactory has no usable creator for handing out ads. The reporter has
            // marked env init but not creator init, and no result report is sent.
            if (null != initListener) {
                initListener.onFailed("init fail");
            }
            return;
        }

        // The video native libraries are prepared asynchronously, so init can report success
        // before that work finishes.
        VideoSoUtils.initTblGlobalsAsync(context, "");
        if (reporter != null) {
            reporter.markInitAdCreatorEnd(true);
        }
        // onSuccess fires before the statistics report is sent.
        if (null != initListener) {
            initListener.onSuccess();
        }
        if (reporter != null) {
            reportInitSdkResult();
        }
    }
    /**
     * 初始化广点通SDK下载类
     *
     * @param context
     * @param debug
     * @param enableTgapp
     */
    public void initGDTDownload(Context context, boolean debug, boolean enableTgapp) {
        // A null context ends the call before logging is set up.
        if (context == null) {
            return;
        }
        // Logging is set up before the tourist-mode check, so it is configured even when the GDT
        // init is skipped.
        LogControl.initLog(context.getApplicationContext(), debug, "",enableTgapp);
        // With enableTgapp true the GDT provider init is skipped and only a debug line is logged.
        if (enableTgapp) {
            LogTool.d("MobAdManager", "touristMode true not init gdt");
            return ;
        }
        GDTInitController.getInstance().initGDTInProvider(context.getApplicationContext());
    }

    // 空实现
    public void initTTDownload(Context context, boolean tt, String xgameTTAppId){
    }

    /**
     * 获取RewardVideoAd实例对象
     *
     * @param context       上下文对象
     * @param id            广告位Id
     * @param adListener    广告交互监听
     * @return RewardVideoAd
     */
    public IRewardVideoAd createRewardVideoAd(final Context context, final String id, final IRewardVideoAdListener adListener) {
        // This and the other create methods pass straight to the AdFactory singleton that init
        // configured, with no checks here.
        return AdFactory.getInstance().createRewardVideoAd(context, id, adListener);
    }

    /**
     * 获取SplashAd实例对象
     *
     * @param context      上下文对象
     * @param id           广告位Id
     * @param splashAdListener 广告交互监听
     * @return IHotSplashAd
     */
    public IHotSplashAd createHotSplashAd(final Context context, final String id, final ISplashAdListener splashAdListener, final SplashAdParams ipo) {
        return AdFactory.getInstance().createHotSplashAd(context, id, splashAdListener, ipo);
    }

    /**
     * 获取SplashAd实例对象
     *
     * @param activity     上下文对象
     * @param id           广告位Id
     * @param splashAdListener 广告交互监听
     * @return ISplashAd
     */
    public ISplashAd createSplashAd(final Activity activity, final String id, final ISplashAdListener splashAdListener, final SplashAdParams ipo) {
        return AdFactory.getInstance().createSplashAd(activity, id, splashAdListener, ipo);
    }

    /**
     * 获取INativeAd实例对象
     *
     * @param context   上下文对象
     * @param id        广告位Id
     * @param iNativeAdListener 广告交互监听
     * @return INativeAd
     */
    public INativeAd createNativeAd(final Context context, final String id, final INativeAdListener iNativeAdListener) {
        return AdFactory.getInstance().createNativeAd(context, id, iNativeAdListener);
    }

    /**
     * Overload that also passes a requested ad count together with a reward-aware native listener.
     */
    public INativeAd createNativeAd(Context context, String id, int adCount, INativeRewardAdListener nativeRewardAdListener) {
        return AdFactory.getInstance().createNativeAd(context, id, adCount, nativeRewardAdListener);
    }

    /**
     * 获取INativeTemplateAd实例对象
     *
     * @param context   上下文对象
     * @param id        广告位Id
     * @param size      广告位大小
     * @param iNativeTempletAdListener 广告交互监听
     * @return INativeTemplateAd
     */
    public INativeTemplateAd createNativeTempletAd(final Context context, final String id, final NativeAdSize size, final INativeTempletAdListener iNativeTempletAdListener) {
        return AdFactory.getInstance().createNativeTemplateAd(context, id, size, iNativeTempletAdListener);
    }

    /**
     * 获取INativeAdvanceAd实例对象
     *
     * @param context   上下文对象
     * @param id        广告位Id
     * @param iNativeAdvanceLoadListener 广告交互监听
     * @return INativeAdvanceAd
     */
    public INativeAdvanceAd createNativeAdvanceAd(final Context context, final String id, final INativeAdvanceLoadListener iNativeAdvanceLoadListener) {
        return AdFactory.getInstance().createNativeAdvanceAd(context, id, iNativeAdvanceLoadListener);
    }

    /**
     * 获取 InterstitialAd  实例对象
     *
     * @param activity            上下文对象
     * @param id                  广告位Id
     * @param interstitialParams  插屏广告控制参数
     * @param interstitialAdListener 广告交互监听
     * @return InterstitialAd
     */
    public IInterstitialAd createInterstitialAd(final Activity activity, final String id, final InterstitialParams interstitialParams, final IInterstitialAdListener interstitialAdListener) {
        return AdFactory.getInstance().createInterstitialAd(activity, id, interstitialParams, interstitialAdListener);
    }

    public IInterstitialVideoAd createInterstitialVideoAd(final Activity activity, final String id, final IInterstitialVideoAdListener interstitialVideoAdListener) {
        return AdFactory.getInstance().createInterstitialVideoAd(activity, id, interstitialVideoAdListener);
    }

    /**
     * 获取 BannerAd  实例对象
     *
     * @param activity         上下文对象
     * @param id               广告位Id
     * @param bannerAdListener 广告交互监听
     * @return IBannerAd
     */
    public IBannerAd createBannerAd(final Activity activity, final String id, final IBannerAdListener bannerAdListener) {
        return AdFactory.getInstance().createBannerAd(activity, id, bannerAdListener);
    }

    /**
     * 获取ISplashAd横版实例对象
     *
     * @param activity     上下文对象
     * @param id           广告位Id 
     * @param splashAdListener 广告交互监听
     * @param ipo 开屏参数
     * @return ISplashAd
     */
    public ISplashAd createLandSplashAd(final Activity activity, final String id, final ISplashAdListener splashAdListener, final SplashAdParams ipo) {
        return AdFactory.getInstance().createLandSplashAd(activity, id, splashAdListener, ipo);
    }

    /**
     * 是否不展示原生广告
     *
     * @param slotId
     * @return
     */
    public boolean isCloseNative(String slotId) {
        // The answer comes from the dispatch model's per-slot configuration.
        return BizServiceManager.getDispatchModel().isCloseNative(slotId);
    }

    /**
     * 获取SDK Version Code
     *
     * @return
     */
    public int getSdkVerCode() {
        // Also supplied to InfoManager through the SdkInfo adapter built in init.
        return 100050007;
    }

    /**
     * 获取SDK Version Name
     *
     * @return
     */
    public String getSdkVerName() {
        return "10.5.0";
    }

    /**
     * Stores the listener on the ConfigChangeManager singleton. exit destroys that singleton.
     */
    public void setConfigChangeListener(IConfigChangeListener iConfigChangeListener) {
        ConfigChangeManager.getInstance().setConfigChangeListener(iConfigChangeListener);
    }

    /**
     * With a null context it only logs an error and tears nothing down.
     */
    public void exit(Context context) {
        if (context == null) {
            LogTool.e(TAG, "exit with null context");
            return;
        }
        // The plugin context is obtained before ContextUtils.exit runs, because that call comes
        // later and tears down ContextUtils itself.
        AdFactory.exit(ContextUtils.getPluginContext(context));
        BizServiceManager.exitAll();
        ContextUtils.exit();
        ConfigChangeManager.getInstance().destroy();
    }

    public boolean isSupportedMobile() {
        // Returns the dispatch model's device-id-required flag.
        return BizServiceManager.getDispatchModel().isDeviceIdRequire();
    }

    /**
     * 设置广告的一些额外字典
     */
    public void setAdExtraJSONObject(JSONObject jsonObject){
        // Each key is handled in its own try block, so a failure on one does not stop the other. A
        // null jsonObject throws in both, so it is logged twice and nothing is stored.
        try {
            // optString returns an empty string for a missing key, so a missing launchScene leaves
            // the stored enter mode unchanged.
            String enterMod = jsonObject.optString(ENTER_MOD);
            if (!TextUtils.isEmpty(enterMod)) {
                LogTool.dArray(TAG, "enterMod", enterMod);
                // The value is stored Base64-encoded, not as the raw string.
                enterMod = Base64Tool.encodeToString(enterMod);
                BizServiceManager.getInfo().setEnterMod(enterMod);
            }
        } catch (Exception e) {
            LogTool.w(TAG, "setAdExtraJSONObject() get enterMod", e);
        }

        try {
            // A missing or non-numeric value falls back to 1, which allows every motion type, and
            // is then passed through the range check.
            int adMotionPolicyTmp = jsonObject.optInt(AD_MOTION_POLICY, DEFAULT_AD_MOTION_POLICY_ALLOW);
            int adMotionPolicy = checkAdMotionPolicy(adMotionPolicyTmp);
            LogTool.dArray(TAG, AD_MOTION_POLICY, adMotionPolicy);
            BizServiceManager.getInfo().setAdMotionPolicy(adMotionPolicy);
        } catch (Exception e) {
            LogTool.w(TAG, "setAdExtraJSONObject() get adMotionPolicy", e);
        }
    }

    /**
     * Keeps 0, 1 or 2 unchanged and maps any other value to 1. For example, 2 stays 2, while 5 or
     * -1 becomes 1.
     */
    private int checkAdMotionPolicy(int menuPolicy) {
        int adMotionPolicy = menuPolicy;
        switch (adMotionPolicy) {
            case AD_MOTION_POLICY_DENY:
            case DEFAULT_AD_MOTION_POLICY_ALLOW:
            case AD_MOTION_POLICY_ONLY_SPLASH_DENY:
                break;
            default:
                adMotionPolicy = DEFAULT_AD_MOTION_POLICY_ALLOW;
        }
        return adMotionPolicy;
    }

    /**
     * 设置广告的一些追踪数据
     */
    public void setAdTraceData(String adTraceData){
        // Passes the trace data straight to the shared info store without checking it.
        BizServiceManager.getInfo().setAdTraceData(adTraceData);
    }

    /**
     * 互动游戏盒子相关API*****************************************************************************
     */
    public IGameBannerAd createGameBannerAd(final Activity activity, final String id,
                                            final IGameBoxAdListener adListener, final int style) {
        // The game-box creators also forward straight to AdFactory; the banner variant also passes
        // a style value.
        return AdFactory.getInstance().createGameBannerAd(activity, id, adListener, style);
    }

    public IGamePortalAd createGamePortalAd(final Activity activity, final String id,
                                            final IGameBoxAdListener adListener) {
        return AdFactory.getInstance().createGamePortalAd(activity, id, adListener);
    }

    public IGameDrawerAd createGameDrawerAd(final Activity activity, final String id,
                                            final IShowAd.IShowAdListener adListener) {
        return AdFactory.getInstance().createGameDrawerAd(activity, id, adListener);
    }

    /**
     * 设置用户标签
     * @param keys
     */
    public boolean setKeyWords(String keys){
       // Returns the info store's result for the keyword update.
       return BizServiceManager.getInfo().setKeyWords(keys);
    }

    /**
     * 用户退出了当前的游戏盒
     * @param logUrl
     */
    public void reportDefaultInstantExit(String logUrl) {
        // Any exception from the watch reporter is logged as a warning and not rethrown.
        try {
            BizServiceManager.getStatisticManager().getWatchReporter().reportDefaultInstantExit(logUrl);
        } catch (Exception e) {
            LogTool.w(TAG, "reportDefaultInstantExit()", e);
        }
    }
    /**
     * 刷新登录
     * @param account
     */
    public void refreshAccount(String account, int type) {
        // Uses the same refresh call that init makes with the phone number and generation.
        BizServiceManager.getAccountManager().refresh(account, type);
    }

}
