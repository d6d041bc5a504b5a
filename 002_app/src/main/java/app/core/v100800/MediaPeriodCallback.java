/*
 * Holds a fixed array of TrackGroupArray items and makes it Parcelable, with a shared EMPTY
 * instance. Parcel layout: writeToParcel writes the count and then each item, and the Parcel
 * constructor reads them back in the same order. equals compares items by their own equals, while
 * indexOf matches by identity. The hash is computed once and then reused.
 */
package app.core.v100800;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class MediaPeriodCallback implements Parcelable {
    public static final MediaPeriodCallback EMPTY = new MediaPeriodCallback(new TrackGroupArray[0]);

    public static final Parcelable.Creator<MediaPeriodCallback> CREATOR = new ParcelableItemSetCreator();

    public int cachedHash;
    public final int size;
    public final TrackGroupArray[] items;

    /**
     * The array is kept as passed, not copied, and size is fixed from its length.
     */
    public MediaPeriodCallback(TrackGroupArray... trackGroupArrayArr) {
        this.items = trackGroupArrayArr;
        this.size = trackGroupArrayArr.length;
    }

    /**
     * Matches by reference, not equals, so an equal but distinct TrackGroupArray gives -1.
     */
    public final int indexOf(TrackGroupArray trackGroupArray) {
        for (int i = 0; i < this.size; i++) {
            if (this.items[i] == trackGroupArray) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || MediaPeriodCallback.class != obj.getClass()) {
            return false;
        }
        MediaPeriodCallback variantInfo = (MediaPeriodCallback) obj;
        // Arrays.equals compares element by element using each item's equals.
        return this.size == variantInfo.size && Arrays.equals(this.items, variantInfo.items);
    }

    @Override
    public int hashCode() {
        // The value 0 means not yet computed. An array whose hash really is 0 is recomputed on
        // every call.
        if (this.cachedHash == 0) {
            this.cachedHash = Arrays.hashCode(this.items);
        }
        return this.cachedHash;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The count is written first because the Parcel constructor needs it to size the array
        // before reading the items.
        parcel.writeInt(this.size);
        for (int i2 = 0; i2 < this.size; i2++) {
            parcel.writeParcelable(this.items[i2], 0);
        }
    }

    public MediaPeriodCallback(Parcel parcel) {
        this.size = parcel.readInt();
        this.items = new TrackGroupArray[this.size];
        for (int i = 0; i < this.size; i++) {
            // Uses TrackGroupArray's class loader so that the parcelled items can be recreated.
            this.items[i] = parcel.readParcelable(TrackGroupArray.class.getClassLoader());
        }
    }
}
