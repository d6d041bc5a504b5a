package com.nearme.play.frame;

import android.app.Activity;
import android.content.Context;

import com.nearme.inject.FacadeManager;
import com.nearme.play.context.AdInitCommunicator;
import com.nearme.play.context.SplashAdListener;
import com.nearme.play.facade.IMobAd;
import com.nearme.play.game.AdInitInfo;
import com.nearme.play.game.GameInfo;
import com.nearme.play.game.RemoteInfo;
import com.nearme.play.utils.AppUtil;
import com.nearme.play.utils.SLogger;

/**
 * Ads of the game card, through the host's IMobAd; without one nothing is shown. The ad SDK is set
 * up as soon as the game package is known, and the splash ad is shown once the game's remote info
 * (its ad ids) has come.
 */
public class MobAdHelper {
    private static final String TAG = "MobAdHelper";

    private static IMobAd getMobAd() {
        return (IMobAd) FacadeManager.getInstance().get(IMobAd.class);
    }

    public static void initAndShowSplashAd(Activity activity, String gamePkg, String channel) {
        IMobAd mobAd = getMobAd();
        if (mobAd == null || activity == null) {
            SLogger.d(TAG, "no mob-ad facade, skip init");
            return;
        }
        AdInitInfo info = new AdInitInfo();
        info.mGamePkg = gamePkg;
        info.mDebuggable = AppUtil.isDebuggable(activity);
        mobAd.initAdSDK(activity, info, new CardAdInitCommunicator(activity, channel));
    }

    public static void initAndShowSplashAd(Activity activity, GameInfo gameInfo, String channel) {
        IMobAd mobAd = getMobAd();
        if (mobAd == null || activity == null || gameInfo == null) {
            SLogger.d(TAG, "no mob-ad facade or game info, skip splash");
            return;
        }
        RemoteInfo remoteInfo = gameInfo.getRemoteInfo();
        AdInitInfo info = new AdInitInfo();
        info.mGamePkg = gameInfo.getPackage();
        info.mVersionCode = gameInfo.getVersionCode();
        info.mVersionName = gameInfo.getVersionName();
        info.mGameId = remoteInfo != null ? remoteInfo.mAppId : null;
        info.mDebuggable = AppUtil.isDebuggable(activity);
        mobAd.initAdSDK(activity, info, new CardAdInitCommunicator(activity, channel));
        if (remoteInfo == null) {
            return;
        }
        mobAd.showSplashAd(activity, remoteInfo.mAppId, remoteInfo.adPosId, false, new SplashAdListener() {
            @Override
            public void onAdShow(String packageName) {
                SLogger.d(TAG, "splash ad show: " + packageName);
            }

            @Override
            public void onAdFailed(int code, String msg) {
                SLogger.d(TAG, "splash ad failed: " + code + ", " + msg);
            }

            @Override
            public void onAdClick() {
                SLogger.d(TAG, "splash ad click");
            }

            @Override
            public void onAdDismissed() {
                SLogger.d(TAG, "splash ad dismissed");
            }
        });
    }

    public static void destroyAdSdk() {
        IMobAd mobAd = getMobAd();
        if (mobAd != null) {
            mobAd.destroyAdSdk();
        }
    }

    /**
     * What the ad SDK asks of the card: deep links from ads and the platform version.
     */
    private static class CardAdInitCommunicator implements AdInitCommunicator {
        private final Activity mActivity;
        private final String mChannel;

        CardAdInitCommunicator(Activity activity, String channel) {
            mActivity = activity;
            mChannel = channel;
        }

        @Override
        public boolean jumpDeepLink(String jumpParams, String sdkEntryType, String sdkEntryId) {
            try {
                android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                        android.net.Uri.parse(jumpParams));
                mActivity.startActivity(intent);
                return true;
            } catch (Exception e) {
                SLogger.e(TAG, "jump deep link error: " + e.getMessage());
                return false;
            }
        }

        @Override
        public String getPlatformVersionName(Context context) {
            return AppUtil.getAppVersionName(context);
        }

        @Override
        public void onResult(Object result, int code, String errMsg) {
            SLogger.d(TAG, "ad sdk init result (" + mChannel + "): " + code + ", " + errMsg);
        }
    }
}
