/*
 * Maps an animation fraction through its own TimeInterpolator and then linearly between the start
 * and end values fixed at construction.
 */
package com.ixtavio.mobad.template.adtemplate;

import android.animation.FloatEvaluator;
import android.animation.TimeInterpolator;
import android.animation.TypeEvaluator;

public class IntervalEvaluator implements TypeEvaluator<Float> {
    private TimeInterpolator mTimeInterpolator;
    private FloatEvaluator mTargetEvaluator;
    //起始值
    private float mStartValue;
    //结束值
    private float mEndValue;
    public IntervalEvaluator (TimeInterpolator timeInterpolator,float startValue,float endValue) {
        mTimeInterpolator = timeInterpolator;
        mTargetEvaluator = new FloatEvaluator();
        mStartValue = startValue;
        mEndValue = endValue;
    }
    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        // The animator's startValue and endValue arguments are ignored; only mStartValue and
        // mEndValue are used.
        return mTargetEvaluator.evaluate(mTimeInterpolator.getInterpolation(fraction),mStartValue,mEndValue);
    }

}
