/*
 * Debug helpers that map views to component refs, describe views as text, and name measure-spec
 * modes, plus one layout-param helper.
 */
package app.core.v100800;

import android.view.View;
import android.view.ViewGroup;

import com.nearme.instant.card.R;

import java.util.Locale;

public final class ViewUtils2 {

    /**
     * Returns -1 for a null view or one with no component. Otherwise the ref comes from the
     * component_tag tag first, then from a ComponentHost2's component.
     */
    public static int getComponentId(View view) {
        if (view == null) {
            return -1;
        }
        Object tag = view.getTag(R.id.component_tag);
        if (tag instanceof BaseWidget) {
            return ((BaseWidget) tag).ref;
        } else if (view instanceof ComponentHost2) {
            BaseWidget component = ((ComponentHost2) view).getComponent();
            return component != null ? component.ref : -1;
        } else {
            Logger2.debug("ViewUtils", "childView no Component");
        }
        return -1;
    }

    public static String describeView(View view) {
        if (view == null) {
            return "null";
        }
        int componentId = getComponentId(view);
        if (componentId >= 0) {
            // A parent that is not a View gives null and so a parent id of -1; for example, the
            // output may read "TextView@0x1a2b, ref:5, p:-1".
            int parentComponentId = getComponentId(view.getParent() instanceof View ? (View) view.getParent() : null);
            return String.format(Locale.US, "%s@0x%x, ref:%d, p:%d",
                    view.getClass().getSimpleName(), view.hashCode(), componentId, parentComponentId);
        } else {
            return String.format("%s@0x%x", view.getClass().getSimpleName(), view.hashCode());
        }
    }

    /**
     * Expects a bare mode value: UNSPECIFIED and EXACTLY match exactly, and every other input is
     * reported as AT_MOST.
     */
    public static String measureSpecToString(int measureSpec) {
        if (measureSpec == View.MeasureSpec.UNSPECIFIED) {
            return "UNSPECIFIED";
        } else if (measureSpec == View.MeasureSpec.EXACTLY) {
            return "EXACTLY";
        } else {
            return "AT_MOST";
        }
    }

    /**
     * Keeps a wrap_content height; otherwise height and width become match_parent.
     * Nothing changes if the view or its params are null.
     */
    public static void applyMatchParentLayout(View view, ViewGroup.MarginLayoutParams layoutParams) {
        if (view != null && view.getLayoutParams() != null) {
            layoutParams.height = view.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT
                    ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }
}
