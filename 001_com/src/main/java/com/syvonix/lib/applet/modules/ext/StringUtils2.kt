package com.syvonix.lib.applet.modules.ext

import android.net.Uri
import android.text.TextUtils
import android.util.Patterns
import android.webkit.URLUtil
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.log.FLog
import com.google.gson.JsonSyntaxException
import java.net.URL
import kotlin.jvm.JvmOverloads
import kotlin.math.min

/**
 * Returns "" when there is no dot.
 */
val String.fileExtension: String
    get() = substringAfterLast(".", "")

/**
 * A trailing slash gives null.
 */
val String.fileName: String?
    get() = substringAfterLast("/").takeIf { it.isNotBlank() }

fun isHttpEncodedUrl(url: String?): Boolean {
    if (url == null) {
        return false
    }
    // Case-insensitive, so "http%3a%2f%2f" matches too.
    return url.startsWith("https%3A%2F%2F", true) || url.startsWith("http%3A%2F%2F", true)
}

fun isWebSocketUrl(url: String?): Boolean {
    if (url == null) {
        return false
    }
    // Case-sensitive, unlike isHttpEncodedUrl.
    return url.startsWith("ws:") || url.startsWith("wss:")
}

fun isValidUrl(url: String?): Boolean {
    if (url == null) {
        return false
    }
    // Both checks must pass. A scheme-less host can match the pattern but is still rejected by URL
    // for having no protocol.
    if (!Patterns.WEB_URL.matcher(url).matches()) {
        return false
    }
    return try {
        URL(url)
        true
    } catch (e: Exception) {
        false
    }
}

fun getPageName(url: String?): String {
    if (url.isNullOrBlank()) {
        return ""
    }
    // For example, "pages/index.html?a=1" gives "pages/index".
    return url.substringBeforeLast("?").removeSuffix(".html").takeUnless { it.isBlank() }.orEmpty()
}

fun stripPageSuffix(url: String?): String {
    if (url.isNullOrBlank()) {
        return ""
    }
    var pageName = url
    // Suffixes are tested on the full url, so "a.html?x=1" ends with "=1" and comes back
    // unchanged, query included.
    if (url.endsWith(".html")) {
        pageName = url.substringBeforeLast("?").removeSuffix(".html")
    }
    if (url.endsWith(".webview.js")) {
        pageName =  url.substringBeforeLast("?").removeSuffix(".webview.js")
    }
    if (url.endsWith(".appservice.js")) {
        pageName =  url.substringBeforeLast("?").removeSuffix(".appservice.js")
    }
    return pageName.takeUnless { it.isBlank() }.orEmpty()
}

fun appendHtmlSuffix(url: String?): String {
    if (url.isNullOrBlank()) {
        return ""
    }
    // For example, "pages/a?x=1" gives "pages/a.html".
    val urlPath = url?.substringBeforeLast("?")
    if (urlPath.isNullOrBlank()) {
        return ""
    }
    return if (!urlPath.endsWith(".html")) {
        "$urlPath.html"
    } else {
        urlPath
    }
}

fun String.parseQuery(): Map<String, String> {
    // Pieces without exactly one "=" are dropped, e.g. "a=1&b&c=x=y" gives {a=1}. Values are not
    // decoded, and a later duplicate key wins.
    return this.split("&").mapNotNull {
        val kv = it.split("=")
        if (kv.size == 2) {
            kv[0] to kv[1]
        } else {
            null
        }
    }.toMap()
}

fun removeHtmlSuffix(url: String?): String {
    if (url.isNullOrBlank()) {
        return ""
    }
    // Every occurrence is removed, not only a suffix, e.g. "a.html/b.html" gives "a/b".
    return url.replace(".html", "")
}

fun getPathWithoutQuery(url: String?): String {
    if (url.isNullOrBlank()) {
        return ""
    }
    return url.substringBeforeLast("?")
}

/** The path part of a URL, e.g. "/pages/a" of "https://host/pages/a?x=1". */
fun String?.extractPath(): String? = this?.let { Uri.parse(it).path }

fun String?.normalizePath(): String = StringUtils2.normalizePath(this)

fun getQueryString(url: String?): String {
    if (url.isNullOrBlank()) {
        return ""
    }
    var idx = url.lastIndexOf("?")
    // A trailing "?" gives "". For example, "p?a=1" gives "a=1".
    if (idx != -1 && idx != url.length - 1) {
        idx++;
        return url.substring(idx, url.length)
    }
    return ""
}

