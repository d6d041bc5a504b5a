/*
 * Abstract MaterialButton base that also implements CoordinatorLayout.AttachedBehavior, so
 * subclasses supply the behavior a CoordinatorLayout parent attaches to them. Construction
 * forwards context and attributes to MaterialButton.
 */
package app.core.v100800;

import android.content.Context;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.button.MaterialButton;

public abstract class BaseMeasuredButton  extends MaterialButton implements CoordinatorLayout.AttachedBehavior {
    public static final int DEFAULT_TYPE;

    static {
        DEFAULT_TYPE = 0;
        // Class initialisation also builds Float-typed DimensionProperty objects for width and
        // height, tagged 0 and 1.
        new DimensionProperty(Float.class, "width", 0);
        new DimensionProperty(Float.class, "height", 1);
    }

    protected BaseMeasuredButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
