// Stand-in for the vendor design library's panel frame (drag handle, panel content, button bar; the library is not
// served): called members only.
package com.garberex.appcompat.panel;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class COUIPanelDragLayout extends LinearLayout {
    private final View mDragView;
    private final FrameLayout mBtnBarLayout;

    public COUIPanelDragLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mDragView = new View(context);
        addView(mDragView);
        mBtnBarLayout = new FrameLayout(context);
        addView(mBtnBarLayout);
    }

    public View getDragView() {
        return mDragView;
    }

    public FrameLayout getBtnBarLayout() {
        return mBtnBarLayout;
    }
}
