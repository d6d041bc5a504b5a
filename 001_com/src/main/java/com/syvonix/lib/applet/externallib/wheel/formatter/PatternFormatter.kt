/*
 * Formats a value by passing what toFormatArgument returns through a String.format pattern, "%s"
 * by default, in the default locale; null gives an empty string.
 */
package com.syvonix.lib.applet.externallib.wheel.formatter

import java.util.Locale

public open class PatternFormatter<T> @JvmOverloads constructor(private val format: String = "%s") : ItemFormatter {

  public open fun toFormatArgument(value : T) : Any {
    throw NullPointerException()
  }

  public override fun format(value: Any?) =
    if (value == null) "" else String.format(Locale.getDefault(),  format, toFormatArgument(value as T)).orEmpty()
}
