/*
 * Stack child view that rewrites its measure specs before normal measuring, unless its parent is a
 * YogaNodeView. With percent width on and an exact width spec, a percentage in 0..1 sets the width
 * to that share of the parent's measured width. With percent width off, or with no usable
 * percentage, a spec width outside 20%..80% of the parent is replaced by the 80% value. Percent
 * height works the same way, but only inside a StackContainerView and without clamping. Each
 * adjusted size is written to the Yoga node and passed on as an exact spec.
 */
package app.core.v100800;

import android.content.Context;
import android.view.ViewGroup;

public final class PercentSizeView extends StackChildView {
    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!(getParent() instanceof YogaNodeView)) {
            int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
            int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
            int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
            YogaNodeApi yogaNode = getYogaNode();
            if (getParent() != null) {
                float width = ((ViewGroup) getParent()).getMeasuredWidth();
                // Without a usable percentage the width is kept between 20% and 80% of the parent.
                int maximumWidth = (int) (0.8F * width);
                int minimumWidth = (int) (0.2F * width);
                if (getComponent() != null) {
                    if (getComponent().usePercentWidth) {
                        if (modeWidth == MeasureSpec.EXACTLY) {
                            float percentWidth = getComponent().percentWidth;
                            // For example, percentWidth 0.5 with a 400 px parent gives 200. An
                            // undefined value, -1, or anything outside 0..1 falls back to
                            // clamping.
                            if (!FloatUtils.isUndefined(percentWidth) && !FloatUtils.floatsEqual(percentWidth, -1.0F) && percentWidth >= 0.0F && percentWidth <= 1.0F) {
                                float targetWidth = percentWidth * width;
                                // The computed width is written through the node's width
                                // setter.
                                yogaNode.setWidth(targetWidth);
                                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) targetWidth, MeasureSpec.EXACTLY);
                            } else if (sizeWidth > maximumWidth || sizeWidth < minimumWidth) {
                                yogaNode.setWidth(maximumWidth);
                                widthMeasureSpec = MeasureSpec.makeMeasureSpec(maximumWidth, MeasureSpec.EXACTLY);
                            }
                        }
                    } else if (sizeWidth > maximumWidth || sizeWidth < minimumWidth) {
                        yogaNode.setWidth(maximumWidth);
                        widthMeasureSpec = MeasureSpec.makeMeasureSpec(maximumWidth, MeasureSpec.EXACTLY);
                    }
                }
            }
            if (modeHeight == MeasureSpec.EXACTLY && getComponent() != null && (getParent() instanceof StackContainerView) && getComponent().usePercentHeight) {
                float percentHeight = getComponent().percentHeight;
                if (!FloatUtils.isUndefined(percentHeight) && !FloatUtils.floatsEqual(percentHeight, -1.0F) && percentHeight >= 0.0F && percentHeight <= 1.0F) {
                    float targetHeight = ((ViewGroup) getParent()).getMeasuredHeight() * percentHeight;
                    yogaNode.setHeight(targetHeight);
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) targetHeight, MeasureSpec.EXACTLY);
                }
            }
        }
        // This runs on every path, so the parent class always measures with the specs as rewritten
        // above.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public PercentSizeView(Context context) {
        super(context);
    }
}
