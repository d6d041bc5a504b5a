package app.core.common;

import android.content.Context;
import android.view.View;

/**
 * The plain view shown above a page while it is pulled down, in the app's background colour.
 */
public class BackgroundView extends View {
    public BackgroundView(Context context) {
        super(context);
    }
}
