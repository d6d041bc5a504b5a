/*
 * Implements IAdsConfigControl by answering the ADS side's configuration queries. App details are
 * copied once into an AppInfo when the object is built. Child mode, enter source, token, supported
 * positions and strategy refresh are read from BizServiceManager on every call. Those answers
 * therefore follow later changes to its dispatch model and info provider, while getAppInfo keeps
 * returning the construction-time snapshot.
 */
package com.ixtavio.mobad.factory.delegator.mob;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.ads.IAdsConfigControl;
import com.ixtavio.mobad.bservice.BizServiceManager;
import com.ixtavio.mobad.bservice.InfoProvider;
import com.ixtavio.mobad.service.info.ClassifyByAgeInfo;

/**
 * @Desc ADS广告配置参数类
 */
public class AdsConfigControl implements IAdsConfigControl {

    private static final String TAG = "mcc_AdsConfigControl";

    private AppInfo mInfo;

    public AdsConfigControl(InfoProvider infoProvider) {
        // The snapshot is taken once, so getAppInfo keeps returning these construction-time
        // values.
        mInfo = new AppInfo(infoProvider.getAppPackageName(), infoProvider.getAppVerCode(), infoProvider.getAppId(), infoProvider.getAppVerName());
    }

    /**
     * 根据年龄分类判定是否为儿童模式
     */
    @Override
    public boolean checkChildMode() {
        boolean isChild = ClassifyByAgeInfo.checkAgeChild(BizServiceManager.getInfo().getClassifyByAgeProvider());
        if (isChild) {
            LogTool.d(TAG, "checkChannel is child ");
        }
        return isChild;
    }

    @Override
    public String getEnterSource() {
        return BizServiceManager.getInfo().getEnterSource();
    }

    @Override
    public String getToken() {
        return BizServiceManager.getDispatchModel().getToken();
    }

    /**
     * 根据dispatch.model及MCC拦截器判定当前Ads支持的广告
     */
    @Override
    public boolean isSupportAds(String posId) {
        // Both gates must pass: the position must be enabled in the dispatch model, and the
        // dispatch controller must return exactly 0; any other result blocks the position.
        return BizServiceManager.getDispatchModel().isSupportAds(posId)
                && MobDispatchController.getInstance().checkAdsAllow(posId) == 0;
    }

    @Override
    public void refreshStrategy() {
        BizServiceManager.getDispatchModel().refresh();
    }

    @Override
    public void reportUnknownTemplate(int interstitialType) {
        // Each call reports a count of 1 for the given template type.
        BizServiceManager.getStatisticManager().getWatchReporter()
                .reportUnknownTemplate(interstitialType, 1);
    }

    @Override
    public AppInfo getAppInfo() {
        return mInfo;
    }

    @Override
    public int getSdkVerCode() {
        // Fixed constant, independent of the InfoProvider values captured in AppInfo.
        return 100050007;
    }
}
