package com.ixtavio.mob.layout.flexbox;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * An attribute for FlexboxLayout that determines how children are placed and oriented.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface FlexDirection {
  /**
   * The Original order, i.e. the left to right direction in LTR cases, and the right to left
   * direction in RTL cases.
   */
  int ROW = 0;

  /**
   * The same with ROW but with its order reversed.
   */
  int ROW_REVERSE = 1;

  /**
   * The vertically same with ROW.
   */
  int COLUMN = 2;

  /**
   * The vertically same with ROW_REVERSE.
   */
  int COLUMN_REVERSE = 3;
}
