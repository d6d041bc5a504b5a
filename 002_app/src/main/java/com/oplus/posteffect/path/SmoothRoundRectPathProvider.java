/*
 * Adds a smooth rounded rectangle to the OplusPath, not the plain Path, sized to the drawable's
 * bounds and using the inherited radii plus a stored weight. The setRadius variants invalidate the
 * path when either the radii or the weight changed.
 */
package com.oplus.posteffect.path;

import app.core.v100800.Intrinsics;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.oplus.graphics.OplusPath;
import com.oplus.posteffect.drawable.BaseDrawable;

public final class SmoothRoundRectPathProvider extends BaseRoundRectPathProvider {
    /**
     * Reused by every getPath call instead of allocating a new RectF for each path.
     */
    private final RectF tmpRoundRectF = new RectF();
    private float weight;

    public SmoothRoundRectPathProvider(float xRadius, float yRadius, float weight) {
        super(xRadius, yRadius);
        this.weight = weight;
    }

    public SmoothRoundRectPathProvider(float[] radii, float weight) {
        super(radii);
        this.weight = weight;
    }

    @Override
    public void getPath(BaseDrawable blurDrawable, Path outPath, OplusPath outRoundRectPath) {
        Intrinsics.checkNotNullParameter(blurDrawable, "drawable");
        Intrinsics.checkNotNullParameter(outPath, "path");
        Intrinsics.checkNotNullParameter(outRoundRectPath, "oplusPath");
        Rect bounds = blurDrawable.getBounds();
        // Origin-based like the plain round rect: bounds (100, 50, 300, 150) become (0, 0, 200,
        // 100).
        this.tmpRoundRectF.set(0.0f, 0.0f, (float) bounds.width(), (float) bounds.height());
        outRoundRectPath.addSmoothRoundRect(this.tmpRoundRectF, getCornerRadii(), Path.Direction.CW, this.weight);
    }

    public final void setRadius(BaseDrawable blurDrawable, float radius, float secondRadius, float weight) {
        Intrinsics.checkNotNullParameter(blurDrawable, "blurDrawable");
        // The radii are stored first, even when only the weight changes. Invalidation is skipped
        // only when both the radii and the weight are unchanged.
        boolean updated = setCornerRadii(radius, secondRadius);
        if (!(weight == this.weight)) {
            this.weight = weight;
        } else if (!updated) {
            return;
        }
        blurDrawable.invalidatePath();
    }

    public final void setRadius(BaseDrawable blurDrawable, float[] radii, float weight) {
        Intrinsics.checkNotNullParameter(blurDrawable, "blurDrawable");
        Intrinsics.checkNotNullParameter(radii, "radii");
        // Same order as the pair variant: the radii are stored first, then invalidation depends on
        // either the radii or the weight changing.
        boolean updated = setCornerRadii(radii);
        if (!(weight == this.weight)) {
            this.weight = weight;
        } else if (!updated) {
            return;
        }
        blurDrawable.invalidatePath();
    }
}
