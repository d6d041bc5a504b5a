/*
 * Spins the target view forever by animating its rotation property from 0 to 360 degrees once per
 * second, restarting from 0 on each cycle. The animator is built once in the constructor, and
 * start and cancel only forward to it. Every step catches exceptions and logs them rather than
 * letting them reach the caller.
 */
package com.ixtavio.cmn.module.ui.dialog.anim;

import android.animation.ObjectAnimator;
import android.view.View;

import com.ixtavio.cmn.an.logan.LogTool;

public class LoadingAnimCreative extends BaseLoadingAnimCreative {
    private static final String TAG = "LoadingAnimCreative";
    private static final String ANIM_PROPERTY_ROTATION = "rotation";
    // 动画时长
    private static final long ANIM_DURATION = 1000;
    // 属性动画对象
    private ObjectAnimator mObjectAnimator;

    public LoadingAnimCreative(View target) {
        super(target);
        initAnim();
    }

    private void initAnim() {
        try {
            // 初始化动画对象
            mObjectAnimator = ObjectAnimator.ofFloat(mTarget, ANIM_PROPERTY_ROTATION, 0f, 360f);
            mObjectAnimator.setDuration(ANIM_DURATION);
            // 重复方式: 从头开始
            mObjectAnimator.setRepeatMode(ObjectAnimator.RESTART);
            // 从头开始的个数: 无限
            mObjectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        } catch (Exception e) {
            // If building the animator throws, mObjectAnimator stays null, so later start and
            // cancel calls land in their own catch blocks and are logged.
            LogTool.i(TAG, "", e);
        }
    }

    @Override
    public void start() {
        try {
            mObjectAnimator.start();
        } catch (Exception e) {
            LogTool.i(TAG, "", e);
        }
    }

    @Override
    public void cancel() {
        try {
            mObjectAnimator.cancel();
        } catch (Exception e) {
            LogTool.i(TAG, "", e);
        }
    }
}
