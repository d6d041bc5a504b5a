/*
 * Applies a component's CSS-like position to its Android view when a change is pending. For
 * "fixed", the view is moved into the root component with RelativeLayout anchor rules and margins
 * taken from the edge values, and its yoga node is handed to its yoga parent's x. For any other
 * type, a view that is currently in the root's content group is returned to its owner's yoga view
 * and its original layout params are restored. applyEdges instead writes the edges as yoga
 * margins.
 */
package app.core.v100800;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaNodeJNIBase;

import java.util.ArrayList;

public final class PositionApplier {
    public final BaseWidget component;
    /**
     * Starts as "relative". Only the exact string "fixed" selects the root-anchored path in
     * applyPosition.
     */
    public String positionType;
    /**
     * applyPosition does nothing unless this is true, and it resets the flag before it does any
     * work.
     */
    public boolean pending;
    /**
     * The edges and offsets all start as NaN (0f/0f). FloatUtils.isUndefined decides which of them
     * count as set.
     */
    public float top;
    public float topOffset;
    public float left;
    public float leftOffset;
    public float bottom;
    public float bottomOffset;
    public float right;
    public float rightOffset;

    public PositionApplier(BaseWidget component) {
        this.component = component;
        positionType = "relative";
        pending = false;
        left = 0.0f / 0.0f;
        top = 0.0f / 0.0f;
        right = 0.0f / 0.0f;
        bottom = 0.0f / 0.0f;
        leftOffset = 0.0f / 0.0f;
        topOffset = 0.0f / 0.0f;
        rightOffset = 0.0f / 0.0f;
        bottomOffset = 0.0f / 0.0f;
    }

