package app.core.v100800;

import android.content.Context;
import android.view.View;

/**
 * Host view of a canvas or widget; ForceDarkUtil switches its force-dark off.
 */
public abstract class ViewWrapper extends View {
    public ViewWrapper(Context context) {
        super(context);
    }
}
