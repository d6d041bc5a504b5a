package app.core.v100800;

import android.view.ViewTreeObserver;

/** A card component waiting for its host view's next draw. */
public class CardComponent extends BaseWidget {
    public ViewTreeObserver.OnPreDrawListener preDrawListener;
}
