/*
 * Thin static wrappers, each forwarding its arguments to exactly one Android framework or AndroidX
 * method. None of them keep state, so they can be called in any order. Two wrappers save styleable
 * attribute data on a CoordinatorLayout, one builds a DisplayCutout, two turn off force dark on a
 * view, and two set contextual-action flags on notification builders.
 */
package app.core.v100800;

import android.app.Notification;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class CompatApi {
    /**
     * Saves the resolved attributes for the layout inspector, with defStyleAttr as the default
     * style attribute and 0 as the default style resource.
     */
    public static void saveAttributeData(CoordinatorLayout coordinatorLayout,
                                         Context context, int[] attrs,
                                         AttributeSet attributeSet,
                                         TypedArray typedArray, int defStyleAttr) {
        coordinatorLayout.saveAttributeDataForStyleable(context, attrs,
                attributeSet, typedArray, defStyleAttr, 0);
    }

    /**
     * Builds a cutout from the safe insets plus one bounding rectangle for each edge, passed in
     * left, top, right, bottom order.
     */
    public static DisplayCutout createDisplayCutout(Insets safeInsets,
                                                    Rect boundingRectLeft,
                                                    Rect boundingRectTop,
                                                    Rect boundingRectRight,
                                                    Rect boundingRectBottom) {
        return new DisplayCutout(safeInsets,
                boundingRectLeft, boundingRectTop,
                boundingRectRight, boundingRectBottom);
    }

    /**
     * Same call as disableViewForceDark, but it takes an ImageHostView.
     */
    public static void disableForceDark(ImageHostView view) {
        view.setForceDarkAllowed(false);
    }

    /**
     * Marks a notification action as contextual when isContextual is true.
     */
    public static void setActionContextual(Notification.Action.Builder actionBuilder,
                                           boolean isContextual) {
        actionBuilder.setContextual(isContextual);
    }

    /**
     * Controls whether the system may add its own generated contextual actions to this
     * notification.
     */
    public static void setSystemContextualActions(Notification.Builder notificationBuilder,
                                                  boolean allowed) {
        notificationBuilder.setAllowSystemGeneratedContextualActions(allowed);
    }

    public static void disableViewForceDark(View view) {
        view.setForceDarkAllowed(false);
    }

    /**
     * Mirror of saveAttributeData with the two defaults swapped: 0 for defStyleAttr and the
     * caller's value as defStyleRes.
     */
    public static void saveAttributeDataAlt(CoordinatorLayout coordinatorLayout,
                                            Context context, int[] attrs,
                                            AttributeSet attributeSet,
                                            TypedArray typedArray, int defStyleRes) {
        coordinatorLayout.saveAttributeDataForStyleable(context, attrs,
                attributeSet, typedArray, 0, defStyleRes);
    }
}
