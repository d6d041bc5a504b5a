package com.ixtavio.airbnb.lottie.value;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * A value callback that interpolates between start and end values based on the
 * overall progress of the animation, passed through the interpolator.
 */
abstract class InterpolatedValueCallback<T> extends LottieValueCallback<T> {
  private final T startValue;
  private final T endValue;
  private final Interpolator interpolator;

  /**
   * Defaults to a linear interpolator, so overall progress passes through unchanged.
   */
  public InterpolatedValueCallback(T startValue, T endValue) {
    this(startValue, endValue, new LinearInterpolator());
  }

  public InterpolatedValueCallback(T startValue, T endValue, Interpolator interpolator) {
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
  }

  @Override
  public T getValue(LottieFrameInfo<T> frameInfo) {

    // Uses overall progress, not keyframe progress. The value moves once across the whole
    // animation, and the frame's own start and end values are ignored.
    float interpolation = interpolator.getInterpolation(frameInfo.getOverallProgress());
    return interpolateValue(startValue, endValue, interpolation);
  }

  /**
   * Using <code>startValue</code> and <code>endValue</code> as the starting point
   * and end ending point, respectively, create and return a new value for
   * the current animation frame. <code>progress</code> will be the overall progress
   * passed through the interpolator.
   */
  public abstract T interpolateValue(T startValue, T endValue, float progress);
}
