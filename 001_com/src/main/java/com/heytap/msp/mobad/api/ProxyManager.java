package com.heytap.msp.mobad.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ixtavio.cmn.an.logan.LogTool;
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
import com.ixtavio.mobad.ad.nativead.INativeAd;
import com.ixtavio.mobad.ad.nativead.INativeAdListener;
import com.ixtavio.mobad.ad.nativead.INativeAdvanceAd;
import com.ixtavio.mobad.ad.nativead.INativeAdvanceLoadListener;
import com.ixtavio.mobad.ad.nativead.INativeTemplateAd;
import com.ixtavio.mobad.ad.nativead.INativeTempletAdListener;
import com.ixtavio.mobad.ad.nativead.NativeAdSize;
import com.ixtavio.mobad.ad.nativead.NativeAdParams;
import com.ixtavio.mobad.ad.nativead.NativeAdError;
import com.ixtavio.mobad.ad.rewardvideo.IRewardVideoAd;
import com.ixtavio.mobad.ad.rewardvideo.IRewardVideoAdListener;
import com.ixtavio.mobad.ad.splash.IHotSplashAd;
import com.ixtavio.mobad.ad.splash.ISplashAd;
import com.ixtavio.mobad.ad.splash.ISplashAdListener;
import com.ixtavio.mobad.ad.splash.SplashAdParams;
import com.ixtavio.mobad.ad.IAd;
import com.ixtavio.mobad.ad.IShowAd;
import com.ixtavio.mobad.gamebox.banner.AbsGameBannerStateAd;
import com.ixtavio.mobad.gamebox.portal.AbsGamePortalStateAd;
import com.ixtavio.mobad.statead.AbsBannerStateAd;
import com.ixtavio.mobad.statead.AbsHotSplashStateAd;
import com.ixtavio.mobad.statead.AbsInterstitialStateAd;
import com.ixtavio.mobad.statead.AbsInterstitialVideoStateAd;
import com.ixtavio.mobad.statead.AbsRewardVideoStateAd;
import com.ixtavio.mobad.statead.AbsStateAd;
import com.ixtavio.mobad.statead.AbsSplashStateAd;

/**
 * Where the public ad classes get the SDK's ad objects for a position id. The ad-serving backend
 * behind it (the SDK's factory, com.ixtavio.mobad.factory.MobAdInstance, and the ad server) is not
 * in this build: each ad handed out here is a plain stand-in that loads no ad, so its load answers
 * the listener with CODE_RESPONSE_AD_LIST_IS_NULL and it never shows.
 */
public class ProxyManager {
    private static final String TAG = "ProxyManager";
    private static final String NO_AD = "no ad returned for posId ";
    private static volatile ProxyManager sInstance;

    private ProxyManager() {
    }

    public static ProxyManager getInstance() {
        if (sInstance == null) {
            synchronized (ProxyManager.class) {
                if (sInstance == null) {
                    sInstance = new ProxyManager();
                }
            }
        }
        return sInstance;
    }

    public IRewardVideoAd createRewardVideoAd(Context context, final String posId, IRewardVideoAdListener listener) {
        return new AbsRewardVideoStateAd(listener) {
            @Override
            public boolean doLoad(String reqId) {
                onLoadFailed(ErrorCode.CODE_RESPONSE_AD_LIST_IS_NULL, NO_AD + posId);
                return true;
            }

            @Override
            public boolean doShow(boolean isFullScreen) {
                return false;
            }

            @Override
            public int dispatchMode() {
                return 0;
            }

            @Override
            public int getRewardScene() {
                return 0;
            }
        };
    }

    public IBannerAd createBannerAd(Activity activity, final String posId, IBannerAdListener listener) {
        return new AbsBannerStateAd(listener) {
            @Override
            public boolean doLoad(String reqId) {
                onLoadFailed(ErrorCode.CODE_RESPONSE_AD_LIST_IS_NULL, NO_AD + posId);
                return true;
            }

            @Override
            public View getAdView() {
                return null;
            }

            @Override
            public void setBannerWidthAndHeight(int bannerWidth, int bannerHeight) {
            }

            @Override
            public int dispatchMode() {
                return 0;
            }
        };
    }

    public IInterstitialAd createInterstitialAd(Activity activity, final String posId, IInterstitialAdListener listener) {
        return new AbsInterstitialStateAd(listener) {
            @Override
            public boolean doLoad(String reqId) {
                onLoadFailed(ErrorCode.CODE_RESPONSE_AD_LIST_IS_NULL, NO_AD + posId);
                return true;
            }

            @Override
            public boolean doShow(Activity showActivity) {
                return false;
            }

            @Override
            public int dispatchMode() {
                return 0;
            }
        };
    }

    public IInterstitialVideoAd createInterstitialVideoAd(Activity activity, final String posId, IInterstitialVideoAdListener listener) {
        return new AbsInterstitialVideoStateAd(listener) {
            @Override
            public boolean doLoad(String reqId) {
                onLoadFailed(ErrorCode.CODE_RESPONSE_AD_LIST_IS_NULL, NO_AD + posId);
                return true;
            }

            @Override
            public boolean doShow(Activity showActivity) {
                return false;
            }

            @Override
            public int dispatchMode() {
                return 0;
            }
        };
    }

    public INativeAd createNativeAd(Context context, final String posId, final INativeAdListener listener) {
        return new INativeAd() {
            @Override
            public void loadAd(NativeAdParams params) {
                if (listener != null) {
                    listener.onAdFailed(new NativeAdError(ErrorCode.CODE_RESPONSE_AD_LIST_IS_NULL, NO_AD + posId));
                }
            }

            @Override
            public void destroyAd() {
            }
        };
    }

