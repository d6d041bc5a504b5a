/*
 * Scaling modes that SkeletonDrawable.updateFitTransform turns into native scale and position.
 */
package com.nearme.spine;

import androidx.annotation.Keep;

@Keep
public enum FitType {
  FILL,
  CONTAIN,
  COVER,
  NONE,
  FIT_WIDTH,
  FIT_HEIGHT,
  SCALE_DOWN,
}
