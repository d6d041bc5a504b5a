package com.ixtavio.mob.layout.flexbox;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * An attribute for FlexboxLayout, FlexboxLayout.LayoutParams that determines how lines are aligned
 * in the flex container.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AlignContent {
  /**
   * Default behaviour. Lines are packed toward the start of the flex container.
   */
  int FLEX_START = 0;

  /**
   * Lines are packed toward the end of the flex container.
   */
  int FLEX_END = 1;

  /**
   * Lines are packed toward the center of the flex container.
   */
  int CENTER = 2;

  /**
   * Lines are evenly distributed in the flex container.
   */
  int SPACE_BETWEEN = 3;

  /**
   * Lines are evenly distributed in the flex container, with half-size spaces on either end.
   */
  int SPACE_AROUND = 4;

  /**
   * Lines stretch to take up the remaining space.
   */
  int STRETCH = 5;
}
