package app.core.v100800;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    /** Applies the offsets to the child view */
    public ViewOffsetHelper offsetHelper;

    /** Stores a requested offset while the view hasn't been laid out */
    public int pendingOffset;

    public ViewOffsetBehavior() {
        pendingOffset = 0;
    }
    
    public ViewOffsetBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        pendingOffset = 0;
    }

    /**
     * Lays out the child, records its laid-out position and applies any pending offset.
     */
    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // The layout position is recorded after the parent lays the child out, so offsets are
        // measured from the laid-out position.
        layoutChildSuper(parent, child, layoutDirection);
        // Init the helper, if not yet created
        if (offsetHelper == null) {
            offsetHelper = new ViewOffsetHelper(child);
        }
        ViewOffsetHelper helper = offsetHelper;
        View view = helper.view;
        helper.initialTop = view.getTop();
        helper.initialLeft = view.getLeft();
        offsetHelper.applyOffsets();
        // An offset requested before the first layout is applied once and then cleared; a value of
        // 0 cannot be queued this way.
        if (pendingOffset != 0) {
            if (offsetHelper.topOffset != pendingOffset) {
                offsetHelper.topOffset = pendingOffset;
                offsetHelper.applyOffsets();
            }
            pendingOffset = 0;
        }
        return true;
    }

    public void layoutChildSuper(CoordinatorLayout parent, V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }
}
