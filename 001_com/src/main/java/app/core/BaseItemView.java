package app.core;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;

/**
 * An item view that wraps and shows another view, its delegate.
 */
@SuppressLint("ViewConstructor")
public class BaseItemView extends FrameLayout {
    public final View delegate;

    public BaseItemView(View defaultView) {
        super(defaultView.getContext());
        this.delegate = defaultView;
        addView(defaultView);
    }
}
