/*
 * Contract for an ad source implementation. init takes the app, debug app and user IDs plus a
 * listener. check verifies dependencies. There is one factory per ad format, keyed by app ID and
 * placement ID. exit handles teardown, and getToken returns a placement's best token. The six
 * POS_TYPE constants, 1 through 6, name placement formats and are the values for getToken's
 * posType. Default is an abstract base whose getToken returns null, and CheckResult is the value
 * that check returns.
 */
package com.ixtavio.mobad.ad;

import android.app.Activity;
import android.content.Context;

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

/**
 * 广告生成器接口
 */
public interface IAdCreator {

    /**
     * 广告位类型：开屏
     */
    int POS_TYPE_SPLASH = 1;
    /**
     * 广告位类型：Banner
     */
    int POS_TYPE_BANNER = 2;
    /**
     * 广告位类型：插屏
     */
    int POS_TYPE_INTERSTITIAL = 3;
    /**
     * 广告位类型：信息流
     */
    int POS_TYPE_NATIVE = 4;
    /**
     * 广告位类型：信息流模板
     */
    int POS_TYPE_NATIVE_TEMPLATE = 5;
    /**
     * 广告位类型：激励视频
     */
    int POS_TYPE_REWARD_VIDEO = 6;

    /**
     * 初始化
     */
    void init(Context context, String appId, String debugAppId, String userId, boolean isDebug, IInitListener initListener);

    /**
     * 检测依赖是否正常
     */
    CheckResult check(Context context);

    /**
     * 创建开屏广告
     */
    ISplashAd createSplashAd(Activity activity, String appId, String posId, SplashAdParams splashAdParams, ISplashAdListener splashAdListener);

    /**
     * 创建热开屏广告
     */
    IHotSplashAd createHotSplashAd(Context context, String appId, String posId, SplashAdParams splashAdParams, ISplashAdListener splashAdListener);

    /**
     * 创建Banner广告
     */
    IBannerAd createBannerAd(Activity activity, String appId, String posId, boolean isNotch, BannerParams bannerParams, IBannerAdListener bannerAdListener);

    /**
     * 创建插屏广告
     */
    IInterstitialAd createInterstitialAd(Activity activity, String appId, String posId, InterstitialParams interstitialParams, IInterstitialAdListener interstitialAdListener);
    
    /**
     * 创建视频插屏广告
     */
    IInterstitialVideoAd createInterstitialVideoAd(Activity activity, String appId, String posId, boolean isMute, IInterstitialVideoAdListener iInterstitialVideoAdListener);
    

    /**
     * 创建信息流广告
     */
    INativeAd createNativeAd(Context context, String appId, String posId, INativeAdListener nativeAdListener);
    
    /**
     * 创建自渲染模板广告
     * @param adSize 传入模板的实际size容器
     */
    INativeTemplateAd createNativeTempletAd(Context context,NativeAdSize adSize, String appId, String posId, INativeTempletAdListener nativeAdListener);

    /**
     * Unlike the other factories, this one also takes a custom maximum count, a template type and
     * a privacy display factory.
     */
    INativeAdvanceAd createNativeAdvanceAd(Context context, String appId, String posId, int customMaxCount, int tplType,INativeAdvanceLoadListener nativeAdvanceLoadListener, IPrivacyShowFactory privacyShowFactory);
    
    /**
     * 创建激励视频广告
     */
    IRewardVideoAd createRewardVideoAd(Context context, String appId, String posId, boolean gdprDenied, IRewardVideoAdListener rewardVideoAdListener);
    
    /**
     * 退出App前的一些退出处理或错误处理
     */
    void exit();
    
    /**
     * 获取最佳广告 Token
     * 
     * @param posId 广告位ID
     * @param posType 广告位类型
     * @return 最佳 Token 值
     */
    String getToken(String posId, int posType);

    /**
     * 默认实现类
     */
    abstract class Default implements IAdCreator {
        /**
         * A Default subclass that does not override this returns null, so callers must treat null
         * as no token.
         */
        @Override
        public String getToken(String posId, int posType) {
            return null;
        }
    }

    /**
     * Immutable result of check: both public final fields are set once by the constructor. isSucc
     * reports success, and msg carries the accompanying text.
     */
    class CheckResult {
        public final boolean isSucc;
        public final String msg;
        public CheckResult(boolean isSucc, String msg) {
            this.isSucc = isSucc;
            this.msg = msg;
        }
    }

}
