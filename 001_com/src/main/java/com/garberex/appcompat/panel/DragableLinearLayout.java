package com.garberex.appcompat.panel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The bottom sheet's panel: a drag handle on top, the dialog's content below it.
 */
public class DragableLinearLayout extends LinearLayout {

    private final View mDragView;

    public DragableLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        mDragView = new View(context);
        GradientDrawable handle = new GradientDrawable();
        handle.setColor(Color.LTGRAY);
        handle.setCornerRadius(2 * density);
        mDragView.setBackground(handle);
        LayoutParams params = new LayoutParams((int) (32 * density), (int) (4 * density));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = (int) (8 * density);
        params.bottomMargin = (int) (8 * density);
        addView(mDragView, params);
    }

    public View getDragView() {
        return mDragView;
    }
}
