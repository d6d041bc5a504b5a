/*
 * Describes one close event of a template ad and passes it across processes as a Parcelable. It
 * holds the ad and material records, close type, back-key flag, video position and template id. An
 * instance starts from an event type in the constructor and is filled in through public fields and
 * setters. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.ixtavio.mobad.core.data.model.entity.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;

/**
 * @Description 模板广告关闭数据
 */
public class AdCloseData implements Parcelable {
    private static final String TAG = "AdCloseData";

    /**
     * 广告位标识
     */
    public String posId;

    /**
     * 原始广告数据
     */
    public AdItemData adItemData;

    /**
     * 原始广告物料数据
     */
    public MaterialData materialData;

    /**
     * 事件类型
     */
    public String evtType;


    /**
     * [x,y,w,h]
     */
    public int[] coordinates;

    /**
     * Stored directly as a long and sent with writeLong, unlike the string form that AdClickData
     * uses for its video position.
     */
    public long videoPosition;

    /**
     * 关闭类型
     */
    public String clsType;

    /**
     * 是否由返回键导致的关闭
     */
    public boolean isBackKeyDown;

    /**
     * 模板id
     */
    public int templateId;

    public AdCloseData(String evtType) {
        this.evtType = evtType;
    }

    /**
     * 关闭按钮样式
     */
    public int getCloseBtnStyle() {
        // Returns 0 when no ad data has been attached through setAdData; otherwise the style comes
        // from the ad record.
        return adItemData != null ? adItemData.getCloseBnStyle() : 0;
    }

    public void setAdData(AdItemData adItemData, MaterialData materialData) {
        this.adItemData = adItemData;
        this.materialData = materialData;
    }

    public void  setTemplateId(int templateId){
        this.templateId = templateId;
    }

    /**
     * 序列化
     */
    public static final Creator<AdCloseData> CREATOR = new Creator<AdCloseData>() {

        public AdCloseData createFromParcel(Parcel in) {
            return new AdCloseData(in);
        }

        public AdCloseData[] newArray(int size) {
            return new AdCloseData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes nine fields in a fixed order, which the Parcel constructor mirrors read for read.
        // Null members, the array included, are written as null markers and read back as null.
        try {
            dest.writeString(posId);
            dest.writeParcelable(adItemData, flags);
            dest.writeParcelable(materialData, flags);
            dest.writeString(evtType);
            dest.writeIntArray(coordinates);
            dest.writeLong(videoPosition);
            dest.writeString(clsType);
            dest.writeByte((byte) (isBackKeyDown ? 1 : 0));
            dest.writeInt(templateId);
        } catch (Throwable e) {
            LogTool.w(TAG, "writeToParcel() failed", e);
        }
    }

    /**
     * 反序列化
     */
    public AdCloseData(Parcel in) {
        // If a read throws, the error is logged and the fields after it keep their defaults of
        // null, 0 or false.
        try {
            posId = in.readString();
            adItemData = in.readParcelable(AdItemData.class.getClassLoader());
            materialData = in.readParcelable(MaterialData.class.getClassLoader());
            evtType = in.readString();
            coordinates = in.createIntArray();
            videoPosition = in.readLong();
            clsType = in.readString();
            isBackKeyDown = in.readByte() != 0;
            templateId = in.readInt();
        } catch (Throwable e) {
            LogTool.w(TAG, "AdCloseData() failed", e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
