package com.ixtavio.airbnb.lottie.value;

/**
 * Interface form of {@link LottieValueCallback}.
 * @param <T> Animation value type. This must match the type of the property that you are trying to
 *            set a dynamic value for.
 */
public interface SimpleLottieValueCallback<T> {
    /**
     * Determine the keyframe value
     */
    T getValue(LottieFrameInfo<T> frameInfo);
}
