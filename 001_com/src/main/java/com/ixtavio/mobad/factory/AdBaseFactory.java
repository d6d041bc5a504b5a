package com.ixtavio.mobad.factory;

import android.app.Activity;
import android.content.Context;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.PrivacyStarter;
import com.ixtavio.mobad.ad.IAd;
import com.ixtavio.mobad.ad.IAdCreator;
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
import com.ixtavio.mobad.bservice.config.DispatchModel;
import com.ixtavio.mobad.cmn.privacy.PrivacyShowFactory;
import com.ixtavio.mobad.factory.params.AdParams;
import com.ixtavio.mobad.factory.params.InterstitialVideoParams;
import com.ixtavio.mobad.factory.params.NativeAdvanceParams;
import com.ixtavio.mobad.factory.params.NativeTemplateParams;
import com.ixtavio.mobad.factory.params.RewardVideoParams;
import com.ixtavio.mobad.factory.params.SplashParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the ad creators by channel id: a creator is added only when its dependency check passes,
 * and an ad is made by the first creator, in the order they were added, that makes one.
 */
public abstract class AdBaseFactory {
    private static final String TAG = "AdBaseFactory";
    private final Map<Integer, IAdCreator> mCreators = new ConcurrentHashMap<>();
    private final List<Integer> mOrder = new ArrayList<>();
    private final IPrivacyShowFactory mPrivacyFactory = createPrivacyFactory();

    public abstract void init(Context context, String appId, int sdkType, boolean debug, boolean touristMode);

    protected synchronized void checkAndAddCreator(Context context, int channel, IAdCreator creator) {
        IAdCreator.CheckResult result = creator == null ? null : creator.check(context);
        if (result == null || !result.isSucc) {
            LogTool.w(TAG, "creator of channel " + channel + " not added: " + (result == null ? "null" : result.msg));
            return;
        }
        if (mCreators.put(channel, creator) == null) {
            mOrder.add(channel);
        }
    }

    /**
     * The SDK creators get no app id here (their ids come with a dispatch strategy this build does
     * not hold); a creator that needs one stays uninitialised.
     */
    protected synchronized void initCreator(Context context, boolean debug) {
        for (Integer channel : mOrder) {
            mCreators.get(channel).init(context, null, null, null, debug, null);
        }
    }

    public static IPrivacyShowFactory createPrivacyFactory() {
        return new PrivacyShowFactory(new PrivacyStarter());
    }

    protected IPrivacyShowFactory getPrivacyFactory() {
        return mPrivacyFactory;
    }

    private interface CreatorCall<T> {
        T create(IAdCreator creator);
    }

    private synchronized <T> T firstAd(CreatorCall<T> call) {
        for (Integer channel : mOrder) {
            T ad = call.create(mCreators.get(channel));
            if (ad != null) {
                return ad;
            }
        }
        return null;
    }

    /**
     * Whether the union (quick engine) creator passed its check and hands out ads.
     */
    public boolean isUnionEnable() {
        return mCreators.containsKey(DispatchModel.ChannelEntity.CHANNEL_UNION);
    }

    /**
     * The creators were each checked when added; no other static config is held.
     */
    public IAdCreator.CheckResult checkStaticConfig() {
        return new IAdCreator.CheckResult(true, "");
    }

    public IRewardVideoAd createRewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        return firstAd(c -> c.createRewardVideoAd(context, posId, posId, false, listener));
    }

    public IHotSplashAd createHotSplashAd(Context context, String posId, ISplashAdListener listener, SplashAdParams params) {
        return firstAd(c -> c.createHotSplashAd(context, posId, posId, params, listener));
    }

    public ISplashAd createSplashAd(Activity activity, String posId, ISplashAdListener listener, SplashAdParams params) {
        return firstAd(c -> c.createSplashAd(activity, posId, posId, params, listener));
    }

    /**
     * The creators take no orientation: a landscape splash is the position's splash.
     */
    public ISplashAd createLandSplashAd(Activity activity, String posId, ISplashAdListener listener, SplashAdParams params) {
        return createSplashAd(activity, posId, listener, params);
    }

    public INativeAd createNativeAd(Context context, String posId, INativeAdListener listener) {
        return firstAd(c -> c.createNativeAd(context, posId, posId, listener));
    }

    /**
     * No creator makes a rewarded native ad: there is none.
     */
    public INativeAd createNativeAd(Context context, String posId, int adCount, INativeRewardAdListener listener) {
        return null;
    }

    public INativeTemplateAd createNativeTemplateAd(Context context, String posId, NativeAdSize size, INativeTempletAdListener listener) {
        return firstAd(c -> c.createNativeTempletAd(context, size, posId, posId, listener));
    }

    public INativeAdvanceAd createNativeAdvanceAd(Context context, String posId, INativeAdvanceLoadListener listener) {
        return firstAd(c -> c.createNativeAdvanceAd(context, posId, posId, 0, 0, listener, mPrivacyFactory));
    }

    public IInterstitialAd createInterstitialAd(Activity activity, String posId, InterstitialParams params, IInterstitialAdListener listener) {
        return firstAd(c -> c.createInterstitialAd(activity, posId, posId, params, listener));
    }

    public IInterstitialVideoAd createInterstitialVideoAd(Activity activity, String posId, IInterstitialVideoAdListener listener) {
        return firstAd(c -> c.createInterstitialVideoAd(activity, posId, posId, false, listener));
    }

    public IBannerAd createBannerAd(Activity activity, String posId, IBannerAdListener listener) {
        return firstAd(c -> c.createBannerAd(activity, posId, posId, false, null, listener));
    }

    public synchronized IAd createAd(AdParams params) {
        for (Integer channel : mOrder) {
            IAd ad = create(mCreators.get(channel), params);
            if (ad != null) {
                return ad;
            }
        }
        return null;
    }

    private IAd create(IAdCreator creator, AdParams params) {
        if (params instanceof RewardVideoParams) {
            RewardVideoParams p = (RewardVideoParams) params;
            return creator.createRewardVideoAd(p.context, p.posId, p.posId, false, p.listener);
        } else if (params instanceof InterstitialVideoParams) {
            InterstitialVideoParams p = (InterstitialVideoParams) params;
            return creator.createInterstitialVideoAd(p.context, p.posId, p.posId, false, p.listener);
        } else if (params instanceof SplashParams) {
            SplashParams p = (SplashParams) params;
            return creator.createSplashAd(p.context, p.posId, p.posId, p.splashAdParams, p.listener);
        } else if (params instanceof NativeTemplateParams) {
            NativeTemplateParams p = (NativeTemplateParams) params;
            return creator.createNativeTempletAd(p.context, p.nativeAdSize, p.posId, p.posId, p.listener);
        } else if (params instanceof NativeAdvanceParams) {
            NativeAdvanceParams p = (NativeAdvanceParams) params;
            return creator.createNativeAdvanceAd(p.context, p.posId, p.posId, 0, 0, p.listener, mPrivacyFactory);
        }
        return null;
    }

    public synchronized void exit() {
        for (Integer channel : mOrder) {
            mCreators.get(channel).exit();
        }
        mCreators.clear();
        mOrder.clear();
    }
}
