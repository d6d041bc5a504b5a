/*
 * Holds the data for one exposure of a material ad and moves it across a Parcel. It includes the
 * ad and material data, a win price, container view info and transport details created on demand.
 * Setters for screen, view structure, coordinate and status values create the CTransportInfo on
 * first use and then delegate to it. Parceling wraps each nested object in its own try block, so a
 * failure in one is logged without stopping the rest, and the Creator falls back to an empty
 * instance if construction throws. The write and read orders must match field for field.
 */
package com.ixtavio.mobad.core.entity.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.core.data.model.entity.event.AdContainerViewInfo;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;

/**
 * Description : 物料广告的曝光事件数据；
 */
public class AdExposeData implements Parcelable {

    private static final String TAG = "AdExposeData";

    public String posId;
    public AdItemData adItemData;
    public MaterialData materialData;
    /**
     * Written and read as a plain int directly after the valid flag.
     */
    public int sspWinPrice;

    /**
     * volatile so the holder is visible across threads once created. It stays null until a
     * transport setter or setAdContainer runs.
     */
    public volatile CTransportInfo cTransportInfo;
    public AdContainerViewInfo adContainerViewInfo;//可见区域信息
    public boolean valid;

    //端创意样式表达;唯一标识
    public String clientTemplateId;

    public String aInteractiveMode;

    public AdExposeData() {

    }

    public void setAdData(AdItemData adItemData, MaterialData materialData) {
        this.adItemData = adItemData;
        this.materialData = materialData;
    }

    public void setScreenInfo(String width, String height, String densityDpi, String density) {
        initCTransportInfoIfNeed();
        cTransportInfo.setScreenInfo(width, height, densityDpi, density);
    }

    /**
     * Assigns the field directly on the holder instead of calling a setter.
     */
    public void setTrialGameLoadCost(String loadCost) {
        initCTransportInfoIfNeed();
        cTransportInfo.trialGameLoadCost = loadCost;
    }

    public void setViewStructureInfo(String viewWidth, String viewHeight, String systemID) {
        initCTransportInfoIfNeed();
        cTransportInfo.setViewStructureInfo(viewWidth, viewHeight, systemID);
    }

    public void setMobCoreSwitchStatus(int mobCoreSwitchStatus) {
        initCTransportInfoIfNeed();
        if(cTransportInfo != null){
            cTransportInfo.setMobCoreSwitchStatus(mobCoreSwitchStatus);
        }
    }

    public void setCanUseMobCoreStatus(int canUseMobCoreStatus){
        initCTransportInfoIfNeed();
        if(cTransportInfo != null){
            cTransportInfo.setCanUseMobCoreStatus(canUseMobCoreStatus);
        }
    }

    private void initCTransportInfoIfNeed() {
        if (cTransportInfo == null) {
            cTransportInfo = new CTransportInfo();
        }
    }

    public void setNormalizedCoordinate(String coordinate) {
        initCTransportInfoIfNeed();
        cTransportInfo.setNormalizedCoordinate(coordinate);
    }

    /**
     * Updates the container info only for a non-null view. It always creates the transport info,
     * though, and passes the container, possibly null, as the click view with no visibility
     * container.
     */
    public void setAdContainer(View container) {
        if (container != null) {
            if (adContainerViewInfo == null) {
                adContainerViewInfo = new AdContainerViewInfo(container);
            } else {
                adContainerViewInfo.setAdContainer(container);
            }
        }
        initCTransportInfoIfNeed();
        cTransportInfo.setClickView(container,null);
    }

