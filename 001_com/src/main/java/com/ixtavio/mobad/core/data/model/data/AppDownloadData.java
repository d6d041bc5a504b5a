package com.ixtavio.mobad.core.data.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The app a material downloads: its url, package, md5 and name.
 */
public class AppDownloadData implements Parcelable {
    private String url;
    private String pkgName;
    private String md5;
    private String appName;

    protected AppDownloadData(Parcel in) {
        url = in.readString();
        pkgName = in.readString();
        md5 = in.readString();
        appName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(pkgName);
        dest.writeString(md5);
        dest.writeString(appName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppDownloadData> CREATOR = new Creator<AppDownloadData>() {
        @Override
        public AppDownloadData createFromParcel(Parcel in) {
            return new AppDownloadData(in);
        }

        @Override
        public AppDownloadData[] newArray(int size) {
            return new AppDownloadData[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getMd5() {
        return md5;
    }

    public String getAppName() {
        return appName;
    }
}
