package app.core.v100800;

import android.os.Parcelable;

public interface ParcelableEntry extends Parcelable {
}
