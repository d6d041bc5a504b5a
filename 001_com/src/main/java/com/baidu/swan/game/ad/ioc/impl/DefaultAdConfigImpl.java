/*
 * Supplies IAdConfig answers that turn every ad feature off. The optimization and close-button
 * flags are false, the GDT app and post ids are empty strings, all three banner time settings are
 * zero, and request results are discarded.
 */
package com.baidu.swan.game.ad.ioc.impl;

import com.baidu.swan.game.ad.ioc.interfaces.IAdConfig;

/**
 * 默认的广告配置的实现类
 * Default implement of ad config
 *
 */
public class DefaultAdConfigImpl implements IAdConfig {

    @Override
    public boolean getFirstRequestOptimization() {
        return false;
    }

    @Override
    public boolean getVideoRequestOptimization() {
        return false;
    }

    @Override
    public Long getGDTAdConfigTime() {
        // The primitive 0 is autoboxed to Long, so callers of this implementation get a non-null
        // value.
        return 0L;
    }

    @Override
    public String getGDTBannerAdAppId() {
        return "";
    }

    @Override
    public String getGDTVideoAdAppId() {
        return "";
    }

    @Override
    public String getGDTAdVideoPostId() {
        return "";
    }

    @Override
    public String getGDTAdBannerPostId() {
        return "";
    }

    @Override
    public boolean getVideoUIOptimization() {
        return false;
    }

    @Override
    public boolean getBannerCloseBtnShowFlag() {
        return false;
    }

    @Override
    public long getBannerAdAutoCloseTime() {
        return 0;
    }

    @Override
    public long getBannerAdRepeatShowTime() {
        return 0;
    }

    @Override
    public long getBannerAdStartShowTime() {
        return 0;
    }

    @Override
    public void doAdRequestStats(boolean success) {
        // no operation
    }
}
