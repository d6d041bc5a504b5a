/*
 * Immutable result made of a code, a message and a success flag, sent across boundaries as a
 * Parcelable. writeToParcel writes code, msg and then the flag as one byte. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.ixtavio.mobad.common.api.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CommonResultData implements Parcelable {
  
    public final boolean isSuccess;
  
    public final int code;
    public final String msg;

    public CommonResultData(int code, String msg, boolean isSuccess) {
        this.isSuccess = isSuccess;
        this.code = code;
        this.msg = msg;
    }

    public final static Creator<CommonResultData> CREATOR = new Creator<CommonResultData>() {
        @Override
        public CommonResultData createFromParcel(Parcel parcel) {
            return new CommonResultData(parcel);
        }

        @Override
        public CommonResultData[] newArray(int size) {
            return new CommonResultData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(code);
        parcel.writeString(msg);
        // isSuccess is written as one byte: true becomes 0x01, false stays 0x00.
        byte tempByte = 0x00;
        if (isSuccess) {
            tempByte = 0x01;
        }
        parcel.writeByte(tempByte);
    }

    public CommonResultData(Parcel parcel) {
        // read 顺序需与 write 一致
        this.code = parcel.readInt();
        this.msg = parcel.readString();
        byte tempByte = parcel.readByte();
        // Any nonzero byte reads as success, so only 0x00 gives false.
        this.isSuccess = tempByte != 0x00;
    }

}
