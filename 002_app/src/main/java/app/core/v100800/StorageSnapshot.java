/*
 * Immutable, Parcelable set of storage settings: scalar flags and limits, two string keys, a
 * SparseBooleanArray of flags, and a SparseArray of maps keyed by int. EMPTY holds the defaults
 * set by the private constructor. The public Parcel constructor rebuilds an instance written by
 * writeToParcel, so the two must keep the same field order. equals compares every field, while
 * hashCode covers only the scalars and strings.
 */
package app.core.v100800;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class StorageSnapshot implements Parcelable {
    /**
     * Only the keys of this array take part in equals; its boolean values are written to and read
     * from the parcel but never compared.
     */
    public final SparseBooleanArray flags;
    /**
     * Each value is a Map; after unparcelling, its keys are MediaPeriodCallback and its values
     * ParcelableIntArray.
     */
    public final SparseArray mapsByKey;
    public final boolean enabled;
    public final boolean autoSync;
    public final int mode;
    public final boolean readOnly;
    public final boolean shared;
    public final boolean visible;
    public final int maxCount;
    public final int maxSize;
    public final int maxAge;
    public final boolean retryable;
    public final boolean compressed;
    public final int minCount;
    public final int minSize;
    public final int version;
    public final String primaryKey;
    public final String secondaryKey;
    /**
     * Shared default instance: visible, autoSync, retryable and compressed are true, the count,
     * size and age limits are Integer.MAX_VALUE, and both arrays are empty.
     */
    public static final StorageSnapshot EMPTY = new StorageSnapshot();
    public static final Parcelable.Creator<StorageSnapshot> CREATOR = new RequestCreator();

    /**
     * 0 means the parcel carries no file descriptors.
     */
    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        StorageSnapshot other = (StorageSnapshot) obj;
        // Scalars are compared first, and the strings use TextUtils.equals, so two null keys count
        // as equal.
        if (this.enabled == other.enabled && this.mode == other.mode && this.readOnly == other.readOnly && this.shared == other.shared && this.visible == other.visible && this.maxCount == other.maxCount && this.maxSize == other.maxSize && this.autoSync == other.autoSync && this.retryable == other.retryable && this.compressed == other.compressed && this.minCount == other.minCount && this.minSize == other.minSize && this.maxAge == other.maxAge && this.version == other.version && TextUtils.equals(this.primaryKey, other.primaryKey) && TextUtils.equals(this.secondaryKey, other.secondaryKey)) {
            SparseBooleanArray ownFlags = this.flags;
            int size = ownFlags.size();
            SparseBooleanArray otherFlags = other.flags;
            // The flag arrays must match in size and key set; when sizes are equal, finding every
            // own key in the other array proves the key sets are the same.
            if (otherFlags.size() == size) {
                // Only the keys of the flag arrays are compared.
                for (int i = 0; i < size; i++) {
                    if (otherFlags.indexOfKey(ownFlags.keyAt(i)) < 0) {
                        return false;
                    }
                }
                SparseArray ownMaps = this.mapsByKey;
                int mapCount = ownMaps.size();
                SparseArray otherMaps = other.mapsByKey;
                if (otherMaps.size() != mapCount) {
                    return false;
                }
                // Maps are matched first by int key, then by size, then entry by entry, with
                // values compared through Crc32Table.areEqual.
                for (int index = 0; index < mapCount; index++) {
                    int indexOfKey = otherMaps.indexOfKey(ownMaps.keyAt(index));
                    if (indexOfKey < 0) {
                        return false;
                    }
                    Map map = (Map) ownMaps.valueAt(index);
                    Map otherMap = (Map) otherMaps.valueAt(indexOfKey);
                    int entryCount = map.size();
                    if (otherMap.size() != entryCount) {
                        return false;
                    }
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        MediaPeriodCallback mediaPeriodCallback = (MediaPeriodCallback) entry.getKey();
                        if (!otherMap.containsKey(mediaPeriodCallback) || !Crc32Table.areEqual(entry.getValue(), otherMap.get(mediaPeriodCallback))) {
                            return false;
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // The multiply-by-31 chain covers the scalars in the same order as equals, and arithmetic
        // overflow simply wraps. Flags and maps are left out, so equal snapshots still get equal
        // hashes, because equals also requires these fields to match.
        int hash = (((((((((((((((((((((((((((this.enabled ? 1 : 0) * 31) + this.mode) * 31) + (this.readOnly ? 1 : 0)) * 31) + (this.shared ? 1 : 0)) * 31) + (this.visible ? 1 : 0)) * 31) + this.maxCount) * 31) + this.maxSize) * 31) + (this.autoSync ? 1 : 0)) * 31) + (this.retryable ? 1 : 0)) * 31) + (this.compressed ? 1 : 0)) * 31) + this.minCount) * 31) + this.minSize) * 31) + this.maxAge) * 31) + this.version) * 31;
        String primary = this.primaryKey;
        String secondary = this.secondaryKey;
        return ((hash + (primary == null ? 0 : primary.hashCode())) * 31) + (secondary != null ? secondary.hashCode() : 0);
    }

    public final void writeToParcel(Parcel parcel, int i) {
        SparseArray sparseArray = this.mapsByKey;
        int size = sparseArray.size();
        // Layout: the map count, then for each map its int key, its entry count, and alternating
        // key and value parcelables; the reader sizes its structures from these counts.
        parcel.writeInt(size);
        for (int index = 0; index < size; index++) {
            int keyAt = sparseArray.keyAt(index);
            Map map = (Map) sparseArray.valueAt(index);
            int entryCount = map.size();
            parcel.writeInt(keyAt);
            parcel.writeInt(entryCount);
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                // Keys and values are cast to Parcelable, so a map holding anything else fails
                // here with a ClassCastException.
                parcel.writeParcelable((Parcelable) entry.getKey(), 0);
                parcel.writeParcelable((Parcelable) entry.getValue(), 0);
            }
        }
        // After the maps come the flags, the two strings, and then the scalars as ints, with
        // booleans written as 1 or 0; this scalar order differs from the one in equals and must
        // match the Parcel constructor exactly.
        parcel.writeSparseBooleanArray(this.flags);
        parcel.writeString(this.primaryKey);
        parcel.writeString(this.secondaryKey);
        int level = Crc32Table.VALUE;
        parcel.writeInt(this.enabled ? 1 : 0);
        parcel.writeInt(this.mode);
        parcel.writeInt(this.readOnly ? 1 : 0);
        parcel.writeInt(this.shared ? 1 : 0);
        parcel.writeInt(this.visible ? 1 : 0);
        parcel.writeInt(this.maxCount);
        parcel.writeInt(this.maxSize);
        parcel.writeInt(this.maxAge);
        parcel.writeInt(this.autoSync ? 1 : 0);
        parcel.writeInt(this.retryable ? 1 : 0);
        parcel.writeInt(this.minCount);
        parcel.writeInt(this.minSize);
        parcel.writeInt(this.compressed ? 1 : 0);
        parcel.writeInt(this.version);
    }

    /**
     * Builds the EMPTY defaults; both string keys come from Crc32Table.normalize(null).
     */
    private StorageSnapshot() {
        SparseArray sparseArray = new SparseArray();
        SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();
        this.mapsByKey = sparseArray;
        this.flags = sparseBooleanArray;
        this.primaryKey = Crc32Table.normalize(null);
        this.secondaryKey = Crc32Table.normalize(null);
        this.enabled = false;
        this.mode = 0;
        this.readOnly = false;
        this.shared = false;
        this.visible = true;
        this.maxCount = Integer.MAX_VALUE;
        this.maxSize = Integer.MAX_VALUE;
        this.maxAge = Integer.MAX_VALUE;
        this.autoSync = true;
        this.retryable = true;
        this.minCount = Integer.MAX_VALUE;
        this.minSize = Integer.MAX_VALUE;
        this.compressed = true;
        this.version = 0;
    }

    /**
     * Reads back exactly the layout written by writeToParcel. For one map under key 5 holding two
     * entries, it reads count 1, key 5, entry count 2, and then two key and value pairs.
     */
    public StorageSnapshot(Parcel parcel) {
        int count = parcel.readInt();
        SparseArray sparseArray = new SparseArray(count);
        for (int index = 0; index < count; index++) {
            int key = parcel.readInt();
            int entryCount = parcel.readInt();
            HashMap hashMap = new HashMap(entryCount);
            for (int entry = 0; entry < entryCount; entry++) {
                // Each key and value is read with its own class's loader and then cast, so a
                // parcel holding other types fails here.
                hashMap.put((MediaPeriodCallback) parcel.readParcelable(MediaPeriodCallback.class.getClassLoader()), (ParcelableIntArray) parcel.readParcelable(ParcelableIntArray.class.getClassLoader()));
            }
            sparseArray.put(key, hashMap);
        }
        this.mapsByKey = sparseArray;
        this.flags = parcel.readSparseBooleanArray();
        this.primaryKey = parcel.readString();
        this.secondaryKey = parcel.readString();
        int level = Crc32Table.VALUE;
        // Any nonzero int reads back as true.
        this.enabled = parcel.readInt() != 0;
        this.mode = parcel.readInt();
        this.readOnly = parcel.readInt() != 0;
        this.shared = parcel.readInt() != 0;
        this.visible = parcel.readInt() != 0;
        this.maxCount = parcel.readInt();
        this.maxSize = parcel.readInt();
        this.maxAge = parcel.readInt();
        this.autoSync = parcel.readInt() != 0;
        this.retryable = parcel.readInt() != 0;
        this.minCount = parcel.readInt();
        this.minSize = parcel.readInt();
        this.compressed = parcel.readInt() != 0;
        this.version = parcel.readInt();
    }
}
