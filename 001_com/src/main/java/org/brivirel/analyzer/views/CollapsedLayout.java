package org.brivirel.analyzer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * The page analyzer's collapsed strip (BottomSheetPanel): it shows the views a panel gives it while
 * its sheet is collapsed.
 */
public class CollapsedLayout extends LinearLayout {
    public CollapsedLayout(Context context) {
        super(context);
    }

    public CollapsedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the given views in place of the ones shown before. */
    public void b(List<View> views) {
        removeAllViews();
        for (View view : views) {
            addView(view);
        }
    }
}
