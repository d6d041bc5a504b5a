package com.nearme.instant.library;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One native library a game or engine depends on: its file name, ABI, version, owner and the
 * detection rule read from so_exclude.json, plus the file type and the size the file service
 * reports. Travels between processes in the "soRequestList" extra.
 */
public class SoDependentInfo implements Parcelable {

    public String fileName;
    public String abi;
    public String fileVersion;
    public String owner;
    public String detection;
    public String fileType;
    public long fileSize;

    public SoDependentInfo() {
    }

    protected SoDependentInfo(Parcel in) {
        fileName = in.readString();
        abi = in.readString();
        fileVersion = in.readString();
        owner = in.readString();
        detection = in.readString();
        fileType = in.readString();
        fileSize = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(abi);
        dest.writeString(fileVersion);
        dest.writeString(owner);
        dest.writeString(detection);
        dest.writeString(fileType);
        dest.writeLong(fileSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SoDependentInfo> CREATOR = new Creator<SoDependentInfo>() {
        @Override
        public SoDependentInfo createFromParcel(Parcel in) {
            return new SoDependentInfo(in);
        }

        @Override
        public SoDependentInfo[] newArray(int size) {
            return new SoDependentInfo[size];
        }
    };

    @Override
    public String toString() {
        return "SoDependentInfo{fileName=" + fileName + ", abi=" + abi + ", fileVersion=" + fileVersion
                + ", owner=" + owner + ", fileType=" + fileType + ", fileSize=" + fileSize + "}";
    }
}
