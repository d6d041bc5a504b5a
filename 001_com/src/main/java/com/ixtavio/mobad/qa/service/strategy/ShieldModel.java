/*
 * Stores one shield strategy per package in a private SharedPreferences file named
 * "shield_strategy_" plus the package name. It exposes write, read and clear as bridge methods 1,
 * 2 and 3 for ShieldModelClient. FACTORY hands the bridge the same process-wide singleton for
 * every target id. With an empty package name or no context, all three do nothing, and read
 * returns null.
 */
package com.ixtavio.mobad.qa.service.strategy;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.process.bridge.annotation.BridgeMethod;
import com.ixtavio.process.bridge.annotation.IBridgeTargetIdentify;
import com.ixtavio.process.bridge.provider.IBridgeHandler;

public class ShieldModel implements IBridgeHandler {

    /**
     * Always the application context from the constructor, so the long-lived singleton holds no
     * shorter-lived context.
     */
    private Context context;
    private static volatile ShieldModel instance;

    public static final IBridgeHandler.Factory FACTORY = new IBridgeHandler.Factory() {
        @Override
        public IBridgeHandler getInstance(Context context, IBridgeTargetIdentify id) {
            return ShieldModel.getInstance(context);
        }
    };

    private ShieldModel(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 写入策略
     * @param pkgName 包名
     * @param model 屏蔽策略参数集合
     */
    @BridgeMethod(methodId = 1)
    public void writeStrategy(String pkgName, ShieldEntity model) {
        LogTool.dArray("ShieldModel","writeStrategy() pkgName=",pkgName);
        SharedPreferences pref = getPreferences(pkgName);
        if (pref != null && model != null) {
            // All eight fields go in one edit, and commit() writes synchronously, so the strategy
            // is stored by the time the bridge call returns.
            pref.edit()
                    .putLong("expired_time",model.expiredTime)
                    .putInt("version",model.version)
                    .putString("splash_ad_config",model.splashAdConfig)
                    .putString("native_ad_config",model.nativeAdConfig)
                    .putString("interstitial_ad_config",model.interstitialAdConfig)
                    .putString("banner_ad_config",model.bannerAdConfig)
                    .putString("reward_video_ad_config",model.rewardVideoAdConfig)
                    .putString("game_box_ad_config",model.gameBoxAdConfig)
                    .commit();
        }
    }

    /**
     * 读取策略
     * @param pkgName 包名
     * @return 屏蔽策略参数集合
     */
    @BridgeMethod(methodId = 2)
    public ShieldEntity readStrategy(String pkgName) {
        LogTool.dArray("ShieldModel","readStrategy() pkgName=",pkgName);
        SharedPreferences pref = getPreferences(pkgName);
        if (pref == null) {
            return null;
        }
        // Missing keys fall back to version 0, expiredTime Long.MIN_VALUE and empty config
        // strings. So for a non-empty package name this returns a defaults-filled entity rather
        // than null, even when nothing was ever written.
        int version = pref.getInt("version",0);
        long expiredTime = pref.getLong("expired_time",Long.MIN_VALUE);
        String splashConfig = pref.getString("splash_ad_config","");
        String nativeConfig = pref.getString("native_ad_config","");
        String interstitialConfig = pref.getString("interstitial_ad_config","");
        String bannerConfig = pref.getString("banner_ad_config","");
        String rewardConfig = pref.getString("reward_video_ad_config","");
        String gameBoxConfig = pref.getString("game_box_ad_config","");
        LogTool.d("ShieldModel", "queryStrategy end");
        return new ShieldEntity(version, expiredTime, splashConfig, nativeConfig, interstitialConfig,
                bannerConfig, rewardConfig, gameBoxConfig);
    }

    /**
     * 清除策略
     * @param pkgName 包名
     */
    @BridgeMethod(methodId = 3)
    public void clearStrategy(String pkgName) {
        LogTool.dArray("ShieldModel","clear() pkgName=",pkgName);
        SharedPreferences pref = getPreferences(pkgName);
        if (pref == null) {
            return;
        }
        // Removes every key in this package's file, so a following read returns the defaults
        // above.
        pref.edit().clear().commit();
    }

    private SharedPreferences getPreferences(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }
        if (context == null) {
            return null;
        }
        // Example: package "a.b" maps to the file "shield_strategy_a.b".
        return context.getSharedPreferences("shield_strategy_" + pkgName,Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking on the volatile field. Only the first caller's context is used; later
     * contexts are ignored.
     */
    private static final ShieldModel getOrCreate(Context context) {
        if (instance == null) {
            synchronized (ShieldModel.class) {
                if (instance == null) {
                    instance = new ShieldModel(context);
                }
            }
            return instance;
        } else {
            return instance;
        }
    }

    public static ShieldModel getInstance(Context context) {
        return getOrCreate(context);
    }
}
