/*
 * Carries the details of a game preview (ids, name, icon URL, type, package, orientation, resource
 * flag and age level) between Android components as a Parcelable. writeToParcel flattens the
 * fields in a fixed order. The Parcel constructor, reached through CREATOR, reads them back in
 * that same order. Apart from that, the class is plain getters and setters.
 */
package com.nearme.instant.game.distribution.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Desc 快游戏试玩信息
 */
public class GamePreviewInfo implements Parcelable {

    private String mId;
    private String mName;
    private String mIconUrl;
    private int mType;
    /**
     * This is the only long field, and it is written and read with writeLong and readLong between
     * the age level and the vid.
     */
    private long nAppId;
    private String mVid;
    private String mPkg;
    private int mOrientation;
    private int mResourceFlag;
    private int mAgeLevel;

    /**
     * Leaves the strings null and the numbers 0, so the setters are the only way to fill it
     * besides unparcelling.
     */
    public GamePreviewInfo() {
    }

    @Override
    public String toString() {
        // Leaves out orientation, resource flag and age level, so text built from it does not show
        // those three.
        return "PreviewInfo(" +
                "mId=" + mId +
                ", mName=" + mName +
                ", mIconUrl=" + mIconUrl +
                ", mType=" + mType +
                ", nAppId=" + nAppId +
                ", mVid=" + mVid +
                ", mPkg=" + mPkg +
                ')';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor exactly: three strings, four ints, one long,
        // then two strings. A Parcel carries no field names, so adding or moving a write on one
        // side only shifts every later read, for example reading an int where the long begins.
        dest.writeString(this.mId);
        dest.writeString(this.mName);
        dest.writeString(this.mIconUrl);
        dest.writeInt(this.mType);
        dest.writeInt(this.mOrientation);
        dest.writeInt(this.mResourceFlag);
        dest.writeInt(this.mAgeLevel);
        dest.writeLong(this.nAppId);
        dest.writeString(this.mVid);
        dest.writeString(this.mPkg);
    }

    /**
     * Reads in the same order as writeToParcel, and CREATOR calls it to rebuild an instance.
     */
    public GamePreviewInfo(Parcel in) {
        this.mId = in.readString();
        this.mName = in.readString();
        this.mIconUrl = in.readString();
        this.mType = in.readInt();
        this.mOrientation = in.readInt();
        this.mResourceFlag = in.readInt();
        this.mAgeLevel = in.readInt();
        this.nAppId = in.readLong();
        this.mVid = in.readString();
        this.mPkg = in.readString();
    }

    public static final Creator<GamePreviewInfo> CREATOR = new Parcelable.Creator<GamePreviewInfo>() {
        @Override
        public GamePreviewInfo createFromParcel(Parcel source) {
            return new GamePreviewInfo(source);
        }

        @Override
        public GamePreviewInfo[] newArray(int size) {
            return new GamePreviewInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, which is the only content this flag
        // reports.
        return 0;
    }

    public int getAgeLevel() {
        return mAgeLevel;
    }

    public long getAppId() {
        return nAppId;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int getOrientation() {
        return mOrientation;
    }

    public String getPkg() {
        return mPkg;
    }

    public int getResourceFlag() {
        return mResourceFlag;
    }

    public int getType() {
        return mType;
    }

    public String getVid() {
        return mVid;
    }

    public void setAgeLevel(int ageLevel) {
        mAgeLevel = ageLevel;
    }

    public void setAppId(long appId) {
        nAppId = appId;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    public void setPkg(String pkg) {
        mPkg = pkg;
    }

    public void setResourceFlag(int resourceFlag) {
        mResourceFlag = resourceFlag;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setVid(String vid) {
        mVid = vid;
    }
}
