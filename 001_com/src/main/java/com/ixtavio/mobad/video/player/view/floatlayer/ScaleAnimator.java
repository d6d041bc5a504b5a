/*
 * Pulses a view by animating scaleX and scaleY together from the minimum scale to the maximum and
 * back, repeating forever. The constructor builds the AnimatorSet once; start and cancel only
 * drive it, and return at once when the target is null.
 */
package com.ixtavio.mobad.video.player.view.floatlayer;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.ixtavio.cmn.an.logan.LogTool;

/**
 * 文字缩放动画
 * */
public class ScaleAnimator {
    private static final String TAG = "ScaleAnimator";
    // 默认动画时长
    private static final long ANIM_DURATION = 1500L;
    // 动画属性
    private static final String ANIM_PROPERTY_SCALEX = "scaleX";
    private static final String ANIM_PROPERTY_SCALEY = "scaleY";
    // 动画最小值 默认原图比例
    private float mMinScale = 1.0f;
    // 动画最大值
    private float mMaxScale = 1.1f;
    // 动画时长
    private long mDuration = ANIM_DURATION;
    // 待执行动画的view
    private View mTarget;
    // 动画集合
    private AnimatorSet mAnimatorSet;
    // 横向属性动画
    private ObjectAnimator mObjectAnimatorX;
    // 纵向属性动画
    private ObjectAnimator mObjectAnimatorY;


    // 初始化
    public ScaleAnimator(View target, float minScale, float maxScale, long duration) {
        this.mTarget = target;
        // Non-positive arguments keep the defaults of 1.0, 1.1 and 1500ms; for example (view,
        // 1.0f, 1.05f, 1500L) grows the view by 5% and back each 1500ms cycle.
        if (minScale > 0) {
            this.mMinScale = minScale;
        }
        if (maxScale > 0) {
            this.mMaxScale = maxScale;
        }
        if (duration > 0) {
            this.mDuration = duration;
        }

        initAnim();
    }

    private void initAnim() {
        try {
            if (mTarget == null) {
                return;
            }
            // 反复变大缩小
            mObjectAnimatorX = ObjectAnimator.ofFloat(mTarget,
                    ANIM_PROPERTY_SCALEX, mMinScale, mMaxScale, mMinScale);
            // Both animators repeat forever, and the set's duration applies to each, so X and Y
            // stay in step.
            mObjectAnimatorX.setRepeatCount(ObjectAnimator.INFINITE);

            mObjectAnimatorY = ObjectAnimator.ofFloat(mTarget,
                    ANIM_PROPERTY_SCALEY, mMinScale, mMaxScale, mMinScale);
            mObjectAnimatorY.setRepeatCount(ObjectAnimator.INFINITE);

            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.play(mObjectAnimatorX).with(mObjectAnimatorY);
            mAnimatorSet.setDuration(mDuration);

        } catch (Exception e) {
            LogTool.i(TAG, "", e);
        }
    }

    public void cancel() {
        try {
            if (mTarget == null) {
                return;
            }
            // Exceptions, such as a null set left behind when initAnim failed, are logged and
            // ignored.
            mAnimatorSet.cancel();
        } catch (Exception e) {
            LogTool.i(TAG, "", e);
        }
    }

    // 激活动画
    public void start() {
        try {
            if (mTarget == null) {
                return;
            }
            mAnimatorSet.start();
        } catch (Exception e) {
            LogTool.i(TAG, "", e);
        }

    }

}
