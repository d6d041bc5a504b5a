/*
 * Carries only the ad position id for a destroy event and parcels it as a single string. Any write
 * or read failure is logged instead of thrown.
 */
package com.ixtavio.mobad.core.entity.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.logan.LogTool;

/**
 * Description : 物料广告的销毁事件数据；
 */
public class AdDestroyData implements Parcelable {

    private static final String TAG = "AdDestroyData";
    public String posId;

    /**
     * posId may be null, because writeString and readString carry a null string through as null.
     */
    public AdDestroyData(String posId) {
        this.posId = posId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeString(posId);
        } catch (Throwable e) {
            LogTool.w(TAG, "writeToParcel() failed", e);
        }
    }

    public AdDestroyData(Parcel in) {
        try {
            posId = in.readString();
        } catch (Throwable e) {
            LogTool.w(TAG, "AdDestroyData() failed", e);
        }
    }

    public static final Creator<AdDestroyData> CREATOR = new Creator<AdDestroyData>() {
        @Override
        public AdDestroyData createFromParcel(Parcel in) {
            return new AdDestroyData(in);
        }

        @Override
        public AdDestroyData[] newArray(int size) {
            return new AdDestroyData[size];
        }
    };
}
