package app.core.v100800;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads a NearmeNoteInfo back in the order writeToParcel writes it. */
public final class NearmeNoteInfoCreator implements Parcelable.Creator<NearmeNoteInfo> {
    @Override
    public NearmeNoteInfo createFromParcel(Parcel parcel) {
        NearmeNoteInfo info = new NearmeNoteInfo();
        info.localId = parcel.readString();
        info.content = parcel.readString();
        info.alarmTime = parcel.readLong();
        info.finishTime = parcel.readLong();
        info.repeatRule = parcel.readString();
        return info;
    }

    @Override
    public NearmeNoteInfo[] newArray(int size) {
        return new NearmeNoteInfo[size];
    }
}
