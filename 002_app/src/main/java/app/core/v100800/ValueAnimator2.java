/*
 * Animates a value across keyframes. setProgress clamps a position into the keyframes' start and
 * end range and notifies listeners when the provider reports a change, and getValue computes the
 * value for the current keyframe from an interpolated progress. The provider is chosen once from
 * the keyframe count, and subclasses supply getValueForSegment. The minimum and maximum bounds are
 * read lazily from the provider and cached, with -1 meaning not yet read.
 */
package app.core.v100800;

import java.util.ArrayList;
import java.util.List;

public abstract class ValueAnimator2 {
  public final KeyframeProvider provider;
  public final ArrayList listeners = new ArrayList(1);
  public boolean stopped = false;
  public float currentPosition = 0.0F;
  public Object cachedValue = null;
  public ValueCallback2 valueCallback;
  /**
   * The value -1 marks a bound as not yet fetched from the provider.
   */
  public float minValue = -1.0F;
  public float maxValue = -1.0F;

  /**
   * Zero keyframes give an empty provider, one keyframe gives a single-keyframe provider, and two
   * or more give the multi-keyframe provider.
   */
  public ValueAnimator2(List keyframes) {
    if (keyframes.isEmpty()) {
      this.provider = new EmptyInterval(0);
    } else if (keyframes.size() == 1) {
      this.provider = new SingleKeyframeProvider(keyframes);
    } else {
      this.provider = new MultiKeyframeProvider(keyframes);
    }
  }

  public final void addListener(AnimationListener listener) {
    this.listeners.add(listener);
  }

  public abstract Object getValueForSegment(Keyframe keyframe, float progress);

  public final Keyframe getCurrentSegment() {
    Keyframe currentSegment = this.provider.getCurrentKeyframe();
    TraceUtil.endSection();
    return currentSegment;
  }

  public float getMaxProgress() {
    if (this.maxValue == -1.0F) {
      this.maxValue = this.provider.getEndProgress();
    }

    return this.maxValue;
  }

  public final float getInterpolatedProgress() {
    Keyframe currentSegment = this.getCurrentSegment();
    return currentSegment.isHold() ? 0.0F : currentSegment.interpolator.getInterpolation(this.getLinearProgress());
  }

  public final float getLinearProgress() {
    // A stopped animator and a hold keyframe both report 0 progress.
    if (this.stopped) {
      return 0.0F;
    } else {
      Keyframe currentSegment = this.getCurrentSegment();
      if (currentSegment.isHold()) {
        return 0.0F;
      } else {
        // This is the fraction of the current keyframe covered: with start 0.2, end 0.6 and
        // position 0.3, (0.3 - 0.2) / (0.6 - 0.2) = 0.25.
        return (this.currentPosition - currentSegment.getStartProgress()) / (currentSegment.getEndProgress() - currentSegment.getStartProgress());
      }
    }
  }

  public Object getValue() {
    float interpolatedProgress = this.getInterpolatedProgress();
    // The cached value is recomputed whenever a value callback is set, or when the provider says
    // the cache cannot be reused at this progress.
    if (this.valueCallback != null || !this.provider.isCachedValueEnabled(interpolatedProgress)) {
      this.cachedValue = this.getValueForSegment(this.getCurrentSegment(), interpolatedProgress);
    }

    return this.cachedValue;
  }

  public void notifyListeners() {
    for(int i = 0; i < this.listeners.size(); ++i) {
      AnimationListener listener = (AnimationListener)this.listeners.get(i);
      listener.onValueChanged();
    }

  }

  public void setProgress(float progress) {
    // With no keyframes, the progress is ignored and listeners are never notified.
    if (!this.provider.isEmpty()) {
      if (this.minValue == -1.0F) {
        this.minValue = this.provider.getStartProgress();
      }

      // The progress is clamped to the keyframe range, so with bounds 0 and 1 a progress of 1.5
      // becomes 1 and -0.2 becomes 0.
      if (progress < this.minValue) {
        if (this.minValue == -1.0F) {
          this.minValue = this.provider.getStartProgress();
        }

        progress = this.minValue;
      } else if (progress > this.getMaxProgress()) {
        progress = this.getMaxProgress();
      }

      // Listeners fire only when the position actually moves and the provider reports that the
      // value changed.
      if (progress != this.currentPosition) {
        this.currentPosition = progress;
        if (this.provider.isValueChanged(progress)) {
          this.notifyListeners();
        }

      }
    }
  }

  public final void setValueCallback(ValueCallback2 valueCallback) {
    if (this.valueCallback != null) {
      this.valueCallback.getClass();
    }

    this.valueCallback = valueCallback;
  }
}
