package app.core.v100800;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * The constructor passes a null context, so subclasses must not rely on the context during
 * construction.
 */
public abstract class BehaviorToolbar extends Toolbar implements CoordinatorLayout.AttachedBehavior {
    public static final int DEFAULT_VALUE;

    protected BehaviorToolbar() {
        super(null);
    }

    static {
        DEFAULT_VALUE = 0;
    }
}