    public IGameBannerAd createGameBannerAd(Activity activity, final String posId, IGameBoxAdListener listener, int orientation) {
        return new AbsGameBannerStateAd(listener) {
            @Override
            public boolean doLoad(String reqId) {
                onLoadFailed(ErrorCode.CODE_RESPONSE_AD_LIST_IS_NULL, NO_AD + posId);
                return true;
            }

            @Override
            public View getAdView() {
                return null;
            }

            @Override
            public int dispatchMode() {
                return 0;
            }
        };
    }

    public IGamePortalAd createGamePortalAd(Activity activity, final String posId, IGameBoxAdListener listener) {
        return new AbsGamePortalStateAd(listener) {
            @Override
            public boolean doLoad(String reqId) {
                onLoadFailed(ErrorCode.CODE_RESPONSE_AD_LIST_IS_NULL, NO_AD + posId);
                return true;
            }

            @Override
            public boolean doShow(Activity showActivity) {
                return false;
            }

            @Override
            public int dispatchMode() {
                return 0;
            }
        };
    }

    public IGameDrawerAd createGameDrawerAd(Activity activity, final String posId, IShowAd.IShowAdListener listener) {
        class NoDrawerAd extends AbsStateAd implements IGameDrawerAd {
            NoDrawerAd() {
                super(listener);
                // The drawer ad loads on creation (InterGameDrawerAd's constructor does).
                load();
            }

            @Override
            public boolean doLoad(String reqId) {
                onLoadFailed(ErrorCode.CODE_RESPONSE_AD_LIST_IS_NULL, NO_AD + posId);
                return true;
            }

            @Override
            public void show() {
            }

            @Override
            public void hide() {
            }

            @Override
            public void setCoordination(int coordination) {
            }

            @Override
            public int dispatchMode() {
                return 0;
            }
        }
        return new NoDrawerAd();
    }

    public ISplashAd createSplashAd(Activity activity, String posId, ISplashAdListener listener, SplashAdParams params) {
        return noSplash(posId, listener);
    }

    public ISplashAd createLandSplashAd(Activity activity, String posId, ISplashAdListener listener, SplashAdParams params) {
        return noSplash(posId, listener);
    }

    private static ISplashAd noSplash(final String posId, ISplashAdListener listener) {
        return new AbsSplashStateAd(listener) {
            @Override
            public boolean doLoad(String reqId) {
                onLoadFailed(ErrorCode.CODE_RESPONSE_AD_LIST_IS_NULL, NO_AD + posId);
                return true;
            }

            @Override
            public View getSplashView() {
                return null;
            }

            @Override
            public int dispatchMode() {
                return 0;
            }
        };
    }

    public IHotSplashAd createHotSplashAd(Context context, final String posId, ISplashAdListener listener, SplashAdParams params) {
        return new AbsHotSplashStateAd(listener) {
            @Override
            public boolean doLoad(String reqId) {
                onLoadFailed(ErrorCode.CODE_RESPONSE_AD_LIST_IS_NULL, NO_AD + posId);
                return true;
            }

            @Override
            public void showAd(Activity activity) {
                notifyAdFailed(ErrorCode.CODE_RESPONSE_AD_LIST_IS_NULL, NO_AD + posId);
            }

            @Override
            public View getSplashView() {
                return null;
            }

            @Override
            public int dispatchMode() {
                return 0;
            }
        };
    }

    public INativeTemplateAd createNativeTempletAd(Context context, final String posId, NativeAdSize size, final INativeTempletAdListener listener) {
        IAd.IAdListener adListener = new IAd.IAdListener() {
            @Override
            public void onAdReady() {
            }

            @Override
            public void onAdFailed(int error, String msg) {
                if (listener != null) {
                    listener.onAdFailed(error, msg);
                }
            }

            @Override
            public void onAdClose() {
            }
        };
        class NoTemplateAd extends AbsStateAd implements INativeTemplateAd {
            NoTemplateAd() {
                super(adListener);
            }

            @Override
            public boolean doLoad(String reqId) {
                onLoadFailed(ErrorCode.CODE_RESPONSE_AD_LIST_IS_NULL, NO_AD + posId);
                return true;
            }

            @Override
            public int dispatchMode() {
                return 0;
            }
        }
        return new NoTemplateAd();
    }

    public INativeAdvanceAd createNativeAdvanceAd(Context context, final String posId, final INativeAdvanceLoadListener listener) {
        IAd.IAdListener adListener = new IAd.IAdListener() {
            @Override
            public void onAdReady() {
            }

            @Override
            public void onAdFailed(int error, String msg) {
                if (listener != null) {
                    listener.onAdFailed(error, msg);
                }
            }

            @Override
            public void onAdClose() {
            }
        };
        class NoAdvanceAd extends AbsStateAd implements INativeAdvanceAd {
            NoAdvanceAd() {
                super(adListener);
            }

            @Override
            public boolean doLoad(String reqId) {
                onLoadFailed(ErrorCode.CODE_RESPONSE_AD_LIST_IS_NULL, NO_AD + posId);
                return true;
            }

            @Override
            public int dispatchMode() {
                return 0;
            }
        }
        return new NoAdvanceAd();
    }

    /**
     * The exit report goes to the ad server, which is not in this build: it is only logged.
     */
    public void reportDefaultInstantExit(String posId) {
        LogTool.d(TAG, "reportDefaultInstantExit posId=" + posId);
    }
}
