/*
 * Immutable snapshot of stats values, built directly or read back from a Parcel. The parcel
 * constructor reads fields in a fixed order: start time, three boolean flags as bytes, an entry
 * count followed by that many int and long pairs, last update, roaming flag, duration, mode, level
 * and count. Whatever writes the parcel must use the same order and types.
 */
package app.core.v100800;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final public class ParcelableStats {
    public final long startTime;
    public final boolean active;
    public final boolean metered;
    public final boolean charging;
    public final List<StatsEntry> entries;
    public final long lastUpdated;
    public final boolean roaming;
    public final long duration;
    public final int mode;
    public final int level;
    public final int count;

    public ParcelableStats(long startTime, boolean active, boolean metered, boolean charging, ArrayList<StatsEntry> entries, long lastUpdated, boolean roaming, long duration, int mode, int level, int count) {
        this.startTime = startTime;
        this.active = active;
        this.metered = metered;
        this.charging = charging;
        // unmodifiableList wraps without copying, so later changes to the caller's ArrayList show
        // through this field.
        this.entries = Collections.unmodifiableList(entries);
        this.lastUpdated = lastUpdated;
        this.roaming = roaming;
        this.duration = duration;
        this.mode = mode;
        this.level = level;
        this.count = count;
    }

    public ParcelableStats(Parcel parcel) {
        this.startTime = parcel.readLong();
        // Only a byte of exactly 1 reads as true; 0 or any other value is false.
        this.active = parcel.readByte() ==    1;
        this.metered = parcel.readByte() ==   1;
        this.charging = parcel.readByte() ==  1;
        // The count comes before the entries and sizes the list; a count of 0 gives an empty list,
        // and a negative count makes the ArrayList constructor throw.
        int size = parcel.readInt();
        ArrayList<StatsEntry> entries = new ArrayList<>(size);
       int index = 0;
        while(index < size) {
            // Each entry consumes an int then a long, in that order.
            entries.add(new StatsEntry(parcel.readInt(), parcel.readLong()));
            ++index;
        }
        this.entries = Collections.unmodifiableList(entries);
        this.lastUpdated = parcel.readLong();
        this.roaming = parcel.readByte() == 1;
        this.duration = parcel.readLong();
        this.mode = parcel.readInt();
        this.level = parcel.readInt();
        this.count = parcel.readInt();
    }
}
