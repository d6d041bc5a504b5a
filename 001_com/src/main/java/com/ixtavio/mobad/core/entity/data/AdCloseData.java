/*
 * Carries the data of a close event on a material ad, such as the close type, whether the back key
 * caused it and the video position, and moves it across a Parcel. The event type is given at
 * construction, and the other fields are set directly or through setAdData. Writing and reading
 * follow the same field order, which must stay in step.
 */
package com.ixtavio.mobad.core.entity.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;

/**
 * Description : 物料广告的关闭事件数据；
 */
public class AdCloseData implements Parcelable {

    private static final String TAG = "AdCloseData";

    public String posId;
    public AdItemData adItemData;
    public MaterialData materialData;
    public String evtType;
    public int coordinates[];
    public boolean isBackKeyDown;//是否点击返回按键关闭广告
    public long videoPosition;
    public String clsType;


    /**
     * Only the event type is set here; posId and the other fields stay null, 0 or false until
     * assigned.
     */
    public AdCloseData(String evtType) {
        this.evtType = evtType;
    }

    /**
     * Returns the close button style from adItemData, or 0 when no ad data has been attached.
     */
    public int getCloseBtnStyle(){
        return adItemData != null ?adItemData.getCloseBnStyle():0;
    }

    public void setAdData(AdItemData adItemData, MaterialData materialData) {
        this.adItemData = adItemData;
        this.materialData = materialData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match AdCloseData(Parcel). If an exception is thrown, it is logged and
     * the rest of the parcel is left unwritten.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeString(posId);
            dest.writeParcelable(adItemData, flags);
            dest.writeParcelable(materialData, flags);
            dest.writeString(evtType);
            dest.writeIntArray(coordinates);
            dest.writeLong(videoPosition);
            dest.writeString(clsType);
            // isBackKeyDown goes last as one byte, 1 for true and 0 for false.
            dest.writeByte((byte) (isBackKeyDown ? 1 : 0));
        } catch (Throwable e) {
            LogTool.w(TAG, "writeToParcel() failed", e);
        }
    }

    /**
     * Reads back by position; on failure the fields not yet read keep their defaults.
     */
    public AdCloseData(Parcel in) {
        try {
            posId = in.readString();
            adItemData = in.readParcelable(AdItemData.class.getClassLoader());
            materialData = in.readParcelable(MaterialData.class.getClassLoader());
            evtType = in.readString();
            coordinates = in.createIntArray();
            videoPosition = in.readLong();
            clsType = in.readString();
            isBackKeyDown = in.readByte() != 0;
        } catch (Throwable e) {
            LogTool.w(TAG, "AdCloseData() failed", e);
        }
    }

    public static final Creator<AdCloseData> CREATOR = new Creator<AdCloseData>() {
        @Override
        public AdCloseData createFromParcel(Parcel in) {
            return new AdCloseData(in);
        }

        @Override
        public AdCloseData[] newArray(int size) {
            return new AdCloseData[size];
        }
    };
}