    /**
     * Stored as decimal text, for example 12 becomes "12".
     */
    public void setClientTemplateId(int clientTemplateId) {
        this.clientTemplateId = String.valueOf(clientTemplateId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order: posId, adItemData, materialData, clientTemplateId, valid, sspWinPrice,
     * cTransportInfo, adContainerViewInfo, aInteractiveMode. AdExposeData(Parcel) reads in the
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeString(posId);
            try {
                dest.writeParcelable(adItemData, flags);
            } catch (Throwable e) {
                LogTool.w(TAG, "writeToParcel() write adItemData failed", e);
            }
            try {
                dest.writeParcelable(materialData, flags);
            } catch (Throwable e) {
                LogTool.w(TAG, "writeToParcel() write materialData failed", e);
            }
            dest.writeString(clientTemplateId);
            dest.writeByte((byte) (valid ? 1 : 0));
            dest.writeInt(sspWinPrice);
            try {
                // A null holder is written as a null parcelable, so the reader still finds an
                // entry in this position.
                if (cTransportInfo != null) {
                    dest.writeParcelable(cTransportInfo, flags);
                } else {
                    dest.writeParcelable(null, flags);
                }
            } catch (Throwable e) {
                // After a failed write, a null entry is attempted so the reader has something in
                // this position; if that attempt also fails, the error is only logged.
                LogTool.w(TAG, "writeToParcel() write cTransportInfo failed", e);
                try {
                    dest.writeParcelable(null, flags);
                } catch (Throwable t) {
                    LogTool.w(TAG, "writeToParcel() write null cTransportInfo failed", t);
                }
            }
            try {
                if (adContainerViewInfo != null) {
                    dest.writeParcelable(adContainerViewInfo, flags);
                } else {
                    dest.writeParcelable(null, flags);
                }
            } catch (Throwable e) {
                LogTool.w(TAG, "writeToParcel() write adContainerViewInfo failed", e);
                try {
                    dest.writeParcelable(null, flags);
                } catch (Throwable t) {
                    LogTool.w(TAG, "writeToParcel() write null adContainerViewInfo failed", t);
                }
            }
            dest.writeString(aInteractiveMode);
        } catch (Throwable e) {
            LogTool.w(TAG, "writeToParcel() failed", e);
        }
    }

    /**
     * Each nested object is read in its own try block. A failure there leaves that field null and
     * lets the flat fields after it still be read.
     */
    public AdExposeData(Parcel in) {
        try {
            posId = in.readString();
            try {
                adItemData = in.readParcelable(AdItemData.class.getClassLoader());
            } catch (Throwable e) {
                LogTool.w(TAG, "AdExposeData() read adItemData failed", e);
            }
            try {
                materialData = in.readParcelable(MaterialData.class.getClassLoader());
            } catch (Throwable e) {
                LogTool.w(TAG, "AdExposeData() read materialData failed", e);
            }
            clientTemplateId = in.readString();
            valid = in.readByte() != 0;
            sspWinPrice = in.readInt();
            try {
                Parcelable parcelable = in.readParcelable(CTransportInfo.class.getClassLoader());
                // The instanceof check leaves the field null when the entry held null or an object
                // of another type.
                if (parcelable instanceof CTransportInfo) {
                    cTransportInfo = (CTransportInfo) parcelable;
                }
            } catch (Throwable e) {
                LogTool.w(TAG, "AdExposeData() read cTransportInfo failed", e);
                cTransportInfo = null;
            }
            try {
                Parcelable parcelable = in.readParcelable(AdContainerViewInfo.class.getClassLoader());
                if (parcelable instanceof AdContainerViewInfo) {
                    adContainerViewInfo = (AdContainerViewInfo) parcelable;
                }
            } catch (Throwable e) {
                LogTool.w(TAG, "AdExposeData() read adContainerViewInfo failed", e);
                adContainerViewInfo = null;
            }
            aInteractiveMode = in.readString();
        } catch (Throwable e) {
            LogTool.w(TAG, "AdExposeData() failed", e);
        }
    }

    public static final Creator<AdExposeData> CREATOR = new Creator<AdExposeData>() {
        @Override
        public AdExposeData createFromParcel(Parcel in) {
            // Falls back to an empty instance, with every field at its default, if the constructor
            // throws anything that escapes its own handling.
            try {
                return new AdExposeData(in);
            } catch (Throwable e) {
                LogTool.e(TAG, "createFromParcel() failed", e);
                return new AdExposeData();
            }
        }

        @Override
        public AdExposeData[] newArray(int size) {
            return new AdExposeData[size];
        }
    };

}
