/*
 * Rebuilds NoteInfo objects from a Parcel, reading localId, content, alarmTime, finishTime and
 * repeatRule in that order, which must match the order they were written.
 */
package app.core.v100800;

import android.os.Parcel;
import android.os.Parcelable;

public final class ScanRequestCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new NoteInfo[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        NoteInfo info = new NoteInfo(0);
        info.localId = parcel.readString();
        info.content = parcel.readString();
        info.alarmTime = parcel.readLong();
        info.finishTime = parcel.readLong();
        info.repeatRule = parcel.readString();
        return info;
    }
}
