package com.garberex.appcompat.panel;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Bottom sheet dialog of the design library; dragging it can be switched off.
 */
public class COUIBottomSheetDialog extends BottomSheetDialog {

    private View mContentView;
    private DragableLinearLayout mDragableLinearLayout;

    public COUIBottomSheetDialog(Context context) {
        super(context);
    }

    public COUIBottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Keeps the sheet from being dragged.
     */
    public void hideDragView() {
        getBehavior().setDraggable(false);
    }

    /**
     * The content is put below a drag handle; both sit in the sheet's panel.
     */
    @Override
    public void setContentView(View view) {
        mContentView = view;
        DragableLinearLayout panel = getDragableLinearLayout();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        panel.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (panel.getParent() == null) {
            super.setContentView(panel);
        }
    }

    /**
     * Lays the sheet out again (after a configuration change).
     */
    public void refresh() {
        getDragableLinearLayout().requestLayout();
    }

    public View getContentView() {
        return mContentView;
    }

    public DragableLinearLayout getDragableLinearLayout() {
        if (mDragableLinearLayout == null) {
            mDragableLinearLayout = new DragableLinearLayout(getContext());
        }
        return mDragableLinearLayout;
    }

    public void setPanelBackgroundTintColor(int color) {
        ViewCompat.setBackgroundTintList(getDragableLinearLayout(), ColorStateList.valueOf(color));
        getDragableLinearLayout().setBackgroundColor(color);
    }

    /**
     * Height of the sheet in pixels; the sheet opens fully at that height.
     */
    public void setHeight(int height) {
        FrameLayout sheet = findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet != null) {
            ViewGroup.LayoutParams params = sheet.getLayoutParams();
            params.height = height;
            sheet.setLayoutParams(params);
        }
        getBehavior().setPeekHeight(height);
    }

    /**
     * Width of the sheet in pixels.
     */
    public void setWidth(int width) {
        FrameLayout sheet = findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet != null) {
            ViewGroup.LayoutParams params = sheet.getLayoutParams();
            params.width = width;
            sheet.setLayoutParams(params);
        }
    }

    public void setPanelBackground(Drawable drawable) {
        getDragableLinearLayout().setBackground(drawable);
    }

    public int getHeight() {
        FrameLayout sheet = findViewById(com.google.android.material.R.id.design_bottom_sheet);
        return sheet != null ? sheet.getHeight() : 0;
    }

    /**
     * On a tiny screen the sheet opens fully expanded, skipping the collapsed state.
     */
    public void setIsInTinyScreen(boolean tinyScreen, boolean skipCollapsed) {
        getBehavior().setSkipCollapsed(skipCollapsed);
        if (tinyScreen) {
            getBehavior().setState(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
