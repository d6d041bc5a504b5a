package com.heytap.msp;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.core.v100800.MspResponseCreator;

/**
 * The service kit's answer to one request: a code, a message and a bundle of data; parcelled in
 * that order (MspResponseCreator reads it back).
 */
public class MspResponse implements Parcelable {
    public static final Parcelable.Creator CREATOR = new MspResponseCreator();

    public int code;
    public String message;
    public Bundle data;

    public MspResponse(int code) {
        this.code = code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(code);
        parcel.writeString(message);
        parcel.writeBundle(data);
    }
}
