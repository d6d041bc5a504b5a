package com.ixtavio.mobad.core.data.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One file (image or video) of an ad material.
 */
public class MaterialFileData extends BaseData implements IData, Parcelable {
    private String url;

    private String md5;

    private int width;

    private int height;

    public MaterialFileData() {
    }

    protected MaterialFileData(Parcel in) {
        url = in.readString();
        md5 = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(md5);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MaterialFileData> CREATOR = new Creator<MaterialFileData>() {
        @Override
        public MaterialFileData createFromParcel(Parcel in) {
            return new MaterialFileData(in);
        }

        @Override
        public MaterialFileData[] newArray(int size) {
            return new MaterialFileData[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
