/*
 * Moves a point from a fixed start to a fixed end across the whole animation, blending x and y
 * separately by the interpolated overall progress.
 */
package com.ixtavio.airbnb.lottie.value;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.ixtavio.airbnb.lottie.utils.MiscUtils;

public class LottieInterpolatedPointValue extends InterpolatedValueCallback<PointF> {
  /**
   * One PointF is reused for every frame, so each call overwrites the point returned by the
   * previous call; copy it if it must outlive the frame.
   */
  private final PointF point = new PointF();

  public LottieInterpolatedPointValue(PointF startValue, PointF endValue) {
    super(startValue, endValue);
  }

  public LottieInterpolatedPointValue(PointF startValue, PointF endValue, Interpolator interpolator) {
    super(startValue, endValue, interpolator);
  }

  @Override
  public PointF interpolateValue(PointF startValue, PointF endValue, float progress) {
    point.set(MiscUtils.lerp(startValue.x, endValue.x, progress), MiscUtils.lerp(startValue.y, endValue.y, progress));
    return point;
  }
}
