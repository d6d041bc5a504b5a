/*
 * Adds no members to Parcelable, so implementers provide the standard parceling methods.
 */
package app.core.v100800;

import android.os.Parcelable;

public interface ParcelableItem2 extends Parcelable {
}
