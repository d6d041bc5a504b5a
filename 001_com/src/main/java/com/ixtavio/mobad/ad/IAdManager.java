/*
 * Top-level SDK entry point. The init overloads take a main app ID and an advance mode, and the
 * factory methods build each ad format for a placement ID. ADVANCE_MODE_0 to ADVANCE_MODE_2 are
 * the advanceMode values: at most one ad per request, several per request, or several per request
 * with demo mode support. Apart from createContentAd, the factories take no app ID; only init
 * receives mainAppId. getToken returns a placement's best token, and exit releases resources.
 */
package com.ixtavio.mobad.ad;

import android.app.Activity;
import android.content.Context;

import com.ixtavio.mobad.ad.banner.IBannerAd;
import com.ixtavio.mobad.ad.banner.IBannerAdListener;
import com.ixtavio.mobad.ad.content.IContentAd;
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

/**
 * 广告管理
 */
public interface IAdManager {

    /**
     * 一次最多请求一条
     */
    public static final int ADVANCE_MODE_0 = 0;
    /**
     * 一次可以获取多条
     */
    public static final int ADVANCE_MODE_1 = 1;
    /**
     * 一次可以获取多条且支持demo模式
     */
    public static final int ADVANCE_MODE_2 = 2;

    /**
     * Full form without an init listener. It takes the real-data, subject-to, country-type and
     * GDPR-denied flags plus an age classification provider.
     */
    void init(Context context, String mainAppId, boolean isRealData, boolean isSubjectTo, int countryType, boolean isGdprDenied, int advanceMode, IClassifyByAgeProvider ageClassifyProvider);

    /**
     * Same inputs as the overload above plus an IInitListener for the outcome. Here the listener
     * comes before isGdprDenied, not at the end.
     */
    void init(Context context, String mainAppId, boolean isRealData, boolean isSubjectTo, int countryType, IInitListener initListener, boolean isGdprDenied, int advanceMode, IClassifyByAgeProvider ageClassifyProvider);

    /**
     * The listener form with an ICustomProvider added as the last argument.
     */
    void init(Context context, String mainAppId, boolean isRealData, boolean isSubjectTo, int countryType, IInitListener initListener, boolean isGdprDenied, int advanceMode, IClassifyByAgeProvider ageClassifyProvider, ICustomProvider customProvider);


    /**
     * Shortest form: only the main app ID and advance mode, with no flags, providers or listener.
     */
    void init(Context context, String mainAppId, int advanceMode);

    /**
     * Shortest form plus an IInitListener that receives success or a failure reason.
     */
    void init(Context context, String mainAppId, int advanceMode, IInitListener initListener);

    /**
     * 判断移动端该功能是否被支持
     * 
     * @return
     */
    public boolean isSupportedMobile();


    /**
     * 创建开屏广告
     */
    ISplashAd createSplashAd(Activity context, String str,
                             ISplashAdListener splashAdListener, SplashAdParams params);

    /**
     * 创建开屏广告
     */
    ISplashAd createLandSplashAd(Activity context, String str,
                                 ISplashAdListener splashAdListener, SplashAdParams params);

    /**
     * 创建热开屏广告
     * 
     * @param posId
     * @param listener
     * @return
     */
    IHotSplashAd createHotSplashAd(Context context, String posId, ISplashAdListener listener, SplashAdParams params);

    /**
     * 创建Banner广告对象
     */
    IBannerAd createBannerAd(Activity activity, String posId, IBannerAdListener bannerAdListener);

    /**
     * 创建激励视频广告
     */
    IRewardVideoAd createRewardVideoAd(Context context, String posId, IRewardVideoAdListener rewardVideoAdListener);

    /**
     * 创建插屏广告
     * 
     * @param activity
     * @param posId
     * @param listener
     * @param params
     * @return
     */
    IInterstitialAd createInterstitialAd(Activity activity, String posId, InterstitialParams params, IInterstitialAdListener listener);

    /**
     * 创建视频插屏广告
     * 
     * @param activity
     * @param posId
     * @param listener
     * @return
     */
    IInterstitialVideoAd createInterstitialVideoAd(Activity activity, String posId, IInterstitialVideoAdListener listener);

    /**
     * 创建信息流广告
     */
    INativeAd createNativeAd(Context context, String posId, INativeAdListener nativeAdListener);

    /**
     * 创建带有激励的信息流广告
     */
    INativeAd createNativeAd(Context context, String posId, int ecpm, INativeRewardAdListener nativeAdListener);

    /**
     * 创建自渲染模板
     * 自渲染模板一次请求一个
     * @param uiSize 未来渲染 模板的容器size
     */
    INativeTemplateAd createNativeTempletAd(Context context,
                                            String posId,
                                            NativeAdSize uiSize,
                                            INativeTempletAdListener nativeAdListener);

    /**
     * 创建信息流高级广告
     * 信息流高级广告一次请求支持多个
     * @param context
     * @param posId
     * @param nativeAdvanceLoadListener
     */
    INativeAdvanceAd createNativeAdvanceAd(Context context,
                                           String posId,
                                           INativeAdvanceLoadListener nativeAdvanceLoadListener);

    /**
     * 获取最佳广告 Token
     *
     * @param posId 广告位ID
     * @param posType 广告位类型
     * @return 最佳 Token 值
     */
    String getToken(String posId, int posType);

    /**
     * 退出，释放资源
     *
     * @param context 上下文
     */
    void exit(Context context);

    /**
     * 创建一个新闻内容聚合SDK广告
     * @param context
     * @param appId
     * @param posId
     * @param adLoadListener
     * @return
     */
    IContentAd createContentAd(Context context, String appId, String posId, IContentAd.AdLoadListener adLoadListener);
}
