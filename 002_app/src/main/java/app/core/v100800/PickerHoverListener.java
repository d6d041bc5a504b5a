/*
 * Forwards hover enter and hover exit events from a view to a BaseWidget and never consumes them.
 */
package app.core.v100800;

import android.view.MotionEvent;
import android.view.View;

import java.util.Objects;

public final class PickerHoverListener implements View.OnHoverListener {
    public final BaseWidget target;

    public PickerHoverListener(BaseWidget baseWidget) {
        this.target = baseWidget;
    }

    @Override // android.view.View.OnHoverListener
    public final boolean onHover(View view, MotionEvent event) {
        BaseWidget baseWidget = this.target;
        Objects.toString(baseWidget);
        // Only hover enter and hover exit are passed on; all others are ignored.
        if (event.getActionMasked() == MotionEvent.ACTION_HOVER_ENTER) {
            baseWidget.onHoverEvent(event);
            // Returns false so the view's own hover handling still runs.
            return false;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_HOVER_EXIT) {
            return false;
        }
        baseWidget.onHoverEvent(event);
        return false;
    }
}
