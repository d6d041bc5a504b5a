/*
 * Holds two values sent with an app request, an SDK version code and an entry-source string. It
 * passes them between components as a Parcelable that writes the int first and the string second.
 */
package com.ixtavio.mobad.core.entity.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.logan.LogTool;

/**
 * App请求携带的额外信息
 */
public class AppExtraInfo implements Parcelable {
    private static final String TAG = "AppExtraInfo";
    private int sdkVerCode;
    private String enterSource;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves sdkVerCode at 0 and enterSource null until the setters are called.
     */
    public AppExtraInfo() {

    }

    public AppExtraInfo(int sdkVerCode, String enterSource) {
        this.sdkVerCode = sdkVerCode;
        this.enterSource = enterSource;
    }

    public AppExtraInfo(Parcel in) {
        // Reads must follow writeToParcel's order, int then string. On failure the error is logged
        // and any field not yet read keeps its default.
        try {
            sdkVerCode = in.readInt();
            enterSource = in.readString();
        } catch (Throwable e) {
            LogTool.w(TAG, "AppExtraInfo() failed", e);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Exceptions are logged, not thrown, so a failed write can leave the parcel only partly
        // written.
        try {
            dest.writeInt(sdkVerCode);
            dest.writeString(enterSource);
        } catch (Throwable e) {
            LogTool.w(TAG, "writeToParcel() failed", e);
        }
    }

    public static final Creator<AppExtraInfo> CREATOR = new Creator<AppExtraInfo>() {
        @Override
        public AppExtraInfo createFromParcel(Parcel in) {
            return new AppExtraInfo(in);
        }

        @Override
        public AppExtraInfo[] newArray(int size) {
            return new AppExtraInfo[size];
        }
    };

    public String getEnterSource() {
        return enterSource;
    }

    public int getSdkVerCode() {
        return sdkVerCode;
    }

    public void setEnterSource(String enterSource) {
        this.enterSource = enterSource;
    }

    public void setSdkVerCode(int sdkVerCode) {
        this.sdkVerCode = sdkVerCode;
    }
}
