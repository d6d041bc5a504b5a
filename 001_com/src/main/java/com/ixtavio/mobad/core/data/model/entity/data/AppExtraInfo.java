/*
 * Bundles an SDK version code and an entry-source string so they can be sent through a Parcel,
 * with plain accessors for both. writeToParcel writes the int before the string, and
 * AppExtraInfo(Parcel) reads them back in that order.
 */
package com.ixtavio.mobad.core.data.model.entity.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.logan.LogTool;

public class AppExtraInfo implements Parcelable {

    public AppExtraInfo() {

    }

    /**
     * Sets both fields at once. The no-argument constructor instead leaves sdkVerCode at 0 and
     * enterSource null.
     */
    public AppExtraInfo(int sdkVerCode, String enterSource) {
        this.sdkVerCode = sdkVerCode;
        this.enterSource = enterSource;
    }

    private int sdkVerCode;
    private String enterSource;

    public int getSdkVerCode() {
        return sdkVerCode;
    }

    public void setSdkVerCode(int sdkVerCode) {
        this.sdkVerCode = sdkVerCode;
    }

    public String getEnterSource() {
        return enterSource;
    }

    public void setEnterSource(String enterSource) {
        this.enterSource = enterSource;
    }

    private static final String TAG = "AppExtraInfo";

    public static final Parcelable.Creator<AppExtraInfo> CREATOR = new Parcelable.Creator<AppExtraInfo>() {
        @Override
        public AppExtraInfo createFromParcel(Parcel source) {
            return new AppExtraInfo(source);
        }

        @Override
        public AppExtraInfo[] newArray(int size) {
            return new AppExtraInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Errors while writing are logged rather than thrown to the caller.
        try {
            dest.writeInt(sdkVerCode);
            dest.writeString(enterSource);
        } catch (Throwable throwable) {
            LogTool.w(TAG, "writeToParcel() failed", throwable);
        }
    }

    public AppExtraInfo(Parcel in) {
        // If reading the int fails, enterSource is never read and stays null.
        try {
            this.sdkVerCode = in.readInt();
            this.enterSource = in.readString();
        } catch (Throwable throwable) {
            LogTool.w(TAG, "AppExtraInfo() failed", throwable);
        }
    }
}
