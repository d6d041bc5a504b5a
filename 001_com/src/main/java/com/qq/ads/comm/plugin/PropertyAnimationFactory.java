/*
 * Builds the animator value holder that animates a component's host width from a two-element JSON
 * array holding a start and an end value. createValuesHolders is the entry point: it checks the
 * array size and hands off to createValuesHolder. When both values are absolute,
 * createValuesHolder animates pixels through widthProperty. When a value is relative, it animates
 * a fraction through a ParentSizeProperty, which multiplies that fraction by the parent view's
 * width or height. A null result means the pair could not be combined, and no animation is
 * produced.
 */
package com.qq.ads.comm.plugin;

import android.animation.PropertyValuesHolder;
import android.util.Property;
import android.view.View;
import android.view.ViewParent;

import org.json.JSONArray;

class PropertyAnimationFactory extends AnimationBuilder.AnimationFactoryBase {

    /**
     * Reads the view's current pixel width, or 0 when there is no view. Writes go through
     * setHostSize, so the animator resizes the host's width rather than the View itself; a null
     * value is ignored.
     */
    private final Property<ViewComponent, Float> widthProperty = new Property<ViewComponent, Float>(Float.class, "width") {
        @Override
        public Float get(ViewComponent object) {
            View view = object.getView();
            return view == null ? 0 : (float) view.getWidth();
        }

        @Override
        public void set(ViewComponent object, Float value) {
            if (value == null) {
                return;
            }
            object.setHostSize(value.intValue());
        }
    };

    public PropertyAnimationFactory() {
    }

    /**
     * Both values absolute means a pixel animation. If either value is relative, the whole
     * animation switches to fractions of the parent size. Any absolute side must then have a
     * percent of 0, and two relative sides must share the same axis; otherwise it returns null.
     */
    private PropertyValuesHolder createValuesHolder(JSONArray params) {
        AnimationValue startValue = ValueUtils.parse(params.opt(0)).toAnimationValue();
        AnimationValue endValue = ValueUtils.parse(params.opt(1)).toAnimationValue();
        // Null marks an absolute value; TRUE or FALSE gives the axis (horizontal or vertical) of a
        // relative value.
        Boolean startIsHorizontal = startValue.isRelative() ? startValue.isHorizontal() : null;
        Boolean endIsHorizontal = endValue.isRelative() ? endValue.isHorizontal() : null;

        if (startIsHorizontal == null && endIsHorizontal == null) {
            return PropertyValuesHolder.ofFloat(widthProperty, startValue.getAbsoluteValue(), endValue.getAbsoluteValue());
        }
        Boolean firstValue;

        // Only the end value is relative here, so its axis picks the parent dimension; the
        // absolute start contributes only its percent, which must be 0.
        if (startIsHorizontal == null) {
            if (startValue.getPercent() != 0) {
                return null;
            }
            firstValue = endIsHorizontal;
        } else {
            if (endIsHorizontal == null) {
                if (endValue.getPercent() != 0) {
                    return null;
                }
            } else {
                if (startIsHorizontal != endIsHorizontal) {
                    return null;
                }
            }
            firstValue = startIsHorizontal;
        }
        // Dividing the percents by 100 gives the multiplier that ParentSizeProperty applies to the
        // cached parent size.
        return PropertyValuesHolder.ofFloat(new ParentSizeProperty(firstValue), startValue.getPercent() / 100, endValue.getPercent() / 100);

    }

    @Override
    public PropertyValuesHolder[] createValuesHolders(TileLayout layout) {
        JSONArray params = layout.items;
        // Anything other than exactly a start and an end value yields no animation.
        if (params.length() != 2) {
            return null;
        }
        PropertyValuesHolder aniHolder = createValuesHolder(params);
        if (aniHolder == null) {
            return null;
        }
        return new PropertyValuesHolder[]{aniHolder};
    }

    /**
     * A write-only property: get always returns null, so the animator must be given explicit start
     * and end values, as createValuesHolder does.
     */
    public final static class ParentSizeProperty extends Property<ViewComponent, Float> {
        private final boolean horizontal;

        public ParentSizeProperty(boolean horizontal) {
            super(Float.class, "widthP");
            this.horizontal = horizontal;
        }

        /**
         * Parent width or height is read on the first set call that finds a positive size, then
         * reused by this instance. A new instance is made per createValuesHolder call, so each
         * holder has its own cache.
         */
        private int cachedSize;

        @Override
        public Float get(ViewComponent object) {
            return null;
        }

        @Override
        public void set(ViewComponent object, Float value) {
            // If there is no view, no View parent, or the parent is not laid out yet (size 0), the
            // frame is skipped and the lookup is retried on the next set.
            if (cachedSize <= 0) {
                View view = object.getView();
                if (view == null) {
                    return;
                }

                ViewParent vp = view.getParent();
                if (!(vp instanceof View)) {
                    return;
                }
                View parent = (View) vp;
                this.cachedSize = horizontal ? parent.getWidth() :
                        parent.getHeight();
                if (cachedSize <= 0) {
                    return;
                }
            }
            // With a cached parent width of 400 and an animated value of 0.5, the host width
            // becomes 200, truncated toward zero.
            object.setHostSize(Float.valueOf(cachedSize * value).intValue());
        }
    }
}
