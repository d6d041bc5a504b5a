/*
 * Holds the details of one ad exposure event and carries them across process or component
 * boundaries as an Android Parcelable. Callers fill the public fields directly or through setters,
 * and most setters first create the shared cTransportInfo holder on demand, then forward their
 * values into it. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order: posId, adItemData, materialData, clientTemplateId, valid, sspWinPrice, cTransportInfo,
 * adContainerViewInfo, aInteractiveMode, clientTime. Each nested Parcelable is written and read
 * inside its own try block, so a failure there is logged and the remaining fields are still
 * processed.
 */
package com.ixtavio.mobad.core.data.model.entity.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;
import com.ixtavio.mobad.core.data.model.entity.event.AdContainerViewInfo;

/**
 * 广告曝光事件信息
 */
public class AdExposeData implements Parcelable {

    public String posId;
    public AdItemData adItemData;
    public MaterialData materialData;
    public String clientTemplateId;
    public boolean valid;
    public int sspWinPrice; //ssp竞胜价格
    /**
     * Volatile, so a holder assigned on one thread is seen by others. It stays null until a setter
     * that needs it or the Parcel constructor assigns it.
     */
    public volatile CTransportInfo cTransportInfo;
    public AdContainerViewInfo adContainerViewInfo;
    public String aInteractiveMode;
    public String clientTime;

    /**
     * Leaves every field at its default. It is also the result returned when decoding from a
     * Parcel throws.
     */
    public AdExposeData() {

    }

    /**
     * Creates the transport holder lazily, so each setter below can forward into it without its
     * own null check.
     */
    private void initCTransportInfoIfNeed() {
        if (cTransportInfo == null) {
            cTransportInfo = new CTransportInfo();
        }
    }

    /**
     * A non-null view either builds a new AdContainerViewInfo or updates the existing one, which
     * keeps one instance per event. A null view leaves adContainerViewInfo as it was. The view,
     * null included, is still passed to cTransportInfo as the click view.
     */
    public void setAdContainer(View adContainer) {
        if (adContainer != null) {
            if (adContainerViewInfo == null) {
                this.adContainerViewInfo = new AdContainerViewInfo(adContainer);
            } else {
                adContainerViewInfo.setAdContainer(adContainer);
            }
        }
        initCTransportInfoIfNeed();
        cTransportInfo.setClickView(adContainer, null);
    }

    public void setCanUseMobCoreStatus(int mobCoreStatus) {
        initCTransportInfoIfNeed();
        if (cTransportInfo != null) {
            cTransportInfo.setCanUseMobCoreStatus(mobCoreStatus);
        }
    }

    public void setAdData(AdItemData adItemData, MaterialData materialData) {
        this.materialData = materialData;
        this.adItemData = adItemData;
    }

    /**
     * Stores the numeric id as text, so 1005 becomes "1005", because the field is written to the
     * parcel as a String.
     */
    public void setClientTemplateId(int clientTemplateId) {
        this.clientTemplateId = String.valueOf(clientTemplateId);
    }

    public void setMobCoreSwitchStatus(int mobCoreSwitchStatus) {
        initCTransportInfoIfNeed();
        if (cTransportInfo != null) {
            cTransportInfo.setMobCoreSwitchStatus(mobCoreSwitchStatus);
        }
    }

    public void setNormalizedCoordinate(String normalizedCoordinate) {
        initCTransportInfoIfNeed();
        cTransportInfo.setNormalizedCoordinate(normalizedCoordinate);
    }

    public void setScreenInfo(String windowSize, String position, String dPixel, String IPixel) {
        initCTransportInfoIfNeed();
        cTransportInfo.setScreenInfo(windowSize, position, dPixel, IPixel);
    }

    public void setTrialGameLoadCost(String time) {
        initCTransportInfoIfNeed();
        cTransportInfo.trialGameLoadCost = time;
    }

    public void setViewStructureInfo(String imageButton, String textButton, String button) {
        initCTransportInfoIfNeed();
        cTransportInfo.setViewStructureInfo(imageButton, textButton, button);
    }

    private static final String TAG = "AdExposeData";

