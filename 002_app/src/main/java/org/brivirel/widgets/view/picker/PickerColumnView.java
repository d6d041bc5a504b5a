package org.brivirel.widgets.view.picker;

import android.content.Context;
import android.view.View;

import app.core.v100800.ColumnChangeListener;

/**
 * One column view of a picker: its selected index (E) and the listener told when the selection
 * settles (d; HandlerThreadCompat type 10 and TaskRunnable3 kind 26 drive it).
 */
public class PickerColumnView extends View {
    public ColumnChangeListener d;
    public int E;
    /** The scroll state the column is in. */
    public int scrollState;

    public PickerColumnView(Context context) {
        super(context);
    }

    public void d(int state) {
        scrollState = state;
        invalidate();
    }

    public void setSelectedIndex(int index) {
        E = index;
        invalidate();
    }
}
