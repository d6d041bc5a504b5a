/*
 * Animates a float between keyframes by returning a keyframe's start-to-end value at a given
 * progress. getValue and getCurrentValue both route through interpolateValue, and an installed
 * value callback can replace the computed result.
 */
package app.core.v100800;

import java.util.List;

public final class FloatKeyframeAnimation extends BaseKeyframeAnimation {
   public FloatKeyframeAnimation(List keyframes) {
      super(keyframes);
   }

   @Override
   public final Object getValue(Keyframe keyframe, float progress) {
      return this.interpolateValue(keyframe, progress);
   }

   public final float getCurrentValue() {
      return this.interpolateValue(this.getCurrentKeyframe(), this.getCurrentProgress());
   }

   /**
    * Throws IllegalStateException when either end value is null. A non-null callback result wins;
    * otherwise the cached floats are linearly interpolated. For example, start 10, end 20 and
    * progress 0.25 give 12.5.
    */
   public final float interpolateValue(Keyframe keyframe, float progress) {
      if (keyframe.startValue != null && keyframe.endValue != null) {
         ValueCallback2 callback = this.valueCallback;
         Object startValue = keyframe.startValue;
         if (callback != null) {
            keyframe.endFrame.floatValue();
            Object endValue = keyframe.endValue;
            this.notifyCallback();
            Float callbackValue = (Float)callback.getValue(startValue, endValue);
            if (callbackValue != null) {
               return callbackValue;
            }
         }

         // -3.9876458E6F marks a cached float that has not been filled yet
         if (keyframe.startValueFloat == -3.9876458E6F) {
            keyframe.startValueFloat = (Float)startValue;
         }

         float start = keyframe.startValueFloat;
         // Each end is unboxed only while its cache still holds the marker value, and later calls
         // reuse the cached float.
         if (keyframe.endValueFloat == -3.9876458E6F) {
            keyframe.endValueFloat = (Float)keyframe.endValue;
         }

         return MathUtils2.lerp(start, keyframe.endValueFloat, progress);
      } else {
         throw new IllegalStateException("Missing values for keyframe.");
      }
   }
}
