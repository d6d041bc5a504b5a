/*
 * Carries the video play position at the moment an ad is closed, serialised as a Parcelable
 * holding one long. writeToParcel and the Parcel constructor must keep the same field order. Each
 * catches any Throwable and logs it, so a failed read leaves currentPosition at 0 rather than
 * failing creation.
 */
package com.ixtavio.mobad.core.data.model.entity.ext;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.logan.LogTool;

/**
 * 广告Close回调扩展数据
 *
 */
public class OnCloseExt implements Parcelable {

    private static final String TAG = "OnCloseExt";

    /**当前视频位置*/
    public long currentPosition;

    /**
     * The field is also public, so callers may bypass this getter and setter; both paths touch the
     * same value.
     */
    public long getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeLong(this.currentPosition);
        } catch (Throwable throwable) {
            LogTool.w(TAG, "writeToParcel() failed", throwable);
        }
    }

    public OnCloseExt(Parcel in) {
        try {
            this.currentPosition = in.readLong();
        } catch (Throwable throwable) {
            LogTool.w(TAG, "OnCloseExt(Parcel) failed", throwable);
        }
    }

    public static final Creator<OnCloseExt> CREATOR = new Creator<OnCloseExt>() {
        public OnCloseExt createFromParcel(Parcel source) {
            return new OnCloseExt(source);
        }

        public OnCloseExt[] newArray(int size) {
            return new OnCloseExt[size];
        }
    };

    public OnCloseExt() {
    }
}
