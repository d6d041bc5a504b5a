package app.core;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

/**
 * Internal class to help interpolate between Keyframes with value callbacks rather than simple
 * interpolation.
 */
public class KeyframeValue<T> {
    public final ValueInterpolator<T> interpolator = new ValueInterpolator<>();
    @Nullable
    public T value = null;
    @Nullable
    public ValueChangeNotifier<?, ?> listener;

    public KeyframeValue() {
    }

    public KeyframeValue(T value) {
        this.value = value;
    }

    /**
     * Override this to compute the value from the interpolation state; by default the set value
     * is returned.
     */
    @Nullable
    public T getValue(ValueInterpolator<T> interpolator) {
        return value;
    }

    @Nullable
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final T calculateValue(
            float startFrame, float endFrame,
            T startValue, T endValue,
            float linearKeyframeProgress, float progress, float overallProgress) {
        // The interpolator state is filled first, then handed to getValue so overrides can compute
        // from it.
        return getValue(interpolator.interpolate(
                startFrame, endFrame,
                startValue, endValue,
                linearKeyframeProgress, progress, overallProgress));
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final void setListener(@Nullable ValueChangeNotifier<?, ?> listener) {
        this.listener = listener;
    }

    /**
     * The listener is notified only on setValue; assigning the public field directly skips
     * notification.
     */
    public final void setValue(@Nullable T value) {
        this.value = value;
        if (this.listener != null) {
            ValueChangeNotifier<?, ?> valueChangeNotifier = this.listener;
            valueChangeNotifier.notifyChange();
        }
    }
}
