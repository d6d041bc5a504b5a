package com.ixtavio.mob.layout.flexbox;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * An attribute for FlexboxLayout, FlexboxLayout.LayoutParams that defines the default behavior for
 * how items are laid out along the cross axis inside a single line.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AlignItems {
  /**
   * Items are packed toward the start of the flex line.
   */
  int FLEX_START = 0;

  /**
   * Items are packed toward the end of the flex line.
   */
  int FLEX_END = 1;

  /**
   * Items are packed toward the center of the flex line.
   */
  int CENTER = 2;

  /**
   * All items are aligned along their baselines.
   */
  int BASELINE = 3;

  /**
   * All items are stretched to fit the flex line.
   */
  int STRETCH = 4;
}
