package com.syvonix.lib.applet.modules.ext

import android.text.Html
import android.text.TextUtils
import android.webkit.MimeTypeMap

/**
 * String helpers called as StringUtils2.x; most hand on to the functions of StringUtils2.kt.
 */
object StringUtils2 {

    /** [value], or [default] when it is null or empty. */
    @JvmStatic
    fun a(value: String?, default: String): String = orDefault(value, default)

    @JvmStatic
    fun orDefault(value: String?, default: String): String = if (value.isNullOrEmpty()) default else value

    @JvmStatic
    fun orDefault(value: String?): String = value ?: ""

    @JvmStatic
    fun orEmpty(value: String?): String = value ?: ""

    @JvmStatic
    fun nullToEmpty(value: String?): String = value ?: ""

    @JvmStatic
    fun nonNullOrEmpty(value: String?): String = value ?: ""

    @JvmStatic
    fun nonNull(value: String?): String = value ?: ""

    @JvmStatic
    fun hasValue(value: CharSequence?): Boolean = !value.isNullOrEmpty()

    @JvmStatic
    fun orDefaultFrom(value: String?, default: () -> String): String = if (value.isNullOrEmpty()) default() else value

    @JvmStatic
    fun toNonNullString(value: Any?): String = value?.toString() ?: ""

    @JvmStatic
    fun toDisplayString(value: String?): String = value?.trim() ?: ""

    @JvmStatic
    fun fallbackTo(value: String?, fallback: String?): String? = if (value.isNullOrEmpty()) fallback else value

    @JvmStatic
    fun orElse(value: String?, fallback: () -> String): String = if (value.isNullOrEmpty()) fallback() else value

    @JvmStatic
    fun isNotEmpty(value: CharSequence?): Boolean = !value.isNullOrEmpty()

    @JvmStatic
    fun isNotBlank(value: CharSequence?): Boolean = !value.isNullOrBlank()

    @JvmStatic
    fun isNotNullOrEmpty(value: CharSequence?): Boolean = !value.isNullOrEmpty()

    @JvmStatic
    fun isEmptyText(value: CharSequence?): Boolean = TextUtils.isEmpty(value)

    @JvmStatic
    fun hasText(value: CharSequence?): Boolean = value.hasText()

    @JvmStatic
    fun removeHtmlSuffix(url: String?): String = com.syvonix.lib.applet.modules.ext.removeHtmlSuffix(url)

    @JvmStatic
    fun stripPageSuffix(url: String?): String = com.syvonix.lib.applet.modules.ext.stripPageSuffix(url)

    @JvmStatic
    fun getPathWithoutQuery(url: String?): String = com.syvonix.lib.applet.modules.ext.getPathWithoutQuery(url)

    @JvmStatic
    fun getQueryString(url: String?): String = com.syvonix.lib.applet.modules.ext.getQueryString(url)

    /** Drops a leading "/" and any repeated slashes, e.g. "//pages//a" gives "pages/a". */
    @JvmStatic
    fun normalizePath(path: String?): String = path.orEmpty().replace(Regex("/+"), "/").removePrefix("/")

    @JvmStatic
    fun normalize(value: String?): String = value.orEmpty().trim()

    /** The page path of [url] without its query, or the default path when it has none. */
    @JvmStatic
    fun resolvePath(url: String?, defaultPath: () -> String?): String =
        getPathWithoutQuery(url).ifEmpty { defaultPath().orEmpty() }

    /** The extension of a URL's or file name's last path segment, without the dot. */
    @JvmStatic
    fun urlExtensionOf(url: String?): String =
        MimeTypeMap.getFileExtensionFromUrl(url.orEmpty()).ifEmpty { url.orEmpty().fileExtension }

    /** The image extension of a source, "png" when it has none. */
    @JvmStatic
    fun getImageExtension(src: String?): String = urlExtensionOf(src).ifEmpty { "png" }

    /** Html entities of a text resolved, e.g. "&amp;" gives "&". */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun unescape(value: String?): String = if (value.isNullOrEmpty()) "" else Html.fromHtml(value).toString()

    /** The text with the word for "applet" replaced by the host's own name for it. */
    @JvmStatic
    fun formatWithAppletText(text: String, appletText: String?): String = text.replaceApplet(appletText)

    @JvmStatic
    fun format(text: String, appletText: String?): String = text.replaceApplet(appletText)
}
