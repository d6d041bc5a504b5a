package com.heytap.nearx.uikit.widget.panel;

import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

import com.garberex.appcompat.panel.DragableLinearLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The UI kit's bottom sheet dialog: a material bottom sheet whose width can be set and whose drag
 * handle can be hidden.
 */
public class NearBottomSheetDialog extends BottomSheetDialog {
    private DragableLinearLayout mDragableLinearLayout;

    public NearBottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setWidth(int width) {
        Window window = getWindow();
        if (window != null) {
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * The sheet then cannot be dragged down to close; it closes by back or cancel.
     */
    public void hideDragView() {
        getBehavior().setDraggable(false);
    }

    /**
     * The sheet's panel with its drag handle, kept as the design library's COUIBottomSheetDialog keeps it.
     */
    public DragableLinearLayout getDragableLinearLayout() {
        if (mDragableLinearLayout == null) {
            mDragableLinearLayout = new DragableLinearLayout(getContext());
        }
        return mDragableLinearLayout;
    }
}
