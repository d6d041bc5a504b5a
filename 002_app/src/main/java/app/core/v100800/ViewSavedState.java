/*
 * Saved view state that writes, after the base state, text, scrollOffset, selected, value,
 * columnCount and rowCount in that order. Code reading it back must take the fields in the same
 * order and types.
 */
package app.core.v100800;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class ViewSavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<ViewSavedState> CREATOR = new ViewSavedStateCreator();
    public int index;
    public float scrollOffset;
    public boolean selected;
    public String text;
    public String value;

    public ViewSavedState(Parcel in) {
        super(in);
    }

    public ViewSavedState(Parcelable superState) {
        super(superState);
    }

    public int columnCount;

    public int rowCount;

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(this.text);
        out.writeFloat(this.scrollOffset);
        // The boolean is stored as int 1 or 0.
        out.writeInt(this.selected ? 1 : 0);
        out.writeString(this.value);
        out.writeInt(this.columnCount);
        out.writeInt(this.rowCount);
    }
}