@JvmName("orDefault")
fun String?.orDefault(defaultValue: String = "") = if (isNullOrEmpty()) defaultValue else this

fun String.replaceApplet(appletName: String?): String {
    return appletName?.let {
        replace("\u5c0f\u7a0b\u5e8f", it)
            .replace("mini-app", it)
    } ?: this
}

/** The text as shown: the host app's word for an applet (FinAppConfig.appletText), if it sets one, in place of "\u5c0f\u7a0b\u5e8f". */
fun String.displayText(): String = buildAppletUrl(this)

/** A step's error message under the name of the step the caller passes ("step: message"); without one it stays as it is. */
fun String.withPrefixMsg(step: String? = null): String = if (step.isNullOrEmpty()) this else "$step: $this"

/** The text with its HTML markup and entities resolved, e.g. "&amp;" gives "&". */
fun String.fromHtml(): String = StringUtils2.unescape(this)

fun String?.orDefault(defaultValueProvider: (String?) -> String): String =
    if (isNullOrEmpty()) defaultValueProvider(this) else this

fun CharSequence?.isFinFileUrl() = this != null && startsWith("finfile://")

@JvmOverloads
fun buildAppletUrl(url: String?, ignore: String? = null): String {
    return if (!url.isNullOrEmpty()) {
        val appletText = if (FinAppEnv.isAppletProcess()) {
            FinAppEnv.finAppConfig.appletText
        } else {
            FinAppClient.finAppConfig?.appletText
        }
        // Only urls that hold a target word are rewritten, and only when an applet text is
        // configured. Otherwise the url is returned as is.
        if ((url.contains("\u5c0f\u7a0b\u5e8f") || url.contains("mini-app")) && !appletText.isNullOrBlank()) {
            // The ignored text is masked so the replacements below cannot alter it.
            (if (ignore.isNullOrEmpty()) {
                url
            } else {
                url.replace(ignore, "!@#")
            })
                .replace("\u5c0f\u7a0b\u5e8f", appletText)
                .replace("mini-app", appletText)
                .let { newUrl ->
                    if (ignore.isNullOrEmpty()) {
                        newUrl
                    } else {
                        newUrl.replace("!@#", ignore)
                    }
                }
        } else {
            url.nullToEmpty()
        }
    } else {
        ""
    }
}

@JvmName("isDigitsOnly")
fun CharSequence.isDigitsOnly(): Boolean {
    // An empty sequence is not digits-only. isDigit also accepts non-ASCII digits.
    if (length == 0)
        return false
    for (i in 0 until length) {
        if (!this[i].isDigit())
            return false
    }
    return true
}

fun <T> fromJson2(json: String?, classOfT: Class<T>): T? {
    // Only text wrapped in braces reaches Gson, so arrays and primitives return null unparsed.
    if (json.isNullOrBlank() || BooleanKt.isNotTrue(json.startsWith("{")) || BooleanKt.isNotTrue(json.endsWith("}"))) {
        return null
    }
    return try {
        gSon.fromJson(json, classOfT)
    } catch (e: JsonSyntaxException) {
        FLog.e("JSON", "json2Object error: $e")
        null
    }
}

@JvmName("truncate")
fun String?.truncate(maxLength: Int): String? {
    // A null string or a non-positive maxLength returns the string untouched, not empty.
    return if (this == null || maxLength <= 0) {
        this
    } else {
        substring(0, min(length, maxLength))
    }
}

@JvmName("deleteAllWhiteSpaces")
fun String.deleteAllWhiteSpaces() = replace(Regex("\\s"), "")

fun CharSequence?.hasText() = !TextUtils.isEmpty(this)

fun String?.nullToEmpty(): String = this ?: ""

inline fun String?.orDefaultBy(default: () -> String): String = if (isNullOrEmpty()) default() else this

/** Whether the address is a network (http or https) url. */
fun String?.isRemoteAddress(): Boolean = URLUtil.isNetworkUrl(this)

/**
 * The password cipher is not in the tree, so nothing is decrypted: null makes the caller's unzip fail (its error path).
 */
fun String?.decrypt(key: String): String? = null

/** A page path as a report event's url (the path as the page has it; empty when none). */
fun String?.toReportUrl(): String = orEmpty()

/** The path part of a report url: the url without its query. */
fun String.toUrlPath(): String = substringBefore('?')
