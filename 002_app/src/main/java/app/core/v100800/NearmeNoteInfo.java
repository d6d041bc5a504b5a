/*
 * Parcelable note record carrying an id, text content, alarm and finish times and a repeat rule,
 * with getters and a readable string form.
 */
package app.core.v100800;

import android.os.Parcel;
import android.os.Parcelable;

public final class NearmeNoteInfo implements Parcelable {
    /**
     * Whatever reads the parcel has to read fields in the order writeToParcel writes them.
     */
    public static final Parcelable.Creator<NearmeNoteInfo> CREATOR = new NearmeNoteInfoCreator();
    public long alarmTime;
    public String content;
    public long finishTime;
    public String localId;
    public String repeatRule;

    public NearmeNoteInfo() {
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("NearmeNoteInfo{localId='");
        sb.append(this.localId);
        sb.append("', content=");
        sb.append(this.content);
        sb.append(", alarmTime='");
        sb.append(this.alarmTime);
        sb.append("', finishTime='");
        sb.append(this.finishTime);
        sb.append("', repeatRule=");
        // The helper appends the repeat rule and the closing brace, giving
        // NearmeNoteInfo{localId='…', content=…, alarmTime='…', finishTime='…', repeatRule=…}.
        return DebugLogger.appendAndBuild(sb, this.repeatRule, '}');
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // The field order here is the wire format: localId, content, alarmTime, finishTime,
        // repeatRule. Reordering it without changing the reader scrambles every parcelled note.
        parcel.writeString(this.localId);
        parcel.writeString(this.content);
        parcel.writeLong(this.alarmTime);
        parcel.writeLong(this.finishTime);
        parcel.writeString(this.repeatRule);
    }

    /**
     * The int argument is ignored; fields keep their defaults, null strings and zero times.
     */
    public NearmeNoteInfo(int i) {
    }

    public String getLocalId() {
        return localId;
    }

    public String getContent() {
        return content;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public String getRepeatRule() {
        return repeatRule;
    }
}
