/*
 * Animates a Float from a fixed start value to a fixed end value across the whole animation. The
 * base class passes overall progress through the interpolator, and interpolateValue blends the two
 * values linearly by that fraction.
 */
package com.ixtavio.airbnb.lottie.value;

import android.view.animation.Interpolator;

import com.ixtavio.airbnb.lottie.utils.MiscUtils;

public class LottieInterpolatedFloatValue extends InterpolatedValueCallback<Float> {
  public LottieInterpolatedFloatValue(Float startValue, Float endValue) {
    super(startValue, endValue);
  }

  public LottieInterpolatedFloatValue(Float startValue, Float endValue, Interpolator interpolator) {
    super(startValue, endValue, interpolator);
  }

  @Override
  public Float interpolateValue(Float startValue, Float endValue, float progress) {
    return MiscUtils.lerp(startValue, endValue, progress);
  }
}
