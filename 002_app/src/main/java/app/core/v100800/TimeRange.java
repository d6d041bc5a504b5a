/*
 * A parcelable start/end pair, written start then end, plus a reader for an optional 33-bit
 * timestamp.
 */
package app.core.v100800;

import android.os.Parcel;
import android.os.Parcelable;

public final class TimeRange extends ParcelableCommand {

    public static final Parcelable.Creator<TimeRange> CREATOR = new TimeRangeCreator();
    public final long end;
    public final long start;

    public TimeRange(long startTimeNs, long endTimeNs) {
        this.start = startTimeNs;
        this.end = endTimeNs;
    }

    /**
     * Bit 0x80 of the flag byte decides whether a time follows; the flag's low bit becomes bit 32
     * above the next unsigned int. For example, 0x81 and 0xFFFFFFFF plus 1 wraps to 0. Without the
     * flag, nothing more is read and the unset sentinel is returned.
     */
    public static long readTimestamp(long startSeconds, AmfReader amfReader) {
        long readTime = amfReader.readUnsignedByte();
        // the 33-bit mask is applied after the offset is added
        return (readTime & 0x80) != 0 ? 0x1FFFFFFFFL
                & (((readTime & 1) << 32 | amfReader.readUnsignedInt()) + startSeconds) : -9223372036854775807L;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(start);
        parcel.writeLong(end);
    }
}
