/*
 * Carries only the position id of a destroyed ad and passes it across processes as a Parcelable,
 * written and read as a single string.
 */
package com.ixtavio.mobad.core.data.model.entity.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.logan.LogTool;

/**
 * @Description 广告销毁数据
 */
public class AdDestroyData implements Parcelable {
    private static final String TAG = "AdDestroyData";

    /**
     * 广告位标识
     */
    public String posId;

    /**
     * 构造器
     */
    public AdDestroyData(String posId) {
        this.posId = posId;
    }

    /**
     * 序列化
     */
    public static final Creator<AdDestroyData> CREATOR = new Creator<AdDestroyData>() {

        public AdDestroyData createFromParcel(Parcel in) {
            return new AdDestroyData(in);
        }

        public AdDestroyData[] newArray(int size) {
            return new AdDestroyData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            // A null posId is written as a null string and read back as null; a write failure is
            // only logged.
            dest.writeString(posId);
        } catch (Throwable e) {
            LogTool.w(TAG, "writeToParcel() failed", e);
        }
    }

    /**
     * 反序列化
     */
    public AdDestroyData(Parcel in) {
        try {
            // Reads the one string that writeToParcel wrote; if the read fails, posId stays null.
            posId = in.readString();
        } catch (Throwable e) {
            LogTool.w(TAG, "AdDestroyData() failed", e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
