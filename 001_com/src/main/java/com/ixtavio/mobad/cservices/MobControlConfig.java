/*
 * Answers control queries. Cache enablement and core-usable status come straight from
 * BizServiceManager. The switch status is computed here from three checks on the dispatch model.
 */
package com.ixtavio.mobad.cservices;

import android.text.TextUtils;

import com.ixtavio.mobad.ControlConfig;
import com.ixtavio.mobad.bservice.BizServiceManager;

/**
 * ControlConfig相关功能管理
 */
public class MobControlConfig implements ControlConfig {
    @Override
    public boolean isCacheEnable() {
        return BizServiceManager.getControlConfig().isCacheEnable();
    }

    @Override
    public int getMobCoreSwitchStatus(String requestId) {
        // every check runs; a later failing check overrides an earlier one
        int tempRetStatus = 0;
        // For example, if the channel is disabled and the token is empty but the request is
        // supported, the result is 12. If all three checks pass, the result is 0.
        if (!BizServiceManager.getDispatchModel().isAdsChannelEnable()) {
            tempRetStatus = 11;
        }
        if (TextUtils.isEmpty(BizServiceManager.getDispatchModel().getToken())) {
            tempRetStatus = 12;
        }
        // Because this check runs last, an unsupported requestId yields 13 no matter what the two
        // earlier checks found.
        if (!BizServiceManager.getDispatchModel().isSupportAds(requestId)) {
            tempRetStatus = 13;
        }
        return tempRetStatus;
    }

    @Override
    public int getCanUseMobCoreStatus(String requestId) {
        // This value comes from BizServiceManager, unlike getMobCoreSwitchStatus above, which is
        // computed in this class.
        return BizServiceManager.getCanUseMobCoreStatus(requestId);
    }
}
