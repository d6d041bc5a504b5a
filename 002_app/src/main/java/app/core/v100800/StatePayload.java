/*
 * Parcelable bundle of a flag, a type string, a map, raw bytes and typed items. The no-argument
 * constructor sets type to "text", while the int constructor leaves it null.
 */
package app.core.v100800;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public final class StatePayload implements Parcelable {
    public static final Parcelable.Creator<StatePayload> CREATOR = new StatePayloadCreator();
    public boolean flag;
    public String type;
    public HashMap map;
    public byte[] bytes;
    public StatePayloadItem[] items;

    public StatePayload() {
        this.type = "text";
    }

    public StatePayload(int i) {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Fields are written as flag, map, type, bytes, items, and reading must follow this order.
        parcel.writeByte(this.flag ? (byte) 1 : 0);
        parcel.writeMap(this.map);
        parcel.writeString(this.type);
        parcel.writeByteArray(this.bytes);
        parcel.writeTypedArray(this.items, i);
    }
}
