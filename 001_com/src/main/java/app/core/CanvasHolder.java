/*
 * Gives a canvas component, identified by pageId and componentId, access to pooled bitmaps, its
 * size and design-pixel conversions. Bitmaps come from the BitmapPool2 singleton, and the canvas
 * is looked up through ImageManager on every call rather than stored. Sizes prefer the override
 * set by setOverrideSize and otherwise fall back to the canvas. Conversions go through
 * DisplayUtil, scaled against designWidth.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;

import org.brivirel.common.utils.DisplayUtil;
import org.brivirel.component.Component;
import org.brivirel.widgets.canvas.Canvas;

public class CanvasHolder {

    public int componentId;
    public int designWidth;
    public int pageId;
    /**
     * A value above zero replaces the canvas's own size in getWidth/getHeight. Zero or less means
     * no override.
     */
    public int overrideWidth;
    public int overrideHeight;

    public CanvasHolder(int pageId, int componentId, int designWidth) {
        this.pageId = pageId;
        this.componentId = componentId;
        this.designWidth = designWidth;
    }

    /**
     * Defaults to ARGB_8888 when no config is given.
     */
    public Bitmap createBitmap(int width, int height) {
        return BitmapPool2.getInstance().createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return BitmapPool2.getInstance().createBitmap(width, height, config);
    }

    public Bitmap copyBitmap(Bitmap from) {
        return BitmapPool2.getInstance().createBitmap(from);
    }

    public Bitmap transformBitmap(Bitmap source, int x, int y, int width, int height, Matrix m,
                                  boolean filter) {
        return BitmapPool2.getInstance().createBitmap(source, x, y, width, height, m, filter);
    }

    public void release() {}

    public Canvas getCanvas() {
        return ImageManager.getInstance().getCanvas(pageId, componentId);
    }

    public int getComponentId() {
        return componentId;
    }

    public int getHeight() {
        // Returns the override first. Otherwise it returns the canvas's n(), or 0 when
        // ImageManager has no canvas for this page and component.
        if (overrideHeight > 0) {
            return overrideHeight;
        }
        Canvas canvas = ImageManager.getInstance().getCanvas(pageId, componentId);
        return canvas == null ? 0:canvas.n();
    }

    public String getTag() { return ""; }

    public int getWidth() {
        // Same rule as getHeight, using the canvas's p() and 0 when no canvas is found.
        if (overrideWidth > 0) {
            return overrideWidth;
        }
        Canvas canvas = ImageManager.getInstance().getCanvas(pageId, componentId);
        return canvas == null ? 0:canvas.p();
    }

    // Bounds in design pixels, from the override size, the component size or the measured host view.
    public RectF getBounds() {
        RectF bound = new RectF();
        bound.left = 0;
        bound.top = 0;
        // Unlike getWidth/getHeight, the override is used here only when both sides are positive.
        // A single positive override falls through to the component's size.
        if (overrideWidth > 0 && overrideHeight > 0) {
            bound.right = toDesignPxInt(overrideWidth);
            bound.bottom = toDesignPxInt(overrideHeight);
            return bound;
        }
        Component component = ImageManager.getInstance().getCanvas(pageId, componentId);
        if (component == null) {
            return null;
        }

        int width = component.getWidth();
        int height = component.getHeight();
        // A component not yet sized (zero width or height) falls back to its host view's measured
        // size. The cast throws ClassCastException if the host view is not a CanvasView.
        if (width > 0 && height > 0) {
            bound.right = toDesignPxInt(width);
            bound.bottom = toDesignPxInt(height);
        } else {
            View hostView = (CanvasView)component.getHostView();
            if (hostView == null) {
                return null;
            }
            width = hostView.getMeasuredWidth();
            height = hostView.getMeasuredHeight();
            if (width > 0 && height > 0) {
                bound.right = toDesignPxInt(width);
                bound.bottom = toDesignPxInt(height);
            } else {
                // Returns null, not an empty rect, while the view is still unmeasured, so callers
                // must handle null.
                return null;
            }
        }

        return bound;
    }

    public float toDesignPx(float px) {
        return DisplayUtil.getDesignPxByWidth(px, designWidth);
    }

    public int toDesignPxInt(int px) {
        // The cast truncates toward zero, so a design size of 12.9 becomes 12.
        return (int) DisplayUtil.getDesignPxByWidth(px, designWidth);
    }

    public int getDesignWidth() {
        return designWidth;
    }

    public int getPageId() {
        return pageId;
    }

    public float toRealPx(float designPx) {
        // On API 28 and later the result is rounded up, so 10.2 becomes 11.0; on earlier versions
        // 10.2 is returned unchanged. toRealPxInt below truncates instead, giving 10.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.P
                ? DisplayUtil.getRealPxByWidth(designPx, designWidth)
                : (float) Math.ceil(DisplayUtil.getRealPxByWidth(designPx, designWidth));
    }

    public int toRealPxInt(int designPx){
        return (int)DisplayUtil.getRealPxByWidth(designPx, designWidth);
    }

    public boolean isVisible() {
        return false;
    }

    public boolean isOpaque() {
        return false;
    }

    public int getScreenHeight() {
        // Real screen size from the runtime context, not scaled by designWidth.
        return DisplayUtil.getScreenHeight(org.brivirel.runtime.Runtime.getInstance().getContext());
    }

    public int getScreenWidth() {
        return DisplayUtil.getScreenWidth(org.brivirel.runtime.Runtime.getInstance().getContext());
    }


    /**
     * Passing 0 for either side clears that side's override.
     */
    public void setOverrideSize(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
    }
}