    /**
     * Wraps decoding so that any Throwable escaping the Parcel constructor yields an empty
     * AdExposeData instead of reaching the caller.
     */
    public static final Parcelable.Creator<AdExposeData> CREATOR = new Parcelable.Creator<AdExposeData>() {
        @Override
        public AdExposeData createFromParcel(Parcel source) {
            try {
                return new AdExposeData(source);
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order of AdExposeData(Parcel). Adding or moving a field
        // means changing both in the same way.
        try {
            dest.writeString(posId);
            try {
                dest.writeParcelable(adItemData, flags);
            } catch (Throwable throwable) {
                LogTool.w(TAG, "writeToParcel() write adItemData failed", throwable);
            }
            try {
                dest.writeParcelable(materialData, flags);
            } catch (Throwable throwable) {
                LogTool.w(TAG, "writeToParcel() write materialData failed", throwable);
            }
            dest.writeString(clientTemplateId);
            // Booleans travel as one byte, 1 for true and 0 for false. The reader treats any
            // nonzero byte as true.
            dest.writeByte((byte) (valid ? 1 : 0));
            dest.writeInt(sspWinPrice);
            try {
                // A null holder is written as a null Parcelable, so the reader's readParcelable
                // call still has an entry to consume and returns null.
                if (cTransportInfo != null) {
                    dest.writeParcelable(cTransportInfo, flags);
                } else {
                    dest.writeParcelable(null, flags);
                }
            } catch (Throwable e) {
                LogTool.w(TAG, "writeToParcel() write cTransportInfo failed", e);
                // If writing the holder throws, a null entry is attempted in its place, and a
                // second failure is only logged.
                try {
                    dest.writeParcelable(null, flags);
                } catch (Throwable e1) {
                    LogTool.w(TAG, "writeToParcel() write null cTransportInfo failed", e1);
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
                } catch (Throwable e1) {
                    LogTool.w(TAG, "writeToParcel() write null adContainerViewInfo failed", e1);
                }
            }
            dest.writeString(aInteractiveMode);
            dest.writeString(clientTime);
        } catch (Throwable throwable) {
            LogTool.w(TAG, "writeToParcel() failed", throwable);
        }
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. The outer catch logs a failure and
     * leaves every field not yet read at its default.
     */
    public AdExposeData(Parcel in) {
        try {
            this.posId = in.readString();
            try {
                // Each nested object is read with its own class's class loader, which
                // readParcelable needs in order to find the concrete type.
                this.adItemData = in.readParcelable(AdItemData.class.getClassLoader());
            } catch (Throwable throwable) {
                LogTool.w(TAG, "AdExposeData() read adItemData failed", throwable);
            }
            try {
                this.materialData = in.readParcelable(MaterialData.class.getClassLoader());
            } catch (Throwable throwable) {
                LogTool.w(TAG, "AdExposeData() read materialData failed", throwable);
            }
            this.clientTemplateId = in.readString();
            this.valid = in.readByte() != 0;
            this.sspWinPrice = in.readInt();
            try {
                Object object = in.readParcelable(CTransportInfo.class.getClassLoader());
                // The instanceof test also covers a null entry, which leaves cTransportInfo unset.
                // A thrown error clears the field explicitly.
                if (object instanceof CTransportInfo) {
                    this.cTransportInfo = (CTransportInfo) object;
                }
            } catch (Throwable throwable) {
                LogTool.w(TAG, "AdExposeData() read cTransportInfo failed", throwable);
                this.cTransportInfo = null;
            }
            try {
                Object object = in.readParcelable(AdContainerViewInfo.class.getClassLoader());
                if (object instanceof AdContainerViewInfo) {
                    this.adContainerViewInfo = (AdContainerViewInfo) object;
                }
            } catch (Throwable throwable) {
                LogTool.w(TAG, "AdExposeData() read adContainerViewInfo failed", throwable);
                this.adContainerViewInfo = null;
            }
            this.aInteractiveMode = in.readString();
            this.clientTime = in.readString();
        } catch (Throwable throwable) {
            LogTool.w(TAG, "AdExposeData() failed", throwable);
        }
    }
}
