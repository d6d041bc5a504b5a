package com.ixtavio.mobad.factory;

import android.content.Context;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.PrivacyStarter;
import com.ixtavio.mobad.ad.IAd;
import com.ixtavio.mobad.ad.IAdCreator;
import com.ixtavio.mobad.ad.privacy.IPrivacyShowFactory;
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
    private final IPrivacyShowFactory mPrivacyFactory = new PrivacyShowFactory(new PrivacyStarter());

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

    protected IPrivacyShowFactory getPrivacyFactory() {
        return mPrivacyFactory;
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
