package com.ixtavio.mobad.cservices;

import com.ixtavio.mobad.ConfigModel;
import com.ixtavio.mobad.core.api.config.INativeAdvanceAdConfigModel;

/**
 * ConfigModel相关功能管理. No ad strategy is held (the dispatch model holds none), so every value is
 * the unset one: no timeouts or limits, no colour but the caller's, every switch off, and nothing to
 * refresh.
 */
public class MobConfigModel implements ConfigModel {
    private final INativeAdvanceAdConfigModel mNativeAdvanceAdConfigModel = new MobNativeAdvanceAdConfigModel();

    @Override
    public int getBannerSyncPriorityTimeout() {
        return 0;
    }

    @Override
    public int getInterstitialSyncPriorityTimeout() {
        return 0;
    }

    @Override
    public int getNativeSyncPriorityTimeout() {
        return 0;
    }

    @Override
    public int getRewardVideoSyncPriorityTimeout() {
        return 0;
    }

    @Override
    public int getSplashSyncPriorityTimeout() {
        return 0;
    }

    @Override
    public int getRewardVideoAdTimeout() {
        return 0;
    }

    @Override
    public int getMaxDownloaderNums() {
        return 0;
    }

    @Override
    public AdConfigEntity getSplashConfig() {
        return null;
    }

    @Override
    public int getBackgroundColor(String path, int color) {
        return color;
    }

    @Override
    public boolean allowShowRWCloseDialog() {
        return false;
    }

    @Override
    public boolean disallowShowInterRetainEndPage() {
        return false;
    }

    @Override
    public boolean isShowDownloadToastBar() {
        return false;
    }

    @Override
    public boolean isWifiRemindDownload() {
        return false;
    }

    @Override
    public long getStrategyVersion() {
        return 0;
    }

    @Override
    public String getConfigByKey(String key) {
        return null;
    }

    @Override
    public INativeAdvanceAdConfigModel getNativeAdvanceAdConfigModel() {
        return mNativeAdvanceAdConfigModel;
    }

    @Override
    public boolean isDrawerClose(String adPosId) {
        return false;
    }

    @Override
    public void refresh() {
    }
}
