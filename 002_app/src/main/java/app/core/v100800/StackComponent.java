/*
 * A flex-layout container component. createView builds a StackLayout, and addChildView puts each
 * child inside its own StackChildView wrapper whose Yoga node carries the stack's direction,
 * justification, alignment and wrap. The four public fields hold those settings. The setters parse
 * a CSS-style string, store the result, and push it to each existing wrapper's node and to the
 * stack's own yogaNode. New wrappers read the fields when they are created, so a setting made
 * earlier still applies to children added later.
 */
package app.core.v100800;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaWrap;

import java.util.Map;

public final class StackComponent extends BaseComponent {
    /**
     * Each default matches the fallback its setter uses for unrecognised strings, so an unknown
     * value resets that setting to its initial state.
     */
    public YogaFlexDirection flexDirection = YogaFlexDirection.ROW;

    public YogaJustify justifyContent = YogaJustify.FLEX_START;

    public YogaAlign alignItems = YogaAlign.STRETCH;

    public YogaWrap flexWrap = YogaWrap.NO_WRAP;

    public StackComponent(AppContextHolder holder, Context context, BaseComponent parent, int id, ComponentCallback callback, Map<String, Object> savedState) {
        super(holder, context, parent, id, callback, savedState);
    }

    @Override
    public final View createView() {
        // Clipping is turned off for both children and padding, so content drawn past a child's
        // bounds or into the padding stays visible.
        StackLayout stackLayout = new StackLayout(context);
        stackLayout.setClipChildren(false);
        stackLayout.setClipToPadding(false);
        stackLayout.setComponent(this);
        return stackLayout;
    }

    @Override
    public final void addChildView(View view, int index) {
        // While container is null or view is null nothing is added, and the child is not kept for
        // a later attempt.
        if (container != null && view != null) {
            // Every child is wrapped in its own full-size layer carrying the current flex settings
            StackChildView component = new StackChildView(context);
            component.setComponent(this);
            component.getYogaNode().setFlexDirection(flexDirection);
            component.getYogaNode().setJustifyContent(justifyContent);
            component.getYogaNode().z(alignItems);
            component.getYogaNode().setWrap(flexWrap);
            // The index serves both as the tag suffix and as the insertion position, so with
            // wrappers at 0 and 1 an insert at 1 tags the new wrapper STACK_TAG1 while the shifted
            // one keeps its own STACK_TAG1.
            component.setTag("STACK_TAG" + index);

            // The wrapper fills the stack in both directions, so every child
            // lays out against the full stack area.
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((StackLayout) container).addView(component, index, params);

            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // A child without layout params gets StackLayoutParams of -2 by -2, the WRAP_CONTENT
            // value, so it sizes to its content inside the wrapper.
            component.addView(view, layoutParams != null ? layoutParams : new StackLayoutParams(-2, -2));

            // The owning widget is found first through the component_tag view tag, then through a
            // ComponentHost2 view, and is given the wrapper; with neither, the wrapper stays added
            // and only a log line is written.
            Object tag = view.getTag(com.nearme.instant.card.R.id.component_tag);
            if (tag instanceof BaseWidget) {
                ((BaseWidget) tag).attachChildView(component);
            } else if (view instanceof ComponentHost2) {
                ((ComponentHost2) view).getComponent().attachChildView(component);
            } else {
                Logger2.d("stack", "childView no Component");
            }
        }
    }

    @Override
    public final void removeStackChild(View view) {
        if (container != null) {
            // The cast assumes every direct child is a wrapper from addChildView; the first
            // wrapper whose first child equals view loses that view, is itself removed, and the
            // loop stops there.
            for (int i = 0; i < ((StackLayout) container).getChildCount(); i++) {
                ViewGroup child = (ViewGroup) ((StackLayout) container).getChildAt(i);
                if ((child.getChildCount() > 0) && child.getChildAt(0).equals(view)) {
                    child.removeView(view);
                    ((StackLayout) container).removeView(child);
                    break;
                }
            }
        }
    }

    @Override
    public final void setFlexWrap(String value) {
        if (TextUtils.isEmpty(value)) { return; }

        YogaWrap yogaWrap = YogaWrap.NO_WRAP;
        // Matching goes by hashCode with an equals check, so a string that only shares a hash
        // falls through to NO_WRAP, as do "nowrap" and any unknown text.
        if (value != null) switch (value.hashCode()) {
            default:
                break;
            case 3657802:
                if (!value.equals("wrap"))
                    break;
                yogaWrap = YogaWrap.WRAP;
                break;
            case -749527969:
                if (value.equals("wrap-reverse")) {
                    yogaWrap = YogaWrap.WRAP_REVERSE;
                    break;
                }
                break;
            case -1039592053:
                // "nowrap" keeps the default NO_WRAP
                if (value.equals("nowrap"))
                    break;
        }
        // An unchanged value returns early, so no wrapper node is touched and no layout is
        // requested.
        if (flexWrap == yogaWrap) {
            return;
        }
        flexWrap = yogaWrap;
        if (container != null) {
            // Each wrapper node takes the new value, and its view requests layout only when the
            // node's v() returns true; the stack's own node is updated after the loop. With
            // container null only the field changes, and later wrappers pick it up in
            // addChildView.
            for (int i = 0; i < ((StackLayout) container).getChildCount(); ++i) {
                YogaNodeView view = (YogaNodeView) ((StackLayout) container).getChildAt(i);
                view.getYogaNode().setWrap(yogaWrap);
                if (view.getYogaNode().v())
                    view.requestLayout();
            }
            yogaNode.setWrap(flexWrap);
        }
    }

