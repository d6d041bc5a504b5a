/*
 * Adds a clockwise rounded rectangle, sized to the drawable's bounds and using the inherited
 * radii, to the plain Path, and leaves the OplusPath untouched. The setRadius variants store the
 * new radii and call invalidatePath only when a value changed.
 */
package com.oplus.posteffect.path;

import app.core.v100800.Intrinsics;

import android.graphics.Path;
import android.graphics.Rect;

import com.oplus.graphics.OplusPath;
import com.oplus.posteffect.drawable.BaseDrawable;

public final class RoundRectPathProvider extends BaseRoundRectPathProvider {
    public RoundRectPathProvider(float xRadius, float yRadius) {
        super(xRadius, yRadius);
    }

    public RoundRectPathProvider(float[] radii) {
        super(radii);
    }

    @Override
    public void getPath(BaseDrawable blurDrawable, Path outPath, OplusPath outRoundRectPath) {
        Intrinsics.checkNotNullParameter(blurDrawable, "drawable");
        Intrinsics.checkNotNullParameter(outPath, "path");
        Intrinsics.checkNotNullParameter(outRoundRectPath, "oplusPath");
        Rect bounds = blurDrawable.getBounds();
        // Only width and height are used, so the rectangle starts at the origin; bounds (100, 50,
        // 300, 150) give a 200 by 100 rect at (0, 0).
        outPath.addRoundRect(0.0f, 0.0f, (float) bounds.width(), (float) bounds.height(), getCornerRadii(), Path.Direction.CW);
    }

    public final void setRadius(BaseDrawable blurDrawable, float radius, float secondRadius) {
        Intrinsics.checkNotNullParameter(blurDrawable, "blurDrawable");
        if (setCornerRadii(radius, secondRadius)) {
            blurDrawable.invalidatePath();
        }
    }

    public final void setRadius(BaseDrawable blurDrawable, float[] radii) {
        Intrinsics.checkNotNullParameter(blurDrawable, "blurDrawable");
        Intrinsics.checkNotNullParameter(radii, "radii");
        if (setCornerRadii(radii)) {
            blurDrawable.invalidatePath();
        }
    }
}
