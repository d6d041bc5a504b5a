/*
 * Holds one ad's processing state (the item and material it came from, a validity flag, video
 * playback numbers and status strings) and moves it between components as a Parcelable. A Parcel
 * carries no field names, so the Parcel constructor and writeToParcel must list the same fields in
 * the same order with the same types. Android uses CREATOR to rebuild instances from that stream.
 */
package com.ixtavio.mobad.core.entity.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;

public class AdProcessData implements Parcelable {
    private static final String TAG = "AdProcessData";

    public AdItemData adItemData;
    public MaterialData materialData;
    public String posId;
    public boolean valid;
    public String videoProcess;
    public long videoPosition;
    public long videoDuration;
    public long progress;
    public String vPlyRet;
    public String vStatus;
    public String vExt;
    public String errorMsg;
    public String templateId;

    /**
     * Only these four fields are set here. The video, status, error and template fields stay null
     * or 0 until they are assigned directly.
     */
    public AdProcessData(String posId, AdItemData adItemData, MaterialData materialData, boolean valid) {
        this.posId = posId;
        this.adItemData = adItemData;
        this.materialData = materialData;
        this.valid = valid;
    }

    public AdProcessData(Parcel in) {
        // Any failure is logged and swallowed, not thrown. A short or mismatched parcel therefore
        // gives an object whose unread fields keep their defaults.
        try {
            posId = in.readString();
            adItemData = in.readParcelable(AdItemData.class.getClassLoader());
            materialData = in.readParcelable(MaterialData.class.getClassLoader());
            // The flag travels as one byte, 1 for true and 0 for false. Any nonzero byte reads
            // back as true.
            valid = in.readByte() != 0;
            videoProcess = in.readString();
            videoPosition = in.readLong();
            videoDuration = in.readLong();
            progress = in.readLong();
            vPlyRet = in.readString();
            vStatus = in.readString();
            vExt = in.readString();
            errorMsg = in.readString();
            templateId = in.readString();
        } catch (Throwable e) {
            LogTool.w(TAG, "AdProcessData() failed", e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in exactly the order the Parcel constructor reads. A new field must be added at
        // the same position in both methods.
        try {
            dest.writeString(posId);
            dest.writeParcelable(adItemData, flags);
            dest.writeParcelable(materialData, flags);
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
        } catch (Throwable e) {
            LogTool.w(TAG, "writeToParcel() failed", e);
        }
    }

    public static final Creator<AdProcessData> CREATOR = new Creator<AdProcessData>() {
        @Override
        public AdProcessData createFromParcel(Parcel in) {
            return new AdProcessData(in);
        }

        @Override
        public AdProcessData[] newArray(int size) {
            return new AdProcessData[size];
        }
    };
}
