// Stand-in for android-image-cropper's crop overlay (com.theartofdev.edmodo.cropper, not served): a plain view that
// keeps the crop window rectangle; called members only.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

public class CropOverlayView extends View {
    private final RectF cropWindowRect = new RectF();

    public CropOverlayView(Context context) {
        super(context);
    }

    public RectF getCropWindowRect() {
        return cropWindowRect;
    }

    public void setCropWindowRect(RectF rect) {
        cropWindowRect.set(rect);
    }

    public void setBounds(float[] points, int width, int height) {
        // No overlay is drawn here, so the image bounds are not kept.
    }
}
