package com.ixtavio.mob.layout.flexbox;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * An attribute for FlexboxLayout.LayoutParams that takes the same values with the AlignItems,
 * and used for determines the alignment along the cross axis, overriding the default that is
 * specified in the FlexboxLayout.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AlignSelf {
  /**
   * A constant to be the same as the parent's AlignItems value.
   */
  int AUTO = -1;

  /**
   * Take the boundary of the flex line toward the start of the flex container.
   */
  int FLEX_START = 0;

  /**
   * Take the boundary of the flex line toward the end of the flex container.
   */
  int FLEX_END = 1;

  /**
   * Center the item along the cross axis of the flex line.
   */
  int CENTER = 2;

  /**
   * Align the item by its baseline.
   */
  int BASELINE = 3;

  /**
   * Take up the flex line's entire height or width.
   */
  int STRETCH = 4;
}
