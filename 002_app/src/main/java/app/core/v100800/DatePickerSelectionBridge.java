/*
 * PickerCallback implementation that only keeps the date picker reference it was constructed with.
 */
package app.core.v100800;

public final class DatePickerSelectionBridge implements PickerCallback
{
    public final com.google.android.material.datepicker.b picker;
    
    public DatePickerSelectionBridge(final com.google.android.material.datepicker.b picker) {
        this.picker = picker;
    }
}
