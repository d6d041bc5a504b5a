/*
 * Carries a position as an int type and a string id, passes it through an Android Parcel, and
 * offers static getters that accept null. Writing puts the type before the id, and the Parcel
 * constructor reads them in that same order. Both sides log a failure rather than throw.
 */
package com.ixtavio.mobad.core.data.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.logan.LogTool;

    public class PosData implements Parcelable{
        private static final String TAG = "PosData";

        public PosData(int type,String id){
            posType = type;
            posId = id;
        }
        public int posType;
        public String posId;

        /**
         * Returns an empty string for a null PosData, but a null posId on a non-null object comes
         * back as null.
         */
        public static String getPosId(PosData posData) {
            String posId = "";
            if(posData != null) {
                posId = posData.posId;
            }
            return posId;
        }
        /**
         * A null PosData gives type 0.
         */
        public static int getPosType(PosData posData){
            int posType = 0;
            if(posData != null) {
                posType = posData.posType;
            }
            return posType;
        }
        public PosData(Parcel in){
            int type = 0;
            String id = null;
            // If the int read throws, type stays 0 and id stays null. If only the string read
            // fails, the type read so far is kept.
            try {
                type = in.readInt();
                id = in.readString();
            }catch (Throwable throwable){
                LogTool.w(TAG,"PosData(Parcel) failed",throwable);
            }
            posType = type;
            posId = id;
        }
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            try {
                dest.writeInt(posType);
                dest.writeString(posId);
            }catch (Throwable throwable){
                LogTool.w(TAG,"writeToParcel() failed",throwable);
            }
        }

        public static final Creator<PosData> CREATOR = new Creator<PosData>() {
            public PosData createFromParcel(Parcel in) {
                return new PosData(in);
            }
            public PosData[] newArray(int size) {
                return new PosData[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
