/*
 * Produces a point that follows the keyframe path, shifted by an offset. getValue lerps from the
 * keyframe start to its end by the interpolated keyframe progress, then adds the result of
 * getOffset, which returns the stored value unless a subclass overrides it.
 */
package com.ixtavio.airbnb.lottie.value;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.ixtavio.airbnb.lottie.utils.MiscUtils;

/**
 * Hold a Point offset and return a lerp between the start and end values
 * based on the current progress, moved by that offset.
 */
public class LottieRelativePointValueCallback extends LottieValueCallback<PointF> {
  private final PointF point = new PointF();

  public LottieRelativePointValueCallback() {
  }

  public LottieRelativePointValueCallback(@NonNull PointF value) {
    super(value);
  }

  @Override
  public final PointF getValue(LottieFrameInfo<PointF> frameInfo) {
    // Example: start (0,0), end (10,20) and progress 0.5 give (5,10), and an offset of (1,-2) then
    // yields (6,8). The same PointF is overwritten on every call.
    point.set(
        MiscUtils.lerp(frameInfo.getStartValue().x, frameInfo.getEndValue().x,
            frameInfo.getInterpolatedKeyframeProgress()),
        MiscUtils.lerp(frameInfo.getStartValue().y, frameInfo.getEndValue().y,
            frameInfo.getInterpolatedKeyframeProgress()));
    PointF offset = getOffset(frameInfo);
    point.offset(offset.x, offset.y);
    return point;

  }

  /**
   * getValue is final, so overriding this method is the way to vary the offset per frame. Without
   * an override, a null value throws.
   */
  public PointF getOffset(LottieFrameInfo<PointF> frameInfo) {
    if (value == null) {
      throw new IllegalArgumentException(
          "You must provide a static value in the constructor " +
              ", call setValue, or override getValue.");
    }
    return value;
  }
}
