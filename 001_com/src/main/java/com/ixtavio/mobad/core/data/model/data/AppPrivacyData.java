package com.ixtavio.mobad.core.data.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The advertised app's compliance data: its version and developer, and the pages of its privacy
 * policy, permissions and function description.
 */
public class AppPrivacyData implements Parcelable {
    public String verName;
    public String developerName;
    public String privacyUrl;
    public String permissionUrl;
    public String funcDescUrl;

    protected AppPrivacyData(Parcel in) {
        verName = in.readString();
        developerName = in.readString();
        privacyUrl = in.readString();
        permissionUrl = in.readString();
        funcDescUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(verName);
        dest.writeString(developerName);
        dest.writeString(privacyUrl);
        dest.writeString(permissionUrl);
        dest.writeString(funcDescUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppPrivacyData> CREATOR = new Creator<AppPrivacyData>() {
        @Override
        public AppPrivacyData createFromParcel(Parcel in) {
            return new AppPrivacyData(in);
        }

        @Override
        public AppPrivacyData[] newArray(int size) {
            return new AppPrivacyData[size];
        }
    };
}
