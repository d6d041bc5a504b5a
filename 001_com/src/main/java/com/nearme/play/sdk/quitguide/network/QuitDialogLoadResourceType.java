/*
 * Enum of where the quit dialog gets its recommendations; each constant carries the string code,
 * "0" or "1", that QuitGuideConfigManager compares against the config "type" value.
 */
package com.nearme.play.sdk.quitguide.network;

/**
 * 加载自己页面还是调用广告SDK页面
 */
public enum QuitDialogLoadResourceType {
    /**
     * 快游戏自身
     */
    QUICK_GAME_SELF_RECOMMEND("0", "快游戏自身推荐资源"),
    /**
     * 广告
     */
    AD_SDK_RECOMMEND("1","广告SDK推荐资源");


    private String mType;

    private QuitDialogLoadResourceType(String type, String description) {
        this.mType = type;
    }

    public String getType() {
        return mType;
    }
}
