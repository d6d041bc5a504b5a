/*
 * Parcelable group of one or more Format2 tracks that compares by content. The array passed in is
 * kept as it is. writeToParcel and the Parcel constructor must keep the same order: the count
 * first, then each track.
 */
package app.core.v100800;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class FormatGroup implements Parcelable {
    public static final Parcelable.Creator<FormatGroup> CREATOR = new FormatGroupCreator();
    public final int length;
    public int cachedHash;
    public final Format2[] tracks;

    public FormatGroup(Format2... formatArr) {
        // At least one track is required, so an empty array fails the argument check.
        Checks.checkArgument(formatArr.length > 0);
        this.tracks = formatArr;
        this.length = formatArr.length;
    }

    /**
     * Matches by identity, not by equals, so an equal but distinct Format2 returns -1.
     */
    public final int indexOf(Format2 format2) {
        int i = 0;
        while (true) {
            Format2[] format2Arr = this.tracks;
            if (i >= format2Arr.length) {
                return -1;
            }
            if (format2 == format2Arr[i]) {
                return i;
            }
            i++;
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || FormatGroup.class != obj.getClass()) {
            return false;
        }
        FormatGroup formatGroup = (FormatGroup) obj;
        return this.length == formatGroup.length && Arrays.equals(this.tracks, formatGroup.tracks);
    }

    @Override
    public final int hashCode() {
        // Zero marks a hash not yet computed, so a group whose hash works out to zero recomputes
        // it on every call.
        if (this.cachedHash == 0) {
            this.cachedHash = Arrays.hashCode(this.tracks) + 527;
        }
        return this.cachedHash;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int i2 = this.length;
        parcel.writeInt(i2);
        for (int i3 = 0; i3 < i2; i3++) {
            parcel.writeParcelable(this.tracks[i3], 0);
        }
    }

    /**
     * Reads the count, then that many tracks. Unlike the varargs constructor, it does not reject a
     * count of zero.
     */
    public FormatGroup(Parcel parcel) {
        this.length = parcel.readInt();
        this.tracks = new Format2[this.length];
        for (int i = 0; i < this.length; i++) {
            this.tracks[i] = (Format2) parcel.readParcelable(Format2.class.getClassLoader());
        }
    }
}
