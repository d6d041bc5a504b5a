/*
 * Parcelable saved state for a view, carrying a position, a progress value and an expanded flag on
 * top of the superclass state.
 */
package app.core.v100800;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

public final class SavedViewState extends AbsSavedState {
    public static final Parcelable.Creator<SavedViewState> CREATOR = new SavedViewStateCreator();
    public final boolean expanded;
    public final int position;
    public final float progress;

    /**
     * Fields must be read in the order writeToParcel writes them (int, float, byte) after the
     * superclass state, or the values come back shifted.
     */
    public SavedViewState(Parcel source, ClassLoader loader) {
        super(source, loader);
        this.position = source.readInt();
        this.progress = source.readFloat();
        // Any nonzero byte reads as true, and the writer emits only 0 or 1.
        this.expanded = source.readByte() != (byte) 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.position);
        parcel.writeFloat(this.progress);
        parcel.writeByte(this.expanded ? (byte) 1 : (byte) 0);
    }
}
