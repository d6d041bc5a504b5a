package app.core.v100800;

import android.graphics.drawable.Drawable;

/** An image view's drawable layers (1 is the placeholder layer). */
public class ImageHierarchy {
    private final Layer[] layers = {new Layer(), new Layer(), new Layer()};

    public Layer layerAt(int index) {
        return layers[index];
    }

    /** One layer and the drawable it shows now. */
    public static class Layer {
        public Drawable drawable;

        public Drawable currentDrawable() {
            return drawable;
        }
    }
}
