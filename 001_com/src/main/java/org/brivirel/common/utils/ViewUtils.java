package org.brivirel.common.utils;

import android.view.View;
import android.view.ViewGroup;

/** Layout steps of the components' views. */
public class ViewUtils {

    /**
     * Fits a component view's params to the parent view it goes into: a side that the parent sizes
     * by its content cannot be filled, so MATCH_PARENT there becomes WRAP_CONTENT (rule chosen here:
     * the tree does not say). With no parent, or a parent without params yet, nothing changes.
     */
    public static void fitParentLayoutParams(ViewGroup.LayoutParams params, View parent) {
        if (params == null || parent == null || parent.getLayoutParams() == null) {
            return;
        }
        ViewGroup.LayoutParams parentParams = parent.getLayoutParams();
        if (params.width == ViewGroup.LayoutParams.MATCH_PARENT
                && parentParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (params.height == ViewGroup.LayoutParams.MATCH_PARENT
                && parentParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }
}
