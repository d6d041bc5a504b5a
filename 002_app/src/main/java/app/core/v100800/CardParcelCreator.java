/*
 * Parcelable creator that builds a CardParcel from a Parcel and allocates CardParcel arrays of the
 * requested length.
 */
package app.core.v100800;

import android.os.Parcel;
import android.os.Parcelable;

public final class CardParcelCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel)
	{
		return new CardParcel(parcel);
	}

	@Override
	public final Object[] newArray(int i)
	{
		return new CardParcel[i];
	}
}
