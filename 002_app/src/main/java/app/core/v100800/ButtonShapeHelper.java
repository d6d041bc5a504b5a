/*
 * Holds the styling state of a MaterialButton and pushes shape and color settings into its layered
 * background. The background is a RippleDrawable: layer 0 is an InsetDrawable wrapping a
 * LayerDrawable of two ShapeBackgroundDrawables, and a later layer holds a RippleLayer.
 * setShapeAppearance sends one shape model to all three, and updateColors writes the corner radius
 * and fill colors into the two shape drawables. Until rippleDrawable is assigned, both methods
 * find no layers and only the stored model changes.
 */
package app.core.v100800;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.google.android.material.button.MaterialButton;
import com.nearme.instant.card.R;

public final class ButtonShapeHelper {
    public ShapeBackgroundDrawable shapeDrawable;
    public ShapeAppearance shapeAppearance;
    public ColorStateList strokeColor;
    public ColorStateList rippleColor;
    public ColorStateList backgroundTint;
    public PorterDuff.Mode tintMode;
    public int cornerRadius;
    public int strokeWidth;
    public boolean hasBackground = false;
    public boolean hasStroke = false;
    public RippleDrawable rippleDrawable;
    public final MaterialButton button;
    public boolean checkable;
    public int insetBottom;
    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public boolean useSurfaceColor = false;

    public ButtonShapeHelper(MaterialButton materialButton, ShapeAppearance shapeAppearanceModel) {
        this.button = materialButton;
        this.shapeAppearance = shapeAppearanceModel;
    }

    /**
     * Returns layer 2 when there are more than two layers and layer 1 when there are exactly two;
     * with one layer or none it returns null.
     */
    public final RippleLayer getRippleLayer() {
        LayerDrawable layerDrawable = this.rippleDrawable;
        if (layerDrawable == null || layerDrawable.getNumberOfLayers() <= 1) {
            return null;
        }
        if (this.rippleDrawable.getNumberOfLayers() > 2) {
            return (RippleLayer) this.rippleDrawable.getDrawable(2);
        }
        return (RippleLayer) this.rippleDrawable.getDrawable(1);
    }

    /**
     * true selects the inner entry at index 0 and false the one at index 1. The casts require
     * layer 0 to be an InsetDrawable around a LayerDrawable with enough entries, or they throw.
     */
    public final ShapeBackgroundDrawable getShapeDrawable(boolean firstLayer) {
        LayerDrawable layerDrawable = this.rippleDrawable;
        if (layerDrawable == null || layerDrawable.getNumberOfLayers() <= 0) {
            return null;
        }
        int index = 1;
        if (firstLayer) {
            index = 0;
        }
        return (ShapeBackgroundDrawable) ((LayerDrawable) ((InsetDrawable) this.rippleDrawable.getDrawable(0)).getDrawable()).getDrawable(index);
    }

    public final void setShapeAppearance(ShapeAppearance shapeAppearanceModel) {
        this.shapeAppearance = shapeAppearanceModel;
        if (getShapeDrawable(false) != null) {
            getShapeDrawable(false).setShapeAppearanceModel(shapeAppearanceModel);
        }
        if (getShapeDrawable(true) != null) {
            getShapeDrawable(true).setShapeAppearanceModel(shapeAppearanceModel);
        }
        if (getRippleLayer() != null) {
            getRippleLayer().setShapeAppearanceModel(shapeAppearanceModel);
        }
    }

    /**
     * Nothing changes unless the index-1 drawable exists. A fill is replaced, and its state
     * re-applied through onStateChange, only when the new ColorStateList is a different object
     * from the current one.
     */
    public final void updateColors() {
        int surfaceColor;
        ShapeBackgroundDrawable shapeDrawable = getShapeDrawable(false);
        ShapeBackgroundDrawable shapeDrawable2 = getShapeDrawable(true);
        if (shapeDrawable != null) {
            float radius = this.cornerRadius;
            ColorStateList colorStateList = this.rippleColor;
            shapeDrawable.drawableState.cornerRadius = radius;
            shapeDrawable.invalidateSelf();
            ShapeBackgroundState drawableState = shapeDrawable.drawableState;
            if (drawableState.fillColor != colorStateList) {
                drawableState.fillColor = colorStateList;
                shapeDrawable.onStateChange(shapeDrawable.getState());
            }
            if (shapeDrawable2 != null) {
                float radius2 = this.cornerRadius;
                if (this.useSurfaceColor) {
                    surfaceColor = ThemeColors.resolveColor(this.button, R.attr.colorSurface);
                } else {
                    // Zero is a fully transparent ARGB color, so the index-0 layer stays
                    // see-through unless useSurfaceColor is set.
                    surfaceColor = 0;
                }
                shapeDrawable2.drawableState.cornerRadius = radius2;
                shapeDrawable2.invalidateSelf();
                ColorStateList surfaceColorList = ColorStateList.valueOf(surfaceColor);
                ShapeBackgroundState drawableState2 = shapeDrawable2.drawableState;
                if (drawableState2.fillColor != surfaceColorList) {
                    drawableState2.fillColor = surfaceColorList;
                    shapeDrawable2.onStateChange(shapeDrawable2.getState());
                }
            }
        }
    }
}
