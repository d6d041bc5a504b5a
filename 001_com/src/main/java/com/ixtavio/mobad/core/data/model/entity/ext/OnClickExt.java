/*
 * Carries the video play position reported with an ad click, so that it can cross process or
 * component boundaries as a Parcelable. The Parcel constructor reads back the single long that
 * writeToParcel writes, so the two must change together. Both catch and log any Throwable instead
 * of passing it on.
 */
package com.ixtavio.mobad.core.data.model.entity.ext;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.logan.LogTool;

/**
 * Ad click callback extension
 *
 */
public class OnClickExt implements Parcelable {

    private static final String TAG = "OnClickExt";

    /**
     * Current video play position
     */
    private long currentPosition;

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

    public OnClickExt(Parcel in) {
        try {
            // If the read fails, currentPosition keeps its default of 0, and CREATOR still returns
            // the object.
            this.currentPosition = in.readLong();
        } catch (Throwable throwable) {
            LogTool.w(TAG, "OnClickExt(Parcel) failed", throwable);
        }
    }

    public static final Creator<OnClickExt> CREATOR = new Creator<OnClickExt>() {
        public OnClickExt createFromParcel(Parcel source) {
            return new OnClickExt(source);
        }

        public OnClickExt[] newArray(int size) {
            return new OnClickExt[size];
        }
    };

    public OnClickExt() {
    }
}
