/*
 * Keeps a fixed width to height ratio by rewriting the measure specs before RelativeLayout
 * measures its children. When one dimension is exact, the other is derived from it; if the derived
 * size exceeds what the parent allows and recalculation is on, the bounded dimension is kept and
 * the other is derived instead. When both dimensions are AT_MOST, a wrap_content pass runs first
 * to learn the natural width. Padding calls are ignored.
 */
package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/*此控件设置固定宽高比，在宽度确定的情况下，自动适应高度*/
public class RatioRelativeLayout extends RelativeLayout {
    private float ratio=1.0f;//宽高比

    /**
     * When false, the derived size is used even if it exceeds the parent's bound, so the ratio
     * always wins over the limit.
     */
    private boolean needRecalculate=true;

    public RatioRelativeLayout(Context context) {
        super(context);
    }

    /**
     * Each branch that applies the ratio ends with both specs EXACTLY, so the final size always
     * matches the ratio up to int truncation.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {//已知宽度
            // The cast truncates; for example width 301 with ratio 2.0 gives height 150.
            int heightSize_expect= (int)(widthSize/ratio);
            if(!needRecalculate||heightMode==MeasureSpec.UNSPECIFIED||heightSize_expect<=heightSize){//不需要重新计算或者新高度没超
                super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(heightSize_expect, MeasureSpec.EXACTLY));
            }else {//新高度超了
                // Example: width 300, ratio 1.5, height AT_MOST 150; the expected height 200
                // exceeds 150, so the layout becomes 225 by 150.
                super.onMeasure(MeasureSpec.makeMeasureSpec((int)(heightSize*ratio), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
            }
        } else if (heightMode == MeasureSpec.EXACTLY) {//已知高度
            // Example: exact height 100 with ratio 2.0 asks for width 200.
            int widthSize_expect=(int)(heightSize*ratio);
            if(!needRecalculate||widthMode==MeasureSpec.UNSPECIFIED||widthSize_expect<=widthSize){//不需要重新计算或者新宽度没超
                super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize_expect, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
            }else {//新宽度超了
                // If the width bound is smaller than the derived width, the bound is kept and the
                // height follows from it, for example width 150 and ratio 2.0 give height 75.
                super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int)(widthSize/ratio), MeasureSpec.EXACTLY));
            }
        } else if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            // In this branch heightSize still holds the parent's AT_MOST limit, and only widthSize
            // is replaced by the measured width.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);//先按照原定策略算一遍。于是，控件原本是wrap_content的
            widthSize= getMeasuredWidth();
            getMeasuredHeight();
            int heightSize_expect= (int)(widthSize/ratio);
            // Compares the ratio height with the parent's height limit; for example measured width
            // 400, ratio 2.0 and limit 150 give 200, which exceeds 150, so the else branch sets
            // 300 by 150.
            if(!needRecalculate||heightSize_expect<=heightSize){//不需要重新计算或者新高度没超
                super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(heightSize_expect, MeasureSpec.EXACTLY));
            }else {//新高度超了
                super.onMeasure(MeasureSpec.makeMeasureSpec((int)(heightSize*ratio), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
            }
            //控件现在肯定有两个精确值
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);//啥都没有，直接原样输出
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {//禁止设置padding
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets width divided by height; the new value is used on the next measure pass.
     */
    public void Ratio(float ratio_ )
    {
        ratio=ratio_;
    }
    /**
     * Turns the fallback to the bounded dimension on or off for later measure passes.
     */
    public void setNeedRecalculate(boolean need)
    {
        needRecalculate=need;
    }
}
