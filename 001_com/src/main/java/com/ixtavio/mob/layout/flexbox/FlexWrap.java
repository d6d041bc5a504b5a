package com.ixtavio.mob.layout.flexbox;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * An attribute for FlexboxLayout that determines whether the flex items are forced in a single line
 * or can be flowed into multiple lines.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface FlexWrap {
  /**
   * The flex items will be forced into a single line.
   */
  int NOWRAP = 0;

  /**
   * The flex items will be wrapped if they don't fit into one line.
   */
  int WRAP = 1;

  /**
   * The flex items will be wrapped if they don't fit into one line, but the newly created line
   * will be created above the existing ones.
   */
  int WRAP_REVERSE = 2;
}
