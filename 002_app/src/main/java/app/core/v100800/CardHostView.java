package app.core.v100800;

import android.content.Context;
import android.widget.FrameLayout;

/** The view a card component is hosted in. */
public class CardHostView extends FrameLayout {
    public CardHostView(Context context) {
        super(context);
    }
}
