package app.core;

import android.content.Context;
import android.view.View;

/** The host view of the canvas widget (org.brivirel.widgets.canvas.Canvas). */
public class CanvasView extends View {

    public CanvasView(Context context) {
        super(context);
    }
}
