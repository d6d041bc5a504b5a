/*
 * Holds one extension entry for an ad material, an integer type plus a list of strings, built from
 * the protobuf MaterialInfo.AdxAdExtInfo or restored from an Android Parcel. fromPbList maps a
 * whole protobuf list, while writeToParcel and the Parcel constructor must read and write fields
 * in the same order: a presence byte, the type only when present, then the string list.
 */
package com.ixtavio.mobad.core.data.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.biz.proto.MaterialInfo;

import java.util.ArrayList;
import java.util.List;

public class AdxAdExtInfoData implements Parcelable {
    /**
     * TAG : 日志tag
     */
    private static final String TAG = "AdxAdExtInfoData";
    public Integer type;
    public List<String> data;

    public AdxAdExtInfoData() {
        this.type=0;
        this.data = new ArrayList<>();
    }

    /**
     * 将pb类型转为javabean类型
     */
    public static  List<AdxAdExtInfoData> fromPbList(List<MaterialInfo.AdxAdExtInfo> adxAdExtInfos){
        // A null input list gives an empty result, never null.
        List<AdxAdExtInfoData> adxAdExtInfoDatas=new ArrayList<>();
        if(adxAdExtInfos!=null){
            for(MaterialInfo.AdxAdExtInfo adExtInfo:adxAdExtInfos){
                adxAdExtInfoDatas.add(new AdxAdExtInfoData(adExtInfo));
            }
        }
        return adxAdExtInfoDatas;
    }


    public static final Creator<AdxAdExtInfoData> CREATOR = new Creator<AdxAdExtInfoData>() {
        @Override
        public AdxAdExtInfoData createFromParcel(Parcel source) {
            return new AdxAdExtInfoData(source);
        }

        @Override
        public AdxAdExtInfoData[] newArray(int size) {
            return new AdxAdExtInfoData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        try {
            // The flag byte lets a null type survive the round trip; the Parcel constructor reads
            // it first.
            if (this.type != null) {
                out.writeByte((byte) 1);
                out.writeInt(this.type);
            } else {
                out.writeByte((byte) 0);
            }
            out.writeStringList(this.data);
        } catch (Throwable e) {
            LogTool.w(TAG, "writeToParcel() failed", e);
        }
    }

    /**
     * @describe 将pb类型转为javaBean类型
     */
    public AdxAdExtInfoData(MaterialInfo.AdxAdExtInfo adxAdExtInfo) {
        this.type = adxAdExtInfo.type;
        // The field holds the same list reference as the protobuf object.
        this.data=adxAdExtInfo.data;
    }

    public AdxAdExtInfoData(Parcel in) {
        // These defaults remain if reading throws partway.
        this.type = 0;
        this.data = new ArrayList<>();
        try {
            // A flag of 0 restores a null type; any other value means an int follows.
            this.type=in.readByte()==0?null:in.readInt();
            this.data=in.createStringArrayList();
            // Replaces a null list, as written from a null data field, with an empty one.
            if (this.data == null) {
                this.data = new ArrayList();
            }
        } catch (Throwable e) {
            LogTool.w(TAG, "AdxAdExtInfoData(Parcel) failed", e);
        }
    }
}
