/*
 * A FrameLayout whose background is a rounded RoundDrawable with a 20dp radius by default, and
 * which gives press feedback. Touch events are passed to a PressAnimationHelper, whose callbacks
 * change the drawable in one of two ways. If exactly two animated colors are set, the fill blends
 * between them. Otherwise the default fill color is tinted by a brightness value.
 * setBackgroundColor changes the drawable's fill instead of replacing the background.
 */
package com.ixtavio.cmn.module.ui.cmn;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.cmn.module.ui.dialog.anim.PressAnimationHelper;
import com.ixtavio.cmn.module.ui.utils.Utils;

public class RoundFrameLayout extends FrameLayout {
    /**
     * 背景
     */
    private final RoundDrawable mRoundDrawable = new RoundDrawable();

    /**
     * 是否含有按压反馈
     */
    private boolean mPressFeedback;

    private int[] mAnimatedColor;

    /**
     * 点击反馈控制类
     */
    private final PressAnimationHelper mPressAnimationHelper;

    public RoundFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public RoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The RoundDrawable is installed once here, and later color changes go through its fill so
        // that the rounded shape is kept.
        super.setBackground(mRoundDrawable);
        // 具备默认按压反馈
        mPressFeedback = true;

        // 设置圆角半径
        mRoundDrawable.setRadius(WinMgrTool.dip2px(context, 20f));
        // The helper's callbacks close over mAnimatedColor and mRoundDrawable, so changes made
        // later through setAnimatedColors take effect on the next animation.
        mPressAnimationHelper = new PressAnimationHelper(this) {
            private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
            @Override
            public void setViewBrightness(float viewBrightness) {
                // 存在自定义的颜色动画时，亮度计算无效
                if (mAnimatedColor != null && mAnimatedColor.length == 2) {
                    return;
                }
                ColorStateList fillColor = mRoundDrawable.getFillColor();
                if (fillColor != null) {
                    int color = fillColor.getDefaultColor();
                    // The tint is taken from the fill's default color, so a fill set through
                    // setBackgroundColor is what gets darkened or brightened.
                    mRoundDrawable.setTint(Utils.getBrightnessColor(color, viewBrightness));
                }
            }

            @Override
            public void onAnimationUpdate(boolean pressAnim, float animVal) {
                if (mAnimatedColor != null && mAnimatedColor.length == 2) {
                    // A press animates from [0] to [1], and a release animates from [1] back to
                    // [0]. With animVal 0, the fill equals fromColor, and with 1 it equals
                    // toColor.
                    int fromColor = pressAnim ? mAnimatedColor[0] : mAnimatedColor[1];
                    int toColor = pressAnim ? mAnimatedColor[1] : mAnimatedColor[0];
                    mRoundDrawable.setFillColor((int) argbEvaluator.evaluate(animVal, fromColor, toColor));
                }
            }
        };
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper only watches the event; the return value still comes from the normal
        // FrameLayout handling.
        if (mPressFeedback) mPressAnimationHelper.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * 自定义颜色动画
     * @param normalColor 两个色值：[0]为自然状态下的色值，[1]为按压状态下的色值
     */
    public void setAnimatedColors(@ColorInt int... normalColor) {
        // The varargs array is kept as passed. Passing one or three colors turns the color
        // animation off and brings back the brightness feedback.
        mAnimatedColor = normalColor;
    }

    @Override
    public void setBackgroundColor(int color) {
        mRoundDrawable.setFillColor(ColorStateList.valueOf(color));
    }
}
