package app.core.v100800;

import android.content.Context;
import android.widget.ImageView;

/**
 * The view that hosts an image (CompatApi.disableForceDark turns force-dark off on it).
 */
public class ImageHostView extends ImageView {
    public ImageHostView(Context context) {
        super(context);
    }
}
