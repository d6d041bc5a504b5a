package app.core.v100800;

import android.content.Context;
import android.view.View;

/** The view a 2D canvas component draws into. */
public class CanvasView2D extends View {
    public CanvasComponent component;

    public CanvasView2D(Context context) {
        super(context);
    }

    /** The canvas component behind the view. */
    public interface CanvasComponent {
        String describe();
    }
}
