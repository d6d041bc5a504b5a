/*
 * Rebuilds MspResponse objects from a Parcel for the Parcelable machinery.
 */
package app.core.v100800;

import android.os.Parcel;
import android.os.Parcelable;

import com.heytap.msp.MspResponse;

public final class MspResponseCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		MspResponse response = new MspResponse(0);
		// Reads the code, the message and the bundle in that order; the writing side must use the
		// same order.
		response.code = parcel.readInt();
		response.message = parcel.readString();
		response.data = parcel.readBundle();
		return response;
	}

	@Override
	public final Object[] newArray(int i) {
		// Returns a typed array of the requested length with every entry null.
		return new MspResponse[i];
	}
}
