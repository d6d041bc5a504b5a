package com.ixtavio.mobad.core.data.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One signer an activated app's apk must carry (nothing of it is read in this build).
 */
public class ApkSignerData implements Parcelable {

    protected ApkSignerData(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ApkSignerData> CREATOR = new Creator<ApkSignerData>() {
        @Override
        public ApkSignerData createFromParcel(Parcel in) {
            return new ApkSignerData(in);
        }

        @Override
        public ApkSignerData[] newArray(int size) {
            return new ApkSignerData[size];
        }
    };
}
