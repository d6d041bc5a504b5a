/*
 * Animates an Integer between a fixed start value and a fixed end value across the whole
 * animation. The base class turns overall progress into an interpolated fraction, and
 * interpolateValue blends the two integers with MiscUtils.lerp.
 */
package com.ixtavio.airbnb.lottie.value;

import android.view.animation.Interpolator;

import com.ixtavio.airbnb.lottie.utils.MiscUtils;

public class LottieInterpolatedIntegerValue extends InterpolatedValueCallback<Integer> {
  public LottieInterpolatedIntegerValue(Integer startValue, Integer endValue) {
    super(startValue, endValue);
  }

  public LottieInterpolatedIntegerValue(
      Integer startValue, Integer endValue, Interpolator interpolator) {
    super(startValue, endValue, interpolator);
  }

  @Override
  public Integer interpolateValue(Integer startValue, Integer endValue, float progress) {
    return MiscUtils.lerp(startValue, endValue, progress);
  }
}
