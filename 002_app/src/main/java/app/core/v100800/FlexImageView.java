package app.core.v100800;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** The flex card image view: its placeholder and fallback layers. */
public class FlexImageView extends ImageView {
    private final ImageHierarchy hierarchy = new ImageHierarchy();
    public Drawable customPlaceholder;
    public ImageView.ScaleType placeholderScale = ImageView.ScaleType.CENTER_CROP;
    public String imageRef;

    public FlexImageView(Context context) {
        super(context);
    }

    public ImageHierarchy getHierarchy() {
        return hierarchy;
    }

    public String getImageRef() {
        return imageRef;
    }

    public void applyPlaceholder(Drawable drawable, ImageView.ScaleType scale) {
        hierarchy.layerAt(1).drawable = drawable;
        setScaleType(scale);
        invalidate();
    }

    public void applyFallback(Drawable drawable, ImageView.ScaleType scale) {
        hierarchy.layerAt(2).drawable = drawable;
    }
}
