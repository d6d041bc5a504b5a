package com.garberex.appcompat.panel;

import android.content.Context;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Bottom sheet dialog of the design library; dragging it can be switched off.
 */
public class COUIBottomSheetDialog extends BottomSheetDialog {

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
}
