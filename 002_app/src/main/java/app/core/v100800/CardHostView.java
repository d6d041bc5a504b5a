package app.core.v100800;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** The view a card component is hosted in. */
public class CardHostView extends FrameLayout {
    public CardHostView(Context context) {
        super(context);
    }

    /** Shows next in place of current (a snapshot and the rendered card swap this way). */
    public static void switchViews(CardHostView host, View current, View next) {
        host.addView(next);
        host.removeView(current);
    }
}
