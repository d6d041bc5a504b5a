/*
 * Integer evaluator whose evaluate delegates to MathUtils3.lerp with the start value, end value
 * and fraction; the constructors pass the values and an optional Interpolator to ValueEvaluator.
 */
package app.core;

import android.view.animation.Interpolator;

public class IntegerEvaluator extends ValueEvaluator<Integer> {

    public IntegerEvaluator(Integer startValue, Integer endValue) {
        super(startValue, endValue);
    }

    @Override
    public Integer evaluate(Integer startValue, Integer endValue, float fraction) {
        return MathUtils3.lerp(startValue, endValue, fraction);
    }

    public IntegerEvaluator(Integer startValue, Integer endValue,
            Interpolator interpolator) {
        super(startValue, endValue, interpolator);
    }
}
