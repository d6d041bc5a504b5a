package app.core

/**
 * The surrogate range 0xD800..0xDFFF covers both high and low halves, which is 2048 code units.
 */
object CharConstants {
  /** The lowest valid [Char] value, '\u0000'. */
  const val NUL_CHAR: Char = '\u0000'

  /** The highest valid [Char] value, '\uFFFF'. */
  const val MAX_CHAR: Char = '\uFFFF'

  /**
   * The minimum value of a high-surrogate (leading surrogate) Unicode code unit.
   */
  const val HIGH_SURROGATE_MIN = '\uD800'

  /**
   * The maximum value of a high-surrogate (leading surrogate) Unicode code unit.
   */
  const val HIGH_SURROGATE_MAX = '\uDBFF'

  /**
   * The minimum value of a low-surrogate (trailing surrogate) Unicode code unit.
   */
  const val LOW_SURROGATE_MIN = '\uDC00'

  /**
   * The maximum value of a low-surrogate (trailing surrogate) Unicode code unit.
   */
  const val LOW_SURROGATE_MAX = '\uDFFF'

  /** The minimum value of a Unicode surrogate code unit. */
  const val MIN_SURROGATE = '\uD800'

  /** The maximum value of a Unicode surrogate code unit. */
  const val MAX_SURROGATE = '\uDFFF'
  /**
   * Accepted radixes are 2 through 16 inclusive, so digits beyond hexadecimal fall outside this
   * range.
   */
  const val MIN_RADIX: Int = 2
  const val MAX_RADIX: Int = 16
}
