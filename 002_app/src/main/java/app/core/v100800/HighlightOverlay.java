package app.core.v100800;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

/** One overlay drawn over the highlighted view (TaskRunnable3 kind 24 adds it to the view's overlay). */
public class HighlightOverlay extends ColorDrawable {
    public View view;

    public void highlightView(View view) {
        this.view = view;
    }
}
