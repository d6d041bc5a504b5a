/*
 * Interface that adds no members to Parcelable; implementers still supply the Parcelable methods.
 */
package app.core.v100800;

import android.os.Parcelable;

public interface AppParcelable extends Parcelable {
}
