package com.ixtavio.mob.layout.flexbox;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * An attribute of FlexboxLayout that determines the alignment along the main axis.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface JustifyContent {
  /**
   * The default behavior. Items are tightly packed against each other
   * and aligned toward the start of the flex container.
   */
  int FLEX_START = 0;

  /**
   * Items are packed toward the end of the flex container.
   */
  int FLEX_END = 1;

  /**
   * Items are centered along the line
   */
  int CENTER = 2;

  /**
   * Items are evenly distributed along the line. The first child is at start of the line,
   * the last child is at the end of the line and the remaining space is evenly distributed
   * between children
   */
  int SPACE_BETWEEN = 3;

  /**
   * Items are evenly distributed along the line, with half-size spaces on either end.
   */
  int SPACE_AROUND = 4;

  /**
   * Items are spaced evenly along the line, Same as SPACE_BETWEEN but including the edges
   */
  int SPACE_EVENLY = 5;
}
