package com.ixtavio.airbnb.lottie.value;

import androidx.annotation.NonNull;

import com.ixtavio.airbnb.lottie.utils.MiscUtils;

/**
 * Hold a float offset and return a lerp between the start and end values
 * based on the current progress, plus that offset.
 */
public class LottieRelativeFloatValueCallback extends LottieValueCallback<Float> {
  /**
   * The no-arg form leaves value null, so setValue must be called before the first frame.
   */
  public LottieRelativeFloatValueCallback() {
  }

  public LottieRelativeFloatValueCallback(@NonNull Float value) {
    super(value);
  }

  @Override
  public Float getValue(LottieFrameInfo<Float> frameInfo) {
    float start = frameInfo.getStartValue();
    float end = frameInfo.getEndValue();
    float progress = frameInfo.getInterpolatedKeyframeProgress();
    float value = MiscUtils.lerp(start, end, progress);
    float offset = getOffset(frameInfo);
    return value + offset;
  }

  /**
   * Override this to vary the offset per frame. It throws when no value is set, because a null
   * return would fail when unboxed in getValue.
   */
  public Float getOffset(LottieFrameInfo<Float> frameInfo) {
    if (value == null) {
      throw new IllegalArgumentException(
          "You must provide a static value in the constructor " +
          ", call setValue, or override getValue.");
    }
    return value;
  }
}
