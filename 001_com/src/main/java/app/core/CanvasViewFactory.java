package app.core;

import android.content.Context;
import android.view.View;

import org.brivirel.component.Component;

/**
 * Makes the view a canvas component draws on, and lets go of it (PlaceholderViewCreator shows a no-canvas text
 * instead).
 */
public interface CanvasViewFactory {
    View createView(Context context, String component, Component parent);

    void destroyView(View view);
}
