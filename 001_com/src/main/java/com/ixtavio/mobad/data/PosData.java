/*
 * Carries an ad position's type and id as an Android Parcelable. It writes posType and then posId,
 * and reads them back in that same order through CREATOR. The static getters give callers access
 * that tolerates a null holder.
 */
package com.ixtavio.mobad.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.logan.LogTool;

public class PosData implements Parcelable {

    private static final String TAG = "PosData";
    public int posType;
    public String posId;

    public PosData(int posType, String posId) {
        this.posType = posType;
        this.posId = posId;
    }

    /**
     * Returns "" for a null holder, so callers can compare or concatenate without checking for
     * null first.
     */
    public static String getPosId(PosData posData) {
        return posData != null ? posData.posId : "";
    }

    /**
     * Returns 0 when posData is null, otherwise the stored type.
     */
    public static int getPosType(PosData posData) {
        return posData != null ? posData.posType : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor. A Throwable is logged and swallowed rather
        // than rethrown, so a failure after writeInt leaves only posType in the parcel.
        try {
            dest.writeInt(posType);
            dest.writeString(posId);
        } catch (Throwable e) {
            LogTool.w(TAG, "writeToParcel() failed", e);
        }
    }

    /**
     * Locals hold the defaults so that a read failing partway still assigns both fields. For
     * example, if readString throws, posType keeps the value read and posId stays null, and the
     * error is only logged.
     */
    public PosData(Parcel source) {
        int mPosType = 0;
        String mPosId = null;
        try {
            mPosType = source.readInt();
            mPosId = source.readString();
        } catch (Throwable e) {
            LogTool.w(TAG, "PosData(Parcel) failed", e);
        }
        this.posType = mPosType;
        this.posId = mPosId;
    }

    /**
     * Android uses this to rebuild instances from a parcel. newArray returns an array of the
     * requested size with every slot null.
     */
    public static final Parcelable.Creator<PosData> CREATOR = new Parcelable.Creator<PosData>() {
        public PosData createFromParcel(Parcel in) {
            return new PosData(in);
        }

        public PosData[] newArray(int size) {
            return new PosData[size];
        }
    };
}
