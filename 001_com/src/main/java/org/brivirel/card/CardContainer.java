/*
 * A scrollable container component whose native view is a FrameLayout holding at most one child
 * component, whose view is stretched to fill it. addView stores the child view's id on the root
 * component under "root_view_id", and the FrameLayout's dispatchDraw looks that id up to decide
 * when the root view is in place. From the draw that first finds it, every draw reports
 * onPostRender to the render callback. The first global layout of the FrameLayout triggers
 * processAppearanceEvent once.
 */
package org.brivirel.card;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.Map;

import org.brivirel.common.utils.ViewUtils;
import org.brivirel.component.AbstractScrollable;
import org.brivirel.component.Component;
import org.brivirel.component.Container;
import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.render.vdom.DocComponent;
import org.brivirel.runtime.HapEngine;

public class CardContainer extends AbstractScrollable<FrameLayout> {
    public static final String TAG_DIV = "div";
    /**
     * Starts false and is set only by the FrameLayout's dispatchDraw; while it is false no
     * post-render is reported, and once true it is never reset here, so every later draw reports
     * one.
     */
    public boolean rootViewAttached = false;

    public CardContainer(
            HapEngine hapEngine,
            Context context,
            Container parent,
            int id,
            RenderEventCallback callback,
            Map<String, Object> config) {
        super(hapEngine, context, parent, id, callback, config);
    }

    @Override
    public void addChild(Component child, int index) {
        // Rejects any second child whatever the index, so the container's only child is the first
        // one added while the count is 0.
        if (this.getChildCount() > 0) {
            throw new IllegalStateException("CardContainer can host only one direct child");
        }
        super.addChild(child, index);
    }

    @Override
    public void addView(View child, int index) {
        // When the child already has a params object it is reused and only width and height are
        // overwritten, so any other fields it carries are kept.
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        child.setLayoutParams(layoutParams);
        DocComponent rootComponent = this.getRootComponent();
        if (rootComponent != null) {
            // Records the child's view id so dispatchDraw can find the root view later; when there
            // is no root component nothing is recorded.
            rootComponent.setViewId("root_view_id", child.getId());
        }
        super.addView(child, index);
    }

    @Override
    public FrameLayout createViewImpl() {
        FrameLayout frameLayout =
                new FrameLayout(mContext) {

                    @Override
                    public void dispatchDraw(Canvas canvas) {
                        super.dispatchDraw(canvas);
                        // Until the root view is found, each draw with children looks it up by the
                        // recorded id; the draw that first finds it reports the post-render in
                        // that same pass.
                        if (!rootViewAttached) {
                            if (getChildCount() > 0) {
                                // The root view counts as attached once it is found among the child views
                                View rootView = findViewById(
                                        CardContainer.this.getRootComponent()
                                                .getViewId("root_view_id"));
                                rootViewAttached = hasChildView(rootView);
                                if (rootViewAttached) {
                                    mCallback.onPostRender();
                                }
                            }
                        } else {
                            mCallback.onPostRender();
                        }
                    }

                    @Override
                    public void draw(Canvas canvas) {
                        // Reports nothing itself: dispatchDraw, which draw calls, reports the
                        // post-render.
                        super.draw(canvas);
                    }
                };

        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                );
        // ViewUtils.fitParentLayoutParams adapts the params to the parent's inner view, and gets
        // null when this container has no parent.
        ViewUtils.fitParentLayoutParams(layoutParams, mParent == null ? null : mParent.getInnerView());
        frameLayout.setLayoutParams(layoutParams);
        // The listener removes itself after its first callback, so processAppearanceEvent runs
        // only once from here, on the first global layout.
        frameLayout
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                processAppearanceEvent();
                                if (frameLayout == null) {
                                    return;
                                }
                                frameLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
        return frameLayout;
    }

}
