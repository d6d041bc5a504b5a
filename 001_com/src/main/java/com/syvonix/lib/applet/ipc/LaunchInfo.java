package com.syvonix.lib.applet.ipc;

import android.os.Parcel;
import android.os.Parcelable;

/** Names the applet (and so the applet process) a call between the processes is about. */
public class LaunchInfo implements Parcelable {

    private final String appId;

    public LaunchInfo(String appId) {
        this.appId = appId;
    }

    protected LaunchInfo(Parcel in) {
        appId = in.readString();
    }

    public String getAppId() {
        return appId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LaunchInfo> CREATOR = new Creator<LaunchInfo>() {
        @Override
        public LaunchInfo createFromParcel(Parcel in) {
            return new LaunchInfo(in);
        }

        @Override
        public LaunchInfo[] newArray(int size) {
            return new LaunchInfo[size];
        }
    };
}
