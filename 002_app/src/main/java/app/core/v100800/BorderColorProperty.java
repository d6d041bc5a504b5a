/*
 * Maps border-color style names to side indices 0 to 3 (left, top, right, bottom), with 4 standing
 * for every side, and the constructor expands index 4 into all four side names. createProperty
 * wraps an index in an IndexedProperty, adding a CompatProperty wrapper on API 24 and later, and
 * getEvaluator interpolates values as ARGB colors.
 */
package app.core.v100800;

import android.animation.ArgbEvaluator;
import android.animation.TypeEvaluator;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.transition.TransitionValues;
import android.util.Property;

public final class BorderColorProperty extends SideStyleProperty {
    public static final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    public BorderColorProperty(String styleName) {
        super(styleName);
        // Index 4 stands for the shorthand that covers all four sides.
        if (this.count == 4) {
            this.styleName = new String[] {"borderLeftColor", "borderTopColor", "borderRightColor", "borderBottomColor"};
        } else {
            // A single side keeps one name; for example count 2 gives {"borderRightColor"}. count
            // is not assigned here, so it comes from the superclass constructor.
            this.styleName = new String[] {getPropertyName(this.count)};
        }
    }

    @Override
    public final Property createProperty(int index) {
        Property property = new IndexedProperty(this, index, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            property = new CompatProperty(property);
        }
        return property;
    }

    @Override
    public final int findIndex(String styleName) {
        switch (styleName) {
            case "borderRightColor":
                return 2;
            case "borderTopColor":
                return 1;
            case "borderBottomColor":
                return 3;
            case "borderLeftColor":
                return 0;
            default:
                // Any name not listed, including the "borderColor" shorthand, falls through to
                // index 4.
                return 4;
        }
    }

    @Override
    public final TypeEvaluator getEvaluator() {
        return argbEvaluator;
    }

    @Override
    public final String getPropertyName(int index) {
        switch (index) {
            case 0:
                return "borderLeftColor";
            case 1:
                return "borderTopColor";
            case 2:
                return "borderRightColor";
            case 3:
                return "borderBottomColor";
            default:
                // Index 4 and any out-of-range index both give the shorthand name.
                return "borderColor";
        }
    }

    @Override
    public final Object getValue(int index, Object border) {
        return ((org.brivirel.component.view.drawable.b) border).g(index);
    }

    @Override
    public final Object getBorderDrawable(TransitionValues v) {
        Drawable d = v.view.getBackground();
        // Yields null when the view has no background or it is of another type, so callers must
        // handle null.
        return d instanceof org.brivirel.component.view.drawable.b ? (org.brivirel.component.view.drawable.b) d : null;
    }
}
