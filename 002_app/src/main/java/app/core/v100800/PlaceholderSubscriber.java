/*
 * Shows a fallback placeholder on a FlexImageView when the image it is loading is not in the disk
 * cache.
 */
package app.core.v100800;

import android.graphics.drawable.Drawable;
import android.util.Log;

public final class PlaceholderSubscriber extends BaseSubscriber {
    public final FlexImageView flexImageView;

    public PlaceholderSubscriber(FlexImageView flexImageView) {
        this.flexImageView = flexImageView;
    }

    /**
     * A disk-cache hit returns early, leaving the current placeholder in place. On a miss, the
     * view's placeholder drawable is set and scaled with the view's own scaleType. If there is no
     * placeholder drawable, nothing changes.
     */
    @Override
    public final void onFoundInDiskCache(boolean isFoundInDisk) {
        FlexImageView flexImageView = this.flexImageView;
        Log.d("FlexImageView", flexImageView.getImageRef() + ", isFoundInDisk " + isFoundInDisk);
        if (isFoundInDisk) {
            return;
        }
        Drawable drawable = FlexImageView.getPlaceholderDrawable(flexImageView);
        if (drawable != null) {
            Log.d("FlexImageView", flexImageView.getImageRef() + ", use defaultDrawable for Placeholder.");
            flexImageView.setPlaceholder(drawable, flexImageView.scaleType);
            flexImageView.applyScaleType(drawable, flexImageView.scaleType);
        }
    }

    /**
     * Ignores new results; this subscriber only reacts to the disk-cache check.
     */
    @Override
    public final void onNewResult(com.facebook.datasource.a_2 dataSource) {
    }
}
