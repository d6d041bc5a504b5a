package com.ixtavio.airbnb.lottie.value;

import com.ixtavio.airbnb.lottie.utils.MiscUtils;

/**
 * Hold an integer offset and return a lerp between the start and end values
 * based on the current progress, plus that offset.
 */
public class LottieRelativeIntegerValueCallback extends LottieValueCallback<Integer> {
  /**
   * No constructor takes an offset here, so setValue must be called before the first frame or
   * getOffset throws.
   */
  @Override
  public Integer getValue(LottieFrameInfo<Integer> frameInfo) {
    int start = frameInfo.getStartValue();
    int end = frameInfo.getEndValue();
    float progress = frameInfo.getInterpolatedKeyframeProgress();
    int value = MiscUtils.lerp(start, end, progress);
    int offset = getOffset(frameInfo);
    // Plain int addition, so the sum can wrap on overflow.
    return value + offset;
  }

  public Integer getOffset(LottieFrameInfo<Integer> frameInfo) {
    if (value == null) {
      throw new IllegalArgumentException(
          "You must provide a static value in the constructor " +
          ", call setValue, or override getValue.");
    }
    return value;
  }
}
