/*
 * Container view that lets an optional controller and draw listener hook into drawing, layout and
 * measuring. Each pass notifies the listener before and after the superclass call, and draw also
 * wraps that call in the controller's draw decorator. Measuring video content lets the content
 * measure first and then applies margins, and visibility changes go to the controller. Either
 * collaborator can be set at any time, and a null one skips its hooks.
 */
package com.qq.ads.comm.plugin;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

public class DrawingContainerView extends ContainerView implements AdControllerHolder {

    private ViewComponent adController;
    private DrawListener drawListener;

    @Override
    public void setAdController(ViewComponent adController) {
        this.adController = adController;
    }

    @Override
    public void setDrawListener(DrawListener drawListener) {
        this.drawListener = drawListener;
    }

    public DrawingContainerView(Context context) {
        super(context);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (drawListener != null) {
            drawListener.beforeDraw(false);
        }

        super.dispatchDraw(canvas);

        if (drawListener != null) {
            drawListener.afterDraw(false);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawListener != null) {
            drawListener.beforeDraw(true);
        }

        // Width and height are read only when a decorator exists, and the same values go to
        // beforeDraw and afterDraw so both see one size.
        DrawDecorator drawDecorator = adController == null ? null : adController.getDrawDecorator();
        int width = 0;
        int height = 0;
        if (drawDecorator != null) {
            width = getWidth();
            height = getHeight();
            drawDecorator.beforeDraw(canvas, width, height);
        }
        super.draw(canvas);

        if (drawDecorator != null) {
            drawDecorator.afterDraw(canvas, width, height);
        }

        if (drawListener != null) {
            drawListener.afterDraw(true);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (drawListener != null) {
            drawListener.beforeLayout();
        }

        super.onLayout(changed, l, t, r, b);

        if (drawListener != null) {
            drawListener.afterLayout();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AdViewContent view = adController == null ? null : adController.getContent();
        // Only VideoContent gets the measure hooks and margin handling; other content or a missing
        // controller measures normally.
        if (view instanceof VideoContent) {
            if (drawListener != null) {
                drawListener.beforeMeasure();
            }
            view.measureContent(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // 非嵌套容器在测量后，设置边距
            if (!(getParent() instanceof DrawingContainerView)) {
                ViewGroup.LayoutParams lp = getLayoutParams();
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) lp).setMargins((int) getMarginInfo().getValue(Edge.LEFT),
                            (int) getMarginInfo().getValue(Edge.TOP), (int) getMarginInfo().getValue(Edge.RIGHT),
                            (int) getMarginInfo().getValue(Edge.BOTTOM));
                }
            }

            if (drawListener != null) {
                drawListener.afterMeasure();
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        ViewComponent ctrl = adController;
        if (ctrl != null) {
            ctrl.onVisibilityChanged(changedView, visibility);
        }
    }
}
