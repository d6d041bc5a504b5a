package com.ixtavio.airbnb.lottie.value;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.ixtavio.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

/**
 * Use this to create a dynamic value.
 * setValue() must be called or getValue() must be overridden.
 *
 * @param <T> Animation value type. This must match the type of the property that you are trying to
 *            set a dynamic value for.
 */
public class LottieValueCallback<T> {
  /**
   * One LottieFrameInfo is reused for every call, so getValue implementations must not keep it
   * after returning.
   */
  private final LottieFrameInfo<T> frameInfo = new LottieFrameInfo<>();

  @Nullable protected T value;
  private @Nullable BaseKeyframeAnimation<?, ?> animation;

  public LottieValueCallback() {
    value = null;
  }

  public LottieValueCallback(@Nullable T value) {
    this.value = value;
  }

  /**
   * Notifies the attached animation so the new value is picked up. Before setAnimation, this only
   * stores the value.
   */
  public final void setValue(@Nullable T value) {
    this.value = value;
    if (animation != null) {
      animation.notifyListeners();
    }
  }

  @Nullable
  public T getValue(LottieFrameInfo<T> frameInfo) {
    return value;
  }

  /**
   * Only meant to be used inside lottie.
   */
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  @SuppressWarnings("unused")
  @Nullable
  public final T getValueInternal(
      float startFrame,
      float endFrame,
      T startValue,
      T endValue,
      float linearKeyframeProgress,
      float interpolatedKeyframeProgress,
      float overallProgress) {
    // Refills the shared frameInfo and passes it to getValue, which subclasses override.
    return getValue(frameInfo.set(startFrame, endFrame, startValue, endValue, linearKeyframeProgress,
        interpolatedKeyframeProgress, overallProgress));
  }

  /**
   * Only meant to be used inside lottie.
   */
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public final void setAnimation(@Nullable BaseKeyframeAnimation<?, ?> animation) {
    this.animation = animation;
  }
}
