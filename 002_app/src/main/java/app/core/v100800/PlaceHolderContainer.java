package app.core.v100800;

import android.content.Context;
import android.widget.FrameLayout;

/** The full-size frame an error placeholder's layout is put in; label names it. */
public class PlaceHolderContainer extends FrameLayout {
    public String label;

    public PlaceHolderContainer(Context context) {
        super(context);
    }
}
