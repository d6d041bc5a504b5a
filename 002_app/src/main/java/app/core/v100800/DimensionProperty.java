package app.core.v100800;

import android.util.Property;
import android.view.View;
import android.view.ViewGroup;

/**
 * A view's layout width (kind 0) or height (kind 1) as an animatable property.
 */
public final class DimensionProperty extends Property<View, Float> {
    public final int kind;

    public DimensionProperty(Class<Float> type, String name, int kind) {
        super(type, name);
        this.kind = kind;
    }

    @Override
    public final Float get(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return (float) (kind == 0 ? params.width : params.height);
    }

    @Override
    public final void set(View view, Float value) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (kind == 0) {
            params.width = value.intValue();
        } else {
            params.height = value.intValue();
        }
        view.requestLayout();
    }
}
