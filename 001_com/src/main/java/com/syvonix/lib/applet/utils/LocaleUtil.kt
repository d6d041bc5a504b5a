package com.syvonix.lib.applet.utils

import android.content.res.Configuration
import java.util.Locale

/** The locale the applet screens run in (the SDK config names none: the device's). */
object LocaleUtil {

    fun getLocale(): Locale = Locale.getDefault()

    fun setLocale(configuration: Configuration, locale: Locale) {
        configuration.setLocale(locale)
    }

    /** The language the store requests are sent with (its "lang" header). */
    fun getLang(): String = getLocale().language
}
