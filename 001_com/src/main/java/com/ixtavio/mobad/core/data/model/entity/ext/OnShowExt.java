/*
 * Carries an opaque pass-through string attached to an ad show event and serialises it as a
 * Parcelable. The string is stored and returned unchanged. writeToParcel and the Parcel
 * constructor exchange exactly one string and log rather than throw on failure.
 */
package com.ixtavio.mobad.core.data.model.entity.ext;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.logan.LogTool;

/**
 * 广告曝光回调扩展数据
 *
 */
public class OnShowExt implements Parcelable {

    private static final String TAG = "OnShowExt";

    /**透传数据*/
    private String transportData;

    public String getTransportData() {
        return transportData;
    }

    public void setTransportData(String transportData) {
        this.transportData = transportData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            // Parcel.writeString accepts null, and readString then returns null, so a missing
            // transportData round-trips as null.
            dest.writeString(this.transportData);
        } catch (Throwable throwable) {
            LogTool.w(TAG, "writeToParcel() failed", throwable);
        }
    }

    public OnShowExt(Parcel in) {
        try {
            // A failed read leaves transportData null.
            this.transportData = in.readString();
        } catch (Throwable throwable) {
            LogTool.w(TAG, "OnShowExt(Parcel) failed", throwable);
        }
    }

    public static final Creator<OnShowExt> CREATOR = new Creator<OnShowExt>() {
        public OnShowExt createFromParcel(Parcel source) {
            return new OnShowExt(source);
        }

        public OnShowExt[] newArray(int size) {
            return new OnShowExt[size];
        }
    };

    public OnShowExt() {
    }
}