    /**
     * Returns early when no change is pending or the component has no host view yet.
     */
    public final void applyPosition() {
        if (!pending || component.hostView == null) {
            return;
        }

        pending = false;
        if (TextUtils.equals(positionType, "fixed")) {
            ViewGroup.LayoutParams params = component.getViewLayoutParams();
            RatioLayoutParams ratioLayoutParams;
            // An existing RatioLayoutParams is reused. Otherwise the current params are wrapped
            // and kept in viewParams, which the relative branch restores later.
            if (params instanceof RatioLayoutParams) {
                ratioLayoutParams = (RatioLayoutParams) params;
            } else {
                ratioLayoutParams = new RatioLayoutParams(params);
                ratioLayoutParams.widthRatio = -1.0f;
                ratioLayoutParams.heightRatio = -1.0f;
                ratioLayoutParams.viewParams = params;
            }
            // The view is anchored to the bottom only when top is unset and bottom is set, and to
            // the top otherwise. Math.round(NaN) is 0, so an unset offset adds nothing. Example:
            // top NaN, bottom 20, bottomOffset 4 gives ALIGN_PARENT_BOTTOM with bottomMargin 24.
            if (FloatUtils.isUndefined(top) && !FloatUtils.isUndefined(bottom)) {
                ratioLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                ratioLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                ratioLayoutParams.topMargin = 0;
                ratioLayoutParams.bottomMargin = Math.round(bottom) + Math.round(bottomOffset);
            } else {
                ratioLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                ratioLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // When neither edge is set, top is NaN and rounds to 0, so the view sits at the
                // top with no margin.
                ratioLayoutParams.topMargin = Math.round(top) + Math.round(topOffset);
            }

            // When both top and bottom are set and the component has no explicit height, both
            // anchors are added so the view stretches between the two margins.
            if (!component.hasExplicitHeight && !FloatUtils.isUndefined(top) && !FloatUtils.isUndefined(bottom)) {
                ratioLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                ratioLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                ratioLayoutParams.topMargin = Math.round(top) + Math.round(topOffset);
                ratioLayoutParams.bottomMargin = Math.round(bottom) + Math.round(bottomOffset);
            }

            // Mirrors the vertical logic on the horizontal axis. The view anchors to the right
            // only when left is unset and right is set.
            if (FloatUtils.isUndefined(left) && !FloatUtils.isUndefined(right)) {
                ratioLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                ratioLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                ratioLayoutParams.rightMargin = Math.round(right) + Math.round(rightOffset);
            } else {
                ratioLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                ratioLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                ratioLayoutParams.leftMargin = Math.round(left) + Math.round(leftOffset);
            }

            // When both left and right are set and there is no explicit width, the view stretches
            // horizontally between both margins.
            if (!component.hasExplicitWidth && !FloatUtils.isUndefined(left) && !FloatUtils.isUndefined(right)) {
                ratioLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                ratioLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                ratioLayoutParams.leftMargin = Math.round(left) + Math.round(leftOffset);
                ratioLayoutParams.rightMargin = Math.round(right) + Math.round(rightOffset);
            }

            ratioLayoutParams.widthRatio = component.widthRatio;
            ratioLayoutParams.heightRatio = component.heightRatio;
            // Three cases follow. A view with no parent is added to the root. A view already in
            // the root's content group only gets its insets updated. A view in any other parent is
            // moved to the root and recorded in its owner's pendingChildren.
            ViewGroup parent = (ViewGroup) component.hostView.getParent();
            RootComponent rootComponent = component.getRootComponent();
            if (rootComponent != null) {
                if (parent == null) {
                    component.hostView.setLayoutParams(ratioLayoutParams);
                    rootComponent.addViewToRoot(component.hostView, -1);
                } else if (parent == rootComponent.contentGroup) {
                    // The content group's top inset is added to topMargin so the fixed view is
                    // placed below it.
                    Rect contentInsets = ((ContentInsetsHost) parent).getContentInsets();
                    ratioLayoutParams.topMargin += contentInsets.top;
                    component.hostView.setLayoutParams(ratioLayoutParams);
                } else {
                    parent.removeView(component.hostView);
                    if (component.component.pendingChildren == null) {
                        component.component.pendingChildren = new ArrayList();
                    }
                    component.component.pendingChildren.add(component);
                    component.hostView.setLayoutParams(ratioLayoutParams);
                    rootComponent.addViewToRoot(component.hostView, -1);
                }

            } else {
                Logger2.log("Component", "applyPosition: rootComponent is null");
            }

            // When the node's yoga parent returns an index above -1 from u, x is called with that
            // index.
            if (component.yogaNode != null) {
                YogaNodeJNIBase yogaNodeParent = component.yogaNode.getParent();
                if (yogaNodeParent != null && yogaNodeParent.u(component.yogaNode) > -1) {
                    yogaNodeParent.x(yogaNodeParent.u(component.yogaNode));
                }
            }
        } else {
            RootComponent rootComponent = component.getRootComponent();
            // Acts only if the view currently sits in the root's content group, which is the state
            // the fixed path leaves it in.
            if (rootComponent != null && component.hostView.getParent() == rootComponent.contentGroup) {
                rootComponent.contentGroup.removeView(component.hostView);
                RatioLayoutParams ratioLayoutParams = (RatioLayoutParams) component.hostView.getLayoutParams();
                // Restores the params that were wrapped in viewParams when the view became fixed.
                component.hostView.setLayoutParams(ratioLayoutParams.viewParams);
                // The child's position in the owner's children list is converted by toViewIndex
                // into a view index.
                int index = component.component.children.indexOf(component);
                YogaNodeView parentView = (YogaNodeView) component.component.getYogaView();
                if (parentView != null) {
                    int yViewIndex = component.component.toViewIndex(index);
                    // An existing yoga node is reused. Otherwise a new node is created and the
                    // flex direction, basis, grow and layout defaults are applied to it again.
                    if (component.yogaNode != null) {
                        parentView.insertView(component.hostView, component.yogaNode, yViewIndex);
                    } else {
                        parentView.addView(component.hostView, yViewIndex);
                        component.yogaNode = parentView.createYogaNode(component.hostView);
                        component.applyFlexDirection(component.flexDirection);
                        component.applyFlexBasis(component.flexBasis, false);
                        component.applyFlexGrow(component.flexGrow);
                        component.applyLayoutDefaults();
                    }
                    // Removes the component from its owner's pendingChildren now that it is back
                    // in place.
                    if (component.component.pendingChildren != null && !component.component.pendingChildren.isEmpty()) {
                        component.component.pendingChildren.remove(component);
                    }
                }
            }
        }
    }

    /**
     * Writes the four edges as yoga margins, leaving out the offsets. The component must already
     * have a yogaNode.
     */
    public final void applyEdges() {
        component.yogaNode.setMarginEdge(YogaEdge.LEFT, left);
        component.yogaNode.setMarginEdge(YogaEdge.TOP, top);
        component.yogaNode.setMarginEdge(YogaEdge.RIGHT, right);
        component.yogaNode.setMarginEdge(YogaEdge.BOTTOM, bottom);
    }
}
