package com.nearme.play.sdk.shortcut;

/**
 * Popup and display settings for the add-to-home-screen prompt of one game package.
 * mPopupOpportunity takes the POPUP_WHEN_* values, and style takes the POPUP_STYLE_* values.
 */
public class XGameShortcutStrategy {
    public String mPkgName;
    public long mStrategyID;
    public int mVersion;
    public int mStrategyType;
    public int mSinglePlayTime;
    public int mPopupOpportunity;

    public int mSingleGameAddupTime;
    public int lowerTime;
    /**
     * Popup when launching or quitting an app.
     * */
    public static final int POPUP_WHEN_LAUNCH_OR_QUIT = 1;
    /**
     * Popup only when realtime(Called in the process of game play)
     * */
    public static final int POPUP_WHEN_REALTIME = 2;

    /**
     * Popup only when quit an app
     * */
    public static final int POPUP_WHEN_QUIT = 3;

    /**
     * Popup when launch realtime(Called in the process of game play)
     * */
    public static final int POPUP_WHEN_LAUNCH_AND_REALTIME = 4;

    public int intervalTime;    //break timing

    public int popupFrequency;	//Number of popovers
    public long configId;
    public long welfareConfigId;
    /**
     * This is a boxed Boolean, so it can be null, meaning not set, as well as true or false.
     */
    public Boolean hasGrant;
    public String welfareHint;
    public int style;
    public int showDuration;
    public int bubbleShowCount;    //numbers of display bubble

    /** Dialog style popup */
    public final static int POPUP_STYLE_DIALOG = 1;

    /** Bubble prompt style popup */
    public final static int POPUP_STYLE_BUBBLE = 2;

    @Override
    public String toString() {
        // The full-width comma before the popup type is part of the text and shows as is in logs.
        return "Game shortcut config pkgName = " + mPkgName + ", id = " + mStrategyID + ", version = " + mVersion + ", configId = " + configId
            + " , type = " + mStrategyType + ", single play time = "
            + mSinglePlayTime + "\uff0c popoup type = " + mPopupOpportunity
            + ", single add up time = " + mSingleGameAddupTime + ", lower time = " + lowerTime
            + ", interval time = " + intervalTime + ", pop frequency = " + popupFrequency
            + ", welfareConfigId = " + welfareConfigId + ", hasGrant = " + hasGrant + ", welfareHint = " + welfareHint + ", style = " + style
            + ", showDuration = " + showDuration + ", bubbleShowCount = " + bubbleShowCount;
    }
}
