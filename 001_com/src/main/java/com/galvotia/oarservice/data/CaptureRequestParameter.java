/*
 * Carries one typed key/value setting across a Binder boundary. The type tag set by the matching
 * constructor picks which value field is live: 0 for intValue, 1 for floatValue, 2 for
 * booleanValue. Writing sends the key, the tag, and then only the live value. Reading follows the
 * same order, so the two methods must stay in step.
 */
package com.galvotia.oarservice.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CaptureRequestParameter implements Parcelable {
    public String key;
    /**
     * With a tag outside 0–2, no value is written or read, and every value field keeps its
     * default.
     */
    public int type;

    public int intValue;
    public float floatValue;
    public boolean booleanValue;

    public CaptureRequestParameter(String key, int value) {
        this.key = key;
        intValue = value;
        type = 0;
    }

    public CaptureRequestParameter(String key, float value) {
        this.key = key;
        floatValue = value;
        type = 1;
    }

    public CaptureRequestParameter(String key, boolean value) {
        this.key = key;
        booleanValue = value;
        type = 2;
    }

    public static final Creator<CaptureRequestParameter> CREATOR =
            new Creator<CaptureRequestParameter>() {
                @Override
                public CaptureRequestParameter createFromParcel(Parcel in) {
                    return new CaptureRequestParameter(in);
                }

                @Override
                public CaptureRequestParameter[] newArray(int size) {
                    return new CaptureRequestParameter[size];
                }
            };

    public CaptureRequestParameter(Parcel in) {
        key = in.readString();
        type = in.readInt();
        switch (type) {
            case 0:
                intValue = in.readInt();
                break;
            case 1:
                floatValue = in.readFloat();
                break;
            case 2:
                // Booleans travel as one byte, 1 or 0; any nonzero byte reads back as true.
                booleanValue = in.readByte() != 0;
                break;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeInt(type);
        switch (type) {
            case 0:
                dest.writeInt(intValue);
                break;
            case 1:
                dest.writeFloat(floatValue);
                break;
            case 2:
                dest.writeByte((byte) (booleanValue ? 1 : 0));
                break;
        }
    }
}
