package app.core.v100800;

import android.content.Context;
import android.graphics.drawable.Animatable;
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

    /** The image request in flight (null when none) and who hears of its result. */
    public ImageRequest currentRequest;
    public ImageLoadCallback imageLoadCallback;
    /** The image shown and its animation (null for a still image); whether animations register and play at once. */
    public LoadedImage currentImage;
    public Animatable animatable;
    public boolean registerAnimation;
    public boolean autoPlay;
    /** Set when an update waits for the image; applied once it is set. */
    public int pendingUpdate;
    public int imageWidth;
    public int imageHeight;
    private final AnimationRegistry animationRegistry = new AnimationRegistry();

    public static AnimationRegistry getAnimationRegistry(FlexImageView view) {
        return view.animationRegistry;
    }

    /** A failed load shows the fallback layer. */
    public void onLoadFailed() {
        setImageDrawable(hierarchy.layerAt(2).drawable);
    }

    public void updateImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
    }

    public void clearImage() {
        setImageDrawable(null);
    }

    public void setImageSize(int width, int height) {
        updateImageSize(width, height);
        requestLayout();
    }

    public void applyPendingUpdate() {
        pendingUpdate = 0;
        invalidate();
    }
}
