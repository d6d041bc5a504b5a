/*
 * Read-only view of a mini game's metadata: the fields are protected and have no setters here, so
 * values come from subclasses or same-package code. Two flags derived from them classify the game.
 */
package com.nearme.play.api;

public class MiniGameInfo {
    public static final String ORIENTATION_LANDSCAPE = "landscape";
    public static final String ORIENTATION_PORTRAIT = "portrait";
    protected int mAllianceVersion;
    protected String mIcon;
    protected boolean mIsWXTransfer;
    protected int mMinPlatformVersion;
    protected String mName;
    protected String mOrientation;
    protected String mPackage;
    protected int mVersionCode;
    protected String mVersionName;

    public int getAllianceVersion() {
        return mAllianceVersion;
    }

    /**
     * A game counts as alliance when mAllianceVersion is positive: 3 gives true, while 0 or -1
     * give false.
     */
    public boolean getIsAllianceGame() {
        return mAllianceVersion > 0;
    }

    public String getIcon() {
        return mIcon;
    }

    public boolean getIsWXTransferGame() {
        return mIsWXTransfer;
    }

    /**
     * True if either flag holds, so a WX transfer game with mAllianceVersion 0 still returns true.
     */
    public boolean getIsWXTransferOrAllianceGame() {
        return getIsWXTransferGame() || getIsAllianceGame();
    }

    public int getMinPlatformVersion() {
        return mMinPlatformVersion;
    }

    public String getName() {
        return mName;
    }

    public String getOrientation() {
        return mOrientation;
    }

    public String getPackage() {
        return mPackage;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public String getVersionName() {
        return mVersionName;
    }

    /**
     * Lists all nine fields; null strings print as null.
     */
    public String toString() {
        return "MiniGameInfo{mPackage='" + this.mPackage + '\'' + ", mName='" + this.mName + '\'' + ", mIcon='" + this.mIcon + '\'' + ", mVersionName='" + this.mVersionName + '\'' + ", mVersionCode=" + this.mVersionCode + ", mOrientation='" + this.mOrientation + '\'' + ", mMinPlatformVersion=" + this.mMinPlatformVersion + ", mIsWXTransfer=" + this.mIsWXTransfer + ", mAllianceVersion=" + this.mAllianceVersion + '}';
    }
}
