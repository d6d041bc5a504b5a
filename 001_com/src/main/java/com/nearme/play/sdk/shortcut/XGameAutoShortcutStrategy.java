package com.nearme.play.sdk.shortcut;

/**
 * The server's strategy for adding the game's shortcut by itself: after mSinglePlayTime minutes
 * of play a countdown of countDown seconds is shown, at most hasAddCountLimit times, and only when
 * lowerTime does not exceed mSinglePlayTime.
 */
public class XGameAutoShortcutStrategy {
    public String mPkgName;
    public Long mStrategyID;
    public Integer mVersion;
    public Integer mStrategyType;
    public Integer style;
    public Integer mSinglePlayTime;
    public Integer mPopupOpportunity;
    public Integer lowerTime;
    public Integer hasAddCountLimit;
    public Integer countDown;

    @Override
    public String toString() {
        return "XGameAutoShortcutStrategy{" + "pkg=" + mPkgName + ", id=" + mStrategyID + ", version=" + mVersion
                + ", type=" + mStrategyType + ", style=" + style + ", singlePlayTime=" + mSinglePlayTime
                + ", popupOpportunity=" + mPopupOpportunity + ", lowerTime=" + lowerTime
                + ", addCountLimit=" + hasAddCountLimit + ", countDown=" + countDown + '}';
    }
}
