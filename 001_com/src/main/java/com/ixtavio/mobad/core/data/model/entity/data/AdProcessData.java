/*
 * Describes the playback progress of an ad's video and sends it through a Parcel. The constructor
 * fixes the ad identity and validity, and callers assign the public video fields afterwards.
 * writeToParcel and AdProcessData(Parcel) walk all thirteen fields in the same order, and each
 * logs errors instead of throwing.
 */
package com.ixtavio.mobad.core.data.model.entity.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;

public class AdProcessData implements Parcelable {
    public String posId;
    public AdItemData adItemData;
    public MaterialData materialData;
    public boolean valid;
    public String videoProcess;
    /**
     * These three long values are copied as they are with writeLong and readLong. This class
     * applies no range check or conversion to them.
     */
    public long videoPosition;
    public long videoDuration;
    public long progress;
    public String vPlyRet;
    public String vStatus;
    public String vExt;
    public String errorMsg;
    public String templateId;

    public AdProcessData(String posId, AdItemData adItemData, MaterialData materialData, boolean valid) {
        this.posId = posId;
        this.adItemData = adItemData;
        this.materialData = materialData;
        this.valid = valid;
    }

    private static final String TAG = "AdProcessData";

    public static final Parcelable.Creator<AdProcessData> CREATOR = new Parcelable.Creator<AdProcessData>() {
        @Override
        public AdProcessData createFromParcel(Parcel source) {
            return new AdProcessData(source);
        }

        @Override
        public AdProcessData[] newArray(int size) {
            return new AdProcessData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be added at the same position here and in the Parcel constructor.
        // Otherwise every later read takes its value from the wrong slot.
        try {
            dest.writeString(posId);
            dest.writeParcelable(adItemData, flags);
            dest.writeParcelable(materialData, flags);
            // The flag is sent as one byte, 1 or 0, and read back as true for any nonzero byte.
            dest.writeByte((byte) (valid ? 1 : 0));
            dest.writeString(videoProcess);
            dest.writeLong(videoPosition);
            dest.writeLong(videoDuration);
            dest.writeLong(progress);
            dest.writeString(vPlyRet);
            dest.writeString(vStatus);
            dest.writeString(vExt);
            dest.writeString(errorMsg);
            dest.writeString(templateId);
        } catch (Throwable throwable) {
            LogTool.w(TAG, "writeToParcel() failed", throwable);
        }
    }

    public AdProcessData(Parcel in) {
        // A failure partway through reading keeps the values already read and leaves the rest
        // null, 0 or false.
        try {
            this.posId = in.readString();
            this.adItemData = in.readParcelable(AdItemData.class.getClassLoader());
            this.materialData = in.readParcelable(MaterialData.class.getClassLoader());
            this.valid = in.readByte() != 0;
            this.videoProcess = in.readString();
            this.videoPosition = in.readLong();
            this.videoDuration = in.readLong();
            this.progress = in.readLong();
            this.vPlyRet = in.readString();
            this.vStatus = in.readString();
            this.vExt = in.readString();
            this.errorMsg = in.readString();
            this.templateId = in.readString();
        } catch (Throwable throwable) {
            LogTool.w(TAG, "AdProcessData() failed", throwable);
        }
    }
}
