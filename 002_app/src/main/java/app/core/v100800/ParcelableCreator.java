/*
 * Parcelable creator that rebuilds a ParcelableItem from a Parcel and allocates ParcelableItem
 * arrays of the requested size.
 */
package app.core.v100800;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel source) {
      return new ParcelableItem(source);
   }

   @Override
   public final Object[] newArray(int size) {
      return new ParcelableItem[size];
   }
}
