/*
 * A LinearLayoutCompat that paints one extra drawable over its children. The constructor reads the
 * drawable, its gravity and a padding flag from styled attributes. onLayout and onSizeChanged mark
 * the bounds dirty, and draw recomputes the drawable's bounds only then. It places the drawable
 * with Gravity.apply inside either the full view or the padded area. Hotspot, state and jump calls
 * are forwarded to the drawable. setForeground moves the drawable callback from the old drawable
 * to the new one.
 */
package app.core.v100800;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.LinearLayoutCompat;

public abstract class ForegroundLayout extends LinearLayoutCompat {

    /**
     * contentBounds is the area the foreground may occupy. tmpBounds receives the rectangle that
     * Gravity.apply places inside it.
     */
    public final Rect contentBounds;
    public final Rect tmpBounds;
    /**
     * When true, the foreground spans the whole view and ignores padding. When false, it is
     * confined inside the padding.
     */
    public boolean consumePadding;
    public Drawable foreground;
    public int foregroundGravity;
    /**
     * Dirty flag set by layout and size changes and cleared by draw, so bounds are only recomputed
     * after a change.
     */
    public boolean boundsChanged;

    public ForegroundLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        contentBounds = new Rect();
        tmpBounds = new Rect();
        // Gravity.FILL stretches the foreground over the content bounds.
        foregroundGravity = Gravity.FILL;
        consumePadding = true;
        boundsChanged = false;
        // The attribute indices used below are 0 for the drawable, 1 for gravity and 2 for the
        // padding flag. Missing attributes keep FILL and true.
        int[] attr = StyleableIds.foregroundAttrs;
        int[] attr2 = new int[0];
        AttributeHelper.checkTheme(context, attributeSet, 0, 0);
        AttributeHelper.checkStyledAttributes(context, attributeSet, attr, 0, 0, attr2);
        TypedArray ta = context.obtainStyledAttributes(attributeSet, attr, 0, 0);
        foregroundGravity = ta.getInt(1, foregroundGravity);
        Drawable drawable = ta.getDrawable(0);
        if (drawable != null) {
            // Goes through setForeground so that the callback, state and willNotDraw setup also
            // happen for an XML-supplied drawable.
            setForeground(drawable);
        }
        consumePadding = ta.getBoolean(2, true);
        // The TypedArray is recycled only after all three values have been read.
        ta.recycle();
    }

    /**
     * The foreground is drawn after super.draw, so it appears above the background and the
     * children.
     */
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        Drawable fg = this.foreground;
        if (fg != null) {
            if (boundsChanged) {
                boundsChanged = false;
                int w = getRight() - getLeft();
                int h = getBottom() - getTop();
                if (consumePadding) {
                    contentBounds.set(0, 0, w, h);
                } else {
                    // Example: a 100x50 view with 10 px of padding on each side and consumePadding
                    // false gives contentBounds (10, 10, 90, 40).
                    contentBounds.set(
                            getPaddingLeft(),
                            getPaddingTop(),
                            w - getPaddingRight(),
                            h - getPaddingBottom()
                    );
                }
                // With FILL the drawable takes all of contentBounds. Other gravities size it by
                // its intrinsic width and height and align it inside.
                Gravity.apply(
                        foregroundGravity,
                        fg.getIntrinsicWidth(),
                        fg.getIntrinsicHeight(),
                        contentBounds,
                        tmpBounds
                );
                fg.setBounds(tmpBounds);
            }
            fg.draw(canvas);
        }
    }

    /**
     * Passes the touch hotspot on, for example so a ripple foreground starts at the touch point.
     */
    public final void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (this.foreground != null) {
            this.foreground.setHotspot(x, y);
        }
    }

    /**
     * Only stateful drawables are updated, which avoids needless setState calls on static ones.
     */
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable fg = this.foreground;
        if (fg != null && fg.isStateful()) {
            fg.setState(getDrawableState());
        }
    }

    public Drawable getForeground() {
        return this.foreground;
    }

    public int getForegroundGravity() {
        return this.foregroundGravity;
    }

    public final void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (this.foreground != null) {
            this.foreground.jumpToCurrentState();
        }
    }

    /**
     * The changed flag is ORed in so that a dirty state not yet drawn is not lost when a later
     * layout reports no change.
     */
    public final void onLayout(boolean z, int l, int t, int r, int b) {
        super.onLayout(z, l, t, r, b);
        boundsChanged = z | this.boundsChanged;
    }

    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        boundsChanged = true;
    }

    /**
     * The old drawable's callback is removed and its scheduled work cancelled before it is
     * replaced, so it no longer invalidates this view.
     */
    public void setForeground(Drawable foreground) {
        if (this.foreground != foreground) {
            if (this.foreground != null) {
                this.foreground.setCallback(null);
                unscheduleDrawable(this.foreground);
            }
            this.foreground = foreground;
            if (foreground != null) {
                // Drawing has to be enabled or draw() would be skipped for this layout. Clearing
                // the foreground turns drawing off again.
                setWillNotDraw(false);
                foreground.setCallback(this);
                if (foreground.isStateful()) {
                    foreground.setState(getDrawableState());
                }
                if (this.foregroundGravity == Gravity.FILL) {
                    foreground.getPadding(new Rect());
                }
            } else {
                setWillNotDraw(true);
            }
            // A relayout and a redraw are requested so the new drawable is placed and shown.
            requestLayout();
            invalidate();
        }
    }

    public void setForegroundGravity(int gravity) {
        if (this.foregroundGravity != gravity) {
            // Uses Gravity constants: if no horizontal bits are set
            // (RELATIVE_HORIZONTAL_GRAVITY_MASK), START is added. If no vertical bits are set
            // (VERTICAL_GRAVITY_MASK, 112), TOP (48) is added. The check against the current value
            // runs before these defaults, so passing 0 yields TOP|START.
            if ((gravity & 8388615) == 0) {
                gravity |= 8388611;
            }
            if ((gravity & 112) == 0) {
                gravity |= 48;
            }
            this.foregroundGravity = gravity;
            if (this.foregroundGravity == Gravity.FILL && this.foreground != null) {
                Rect padding = new Rect();
                this.foreground.getPadding(padding);
            }
            requestLayout();
        }
    }

    /**
     * Declaring the foreground as this view's drawable lets its invalidations and animations be
     * accepted.
     */
    public final boolean verifyDrawable(Drawable who) {
        return super.verifyDrawable(who) || (who == this.foreground);
    }

}
