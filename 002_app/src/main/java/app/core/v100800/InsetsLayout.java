package app.core.v100800;

import android.content.Context;
import android.widget.FrameLayout;

/** A layout that hands the window insets to each child and passes up what they all left. */
public class InsetsLayout extends FrameLayout {
    public InsetsLayout(Context context) {
        super(context);
    }
}
