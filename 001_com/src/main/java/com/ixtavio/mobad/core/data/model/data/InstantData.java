/*
 * Holds an origin string and a secret string and lets them pass through an Android Parcel. The two
 * strings are written and read in a fixed order, and both directions log a failure instead of
 * throwing.
 */
package com.ixtavio.mobad.core.data.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.logan.LogTool;

public class InstantData extends BaseData implements Parcelable{
    private static final String TAG = "InstantData";

    public InstantData(String origin,String secret){
        this.origin = origin;
        this.secret = secret;
    }
    public String origin;
    public String secret;

    /**
     * Writes origin before secret. createFromParcel reads them back in that same order, so
     * swapping either side would swap the two values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeString(origin);
            dest.writeString(secret);
        }catch (Throwable throwable){
            LogTool.w(TAG,"writeToParcel() failed",throwable);
        }
    }

    public static final Parcelable.Creator<InstantData> CREATOR = new Parcelable.Creator<InstantData>() {
        public InstantData createFromParcel(Parcel in) {
            // A null parcel yields null. If a read throws, the fields not yet read stay null and
            // an object is still returned.
            if(in != null){
                String origin = null,secret = null;
                try {
                    origin = in.readString();
                    secret = in.readString();
                }catch (Throwable throwable){
                    LogTool.w(TAG,"createFromParcel() failed",throwable);
                }
                return new InstantData(origin,secret);
            }
            return null;
        }
        public InstantData[] newArray(int size) {
            return new InstantData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
