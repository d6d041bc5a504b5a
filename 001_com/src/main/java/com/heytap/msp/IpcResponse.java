package com.heytap.msp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The MSP app's answer over its binder: a code (0 is success) and the answer's JSON.
 */
public class IpcResponse implements Parcelable {
    private int code;
    private String data;

    protected IpcResponse(Parcel in) {
        code = in.readInt();
        data = in.readString();
    }

    public static final Creator<IpcResponse> CREATOR = new Creator<IpcResponse>() {
        @Override
        public IpcResponse createFromParcel(Parcel in) {
            return new IpcResponse(in);
        }

        @Override
        public IpcResponse[] newArray(int size) {
            return new IpcResponse[size];
        }
    };

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(data);
    }

    @Override
    public String toString() {
        return "IpcResponse{code=" + code + ", data=" + data + "}";
    }
}
