/*
 * Abstract Toolbar base that declares itself a CoordinatorLayout.AttachedBehavior and leaves the
 * behavior to subclasses; DEFAULT_VALUE is fixed at 0.
 */
package app.core.v100800;

import android.content.Context;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class BehaviorToolbar extends Toolbar implements CoordinatorLayout.AttachedBehavior {
    public static final int DEFAULT_VALUE;

    protected BehaviorToolbar(Context context) {
        super(context);
    }

    static {
        DEFAULT_VALUE = 0;
    }
}
