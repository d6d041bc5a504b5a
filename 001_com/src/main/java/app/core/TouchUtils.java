package app.core;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

/**
 * The scroll-boundary checks ViewTouchFilter falls back on: whether the content under a touch point can
 * be pulled down (it is scrolled to its top) or pushed up (it is scrolled to its end).
 */
public class TouchUtils {

    /** True when the view under the point (and the view itself) can scroll no further up. */
    public static boolean isInteractive(View view, PointF point) {
        if (view.getVisibility() == View.VISIBLE && view.canScrollVertically(-1)) {
            return false;
        }
        View child = childUnder(view, point);
        if (child == null) {
            return true;
        }
        point.offset(view.getScrollX() - child.getLeft(), view.getScrollY() - child.getTop());
        boolean can = isInteractive(child, point);
        point.offset(child.getLeft() - view.getScrollX(), child.getTop() - view.getScrollY());
        return can;
    }

    /**
     * True when the view under the point (and the view itself) can scroll no further down, and either
     * allowFling is set or that view has been scrolled at all.
     */
    public static boolean isDisplayable(View view, PointF point, boolean allowFling) {
        if (view.getVisibility() == View.VISIBLE && view.canScrollVertically(1)) {
            return false;
        }
        View child = childUnder(view, point);
        if (child == null) {
            return allowFling || view.canScrollVertically(-1);
        }
        point.offset(view.getScrollX() - child.getLeft(), view.getScrollY() - child.getTop());
        boolean can = isDisplayable(child, point, allowFling);
        point.offset(child.getLeft() - view.getScrollX(), child.getTop() - view.getScrollY());
        return can;
    }

    /** The topmost visible child of a view group that holds the point (in the group's coordinates). */
    private static View childUnder(View view, PointF point) {
        if (!(view instanceof ViewGroup) || point == null) {
            return null;
        }
        ViewGroup group = (ViewGroup) view;
        float x = point.x + group.getScrollX();
        float y = point.y + group.getScrollY();
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }
}
