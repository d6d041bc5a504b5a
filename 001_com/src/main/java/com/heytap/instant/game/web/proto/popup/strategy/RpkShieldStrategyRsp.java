/*
 * Carries a popup strategy naming shielded channels for three features: the down-farm entry, the
 * quit-guide add-shortcut prompt and the quit-guide game recommendation. Each may be null when
 * unset.
 */
package com.heytap.instant.game.web.proto.popup.strategy;

import io.protostuff.Tag;

/**
 * Holds channel values for three shield settings as raw strings; this class does not parse them or
 * give them a format. Its field tags are 101 to 103, clear of PopupStrategyRsp's 1 to 5.
 */
public class RpkShieldStrategyRsp extends PopupStrategyRsp{

    @Tag(101)
    private String downFarmShieldChannel;

    /**
     * These two quitGuide values belong only to this object. Setting them does not touch
     * QuitGuideStrategyRsp or its channel limit list.
     */
    @Tag(102)
    private String quitGuideAddShortcutShieldChannel;

    @Tag(103)
    private String quitGuideRecommendGameShieldChannel;

    @Override
    public String toString() {
        // The log label is RpkShieldChannelStrategyInfo rather than the class name, and base
        // fields are left out. Logs of this object show only the three channel strings, quoted.
        return "RpkShieldChannelStrategyInfo{" +
                "downFarmShieldChannel='" + downFarmShieldChannel + '\'' +
                ", quitGuideAddShortcutShieldChannel='" + quitGuideAddShortcutShieldChannel + '\'' +
                ", quitGuideRecommendGameShieldChannel='" + quitGuideRecommendGameShieldChannel + '\'' +
                '}';
    }

    public String getDownFarmShieldChannel() {
        return downFarmShieldChannel;
    }

    public String getQuitGuideAddShortcutShieldChannel() {
        return quitGuideAddShortcutShieldChannel;
    }

    public String getQuitGuideRecommendGameShieldChannel() {
        return quitGuideRecommendGameShieldChannel;
    }

    public void setDownFarmShieldChannel(String downFarmShieldChannel) {
        this.downFarmShieldChannel = downFarmShieldChannel;
    }

    public void setQuitGuideAddShortcutShieldChannel(String quitGuideAddShortcutShieldChannel) {
        this.quitGuideAddShortcutShieldChannel = quitGuideAddShortcutShieldChannel;
    }

    public void setQuitGuideRecommendGameShieldChannel(String quitGuideRecommendGameShieldChannel) {
        this.quitGuideRecommendGameShieldChannel = quitGuideRecommendGameShieldChannel;
    }
}
