/*
 * Reports the interstitial switch for an app id: true only when the config value "ihcwc" is 1,
 * with 0 as the default.
 */
package com.qq.ads.comm.plugin;

public class UnifiedInterstitialSwitch {

    public static boolean isInterstitialEnabled(String appId) {
        String config = AdConfigManager.getInstance().getConfig(AdType.UNIFIED_INTERSTITIAL.getValue());
        return ConfigReader.getInt("ihcwc", appId, 0, config) == 1;
    }

}
