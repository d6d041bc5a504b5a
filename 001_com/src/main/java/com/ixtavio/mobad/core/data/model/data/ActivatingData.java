package com.ixtavio.mobad.core.data.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The installed app an ad activates: its package, the target to open, the signers its apk must
 * carry and its lowest version code.
 */
public class ActivatingData implements Parcelable {
    public String pkgName;
    public String target;
    public List<ApkSignerData> apkSignerDataList;
    public int minVerCode;

    protected ActivatingData(Parcel in) {
        pkgName = in.readString();
        target = in.readString();
        apkSignerDataList = in.createTypedArrayList(ApkSignerData.CREATOR);
        minVerCode = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkgName);
        dest.writeString(target);
        dest.writeTypedList(apkSignerDataList);
        dest.writeInt(minVerCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ActivatingData> CREATOR = new Creator<ActivatingData>() {
        @Override
        public ActivatingData createFromParcel(Parcel in) {
            return new ActivatingData(in);
        }

        @Override
        public ActivatingData[] newArray(int size) {
            return new ActivatingData[size];
        }
    };
}