    @Override
    public final void setAlignItems(String value) {
        if (TextUtils.isEmpty(value)) { return; }

        // Unknown strings such as "baseline" fall back to STRETCH, the same result as "stretch".
        YogaAlign yogaAlign = YogaAlign.STRETCH;
        switch (value) {
            default: 
                break;
            case "flex-start":
                yogaAlign = YogaAlign.FLEX_START;
                break;
            case "flex-end":
                yogaAlign = YogaAlign.FLEX_END;
                break;
            case "center":
                yogaAlign = YogaAlign.CENTER;
                break;
            case "stretch":
                yogaAlign = YogaAlign.STRETCH;
                break;
        }

        if (alignItems == yogaAlign) { return; }

        alignItems = yogaAlign;
        if (container != null) {
            for (int i = 0; i < ((StackLayout) container).getChildCount(); ++i) {
                YogaNodeView yogaNodeView = (YogaNodeView) ((StackLayout) container).getChildAt(i);
                // Alignment goes through the node's z() method, the same call addChildView uses
                // for new wrappers.
                yogaNodeView.getYogaNode().z(yogaAlign);
                if (yogaNodeView.getYogaNode().v()) {
                    yogaNodeView.requestLayout();
                }
            }
            yogaNode.z(alignItems);
        }
    }

    @Override
    public final void setFlexDirection(String value) {
        if (TextUtils.isEmpty(value)) { return; }

        // Unlisted values fall back to ROW, so "row" and "diagonal" give the same direction.
        YogaFlexDirection yogaFlexDirection = YogaFlexDirection.ROW;
            switch (value) {
                default: 
                    break;
                case "column":
                    yogaFlexDirection = YogaFlexDirection.COLUMN;
                    break;
                case "column-reverse":
                    yogaFlexDirection = YogaFlexDirection.COLUMN_REVERSE;
                    break;
                case "row-reverse":
                    yogaFlexDirection = YogaFlexDirection.ROW_REVERSE;
                    break;
                case "row":
                    yogaFlexDirection = YogaFlexDirection.ROW;
                    break;
            }

        if (flexDirection == yogaFlexDirection) { return; }

        flexDirection = yogaFlexDirection;
        if (container != null) {
            // Same propagation as setFlexWrap: every wrapper node, a conditional requestLayout,
            // then the stack's own node.
            for (int i = 0; i < ((StackLayout) container).getChildCount(); i++) {
                YogaNodeView yogaNodeView = (YogaNodeView) ((StackLayout) container).getChildAt(i);
                yogaNodeView.getYogaNode().setFlexDirection(yogaFlexDirection);
                if (yogaNodeView.getYogaNode().v()) {
                    yogaNodeView.requestLayout();
                }
            }
            yogaNode.setFlexDirection(flexDirection);
        }
    }

    @Override
    public final void setJustifyContent(String value) {
        if (TextUtils.isEmpty(value)) { return; }

        // Unlisted values, including "space-evenly", fall back to FLEX_START.
        YogaJustify yogaJustify = YogaJustify.FLEX_START;
            switch (value) {
                default: 
                    break;
                case "flex-end":
                    yogaJustify = YogaJustify.FLEX_END;
                    break;
                case "center":
                    yogaJustify = YogaJustify.CENTER;
                    break;
                case "space-between":
                    yogaJustify = YogaJustify.SPACE_BETWEEN;
                    break;
                case "space-around":
                    yogaJustify = YogaJustify.SPACE_AROUND;
                    break;
                case "flex-start":
                    yogaJustify = YogaJustify.FLEX_START;
                    break;
            }

        if (justifyContent == yogaJustify) { return; }

        justifyContent = yogaJustify;
        if (container != null) {
            for (int i = 0; i < ((StackLayout) container).getChildCount(); i++) {
                YogaNodeView yogaNodeView = (YogaNodeView) ((StackLayout) container).getChildAt(i);
                yogaNodeView.getYogaNode().setJustifyContent(yogaJustify);
                if (yogaNodeView.getYogaNode().v()) {
                    yogaNodeView.requestLayout();
                }
            }
            yogaNode.setJustifyContent(justifyContent);
        }
    }
}
