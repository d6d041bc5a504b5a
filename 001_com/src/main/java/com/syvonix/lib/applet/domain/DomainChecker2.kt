/*
 * Decides whether a URL may be used for the applet's business pages, downloads, requests, sockets
 * or uploads, and routes non-web URLs to system apps. Each check method passes its own allowed
 * list from the runtime domain configuration to the same checker. That checker records the URL
 * under its type, then tries, in order: the temporary and local-applet exemptions, the blacklist,
 * the wildcard whitelist, and finally the type list merged with the whitelist. The checks and
 * openUrl share only the host and configuration given at construction, plus the per-type record of
 * the last URL checked.
 */
package com.syvonix.lib.applet.domain

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.appletdir.AppletStoreDirProvider
import com.syvonix.lib.applet.main.startMediaViewerActivity
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.StringUtils2
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.mediaviewer.MediaViewerData
import com.syvonix.lib.applet.rest.model.AppRuntimeDomain

import java.net.URLDecoder
import java.util.Locale

class DomainChecker2(
    private val host: Host,
    private val appRuntimeDomain: AppRuntimeDomain?,
    private val isTemp: Boolean
) {

    /**
     * Holds the last URL passed to checkDomain for each type key, such as "request". A later check
     * of the same type overwrites it, and the value may be null.
     */
    private val urlsByType = mutableMapOf<String, String?>()

    /**
     * 检查url是否合法，合法性分为三类
     * 不在白名单URL：未在业务域名配置项中申请该 URL 地址，不具备实际请求的权限。
     * 黑名单URL：该 URL 地址在业务域名黑名单配置项中，不具备实际请求的权限。
     * 合法URL
     * @return 返回合法性验证结果，{@link DomainLegality}
     */
    fun checkBusinessDomain(url: String?): DomainLegality {
        // Only network URLs are matched against the business list, so other schemes are legal here
        // and are not recorded in urlsByType.
        return if (URLUtil.isNetworkUrl(url)) {
            checkDomain(
                "business",
                appRuntimeDomain?.business?.domains,
                url
            )
        } else DomainLegality.LEGAL
    }

    fun checkDownloadDomain(url: String?): DomainLegality {
        return checkDomain(
            "download",
            appRuntimeDomain?.service?.download,
            url
        )
    }

    fun checkRequestDomain(url: String?): DomainLegality {
        return checkDomain(
            "request",
            appRuntimeDomain?.service?.request,
            url
        )
    }

    fun checkSocketDomain(url: String?): DomainLegality {
        return checkDomain(
            "socket",
            appRuntimeDomain?.service?.socket,
            url
        )
    }

    fun checkUploadDomain(url: String?): DomainLegality {
        return checkDomain(
            "upload",
            appRuntimeDomain?.service?.upload,
            url
        )
    }

    /**
     * Returns null if no URL of this type has been checked yet.
     */
    fun getRecordedUrl(type: String): String? {
        return urlsByType[type]
    }

    private fun checkDomain(type: String, domainList: List<String>?, url: String?): DomainLegality {
        FLog.d("DomainChecker", "checkDomain : $type $domainList $url")
        // The URL is recorded before any early return, so even exempted or rejected URLs become
        // the recorded value.
        urlsByType[type] = url
        // Because && binds tighter than ||, this reads as isTemp || (local applet && no
        // configuration).
        if (isTemp || host.finAppInfo.isLocalApplet && appRuntimeDomain == null) {
            return DomainLegality.LEGAL
        }
        // The literal text "null" is rejected as well as null and blank input.
        if (url.isNullOrBlank() || url == "null") {
            return DomainLegality.ILLEGAL_NOT_IN_DOMAIN_LIST
        }

        // The blacklist is checked before any whitelist, so a URL that matches both is rejected.
        if (matchesDomain(url, appRuntimeDomain?.blacklist?.domains)) {
            FLog.d("DomainChecker", "url in blacklist")
            return DomainLegality.ILLEGAL_IN_BLACKLIST
        }

        // Local-interface applets with no whitelist object skip the list check, but only after the
        // blacklist has had its chance.
        if (host.finAppInfo.isLocalInterfaceApplet && appRuntimeDomain?.whitelist == null) {
            return DomainLegality.LEGAL
        }

        //如果白名单为 .*（即所有的域都在白名单中），则放行
        if (appRuntimeDomain?.whitelist?.domains?.contains(".*") == true) {
            FLog.d("DomainChecker", "url is legal")
            return DomainLegality.LEGAL
        }

        // A URL is legal if it matches either the type's own list or the shared whitelist. When
        // both are missing the merged list is empty, and matchesDomain returns false for an empty
        // list.
        val legality =
            if (matchesDomain(
                    url,
                    (domainList ?: mutableListOf()) + (appRuntimeDomain?.whitelist?.domains ?: mutableListOf())
                )
            ) {
                FLog.d("DomainChecker", "url is legal")
                DomainLegality.LEGAL
            } else {
                FLog.d("DomainChecker", "url not in domain list")
                DomainLegality.ILLEGAL_NOT_IN_DOMAIN_LIST
            }
        return legality
    }

    private fun matchesDomain(
        url: String,
        domain: List<String>?
    ): Boolean {
        if (domain.isNullOrEmpty()) {
            return false
        }
        // There are two ways to match. One is a plain prefix that must end at an authority
        // boundary. The other is used when the entry contains exactly one "*." and turns it into a
        // regex.
        domain.forEach { domain ->
            val lowerUrl = url.lowercase(Locale.getDefault())
            if (lowerUrl.startsWith(domain) && endsAtAuthorityBoundary(lowerUrl, domain)) {
                return true
            }
            val s = domain.split("*.")
            if (s.size == 2) {
                val regex1 =
                    "^" + domain.replace(".", "\\.")
                        .replace(
                            "*\\.",
                            "([a-zA-Z0-9\\-]+\\.)+"
                        ) + "(?=$|[/?#]|:[0-9]*(?:$|[/?#]))"
                val r = regex1.toRegex()
                if (r.find(url) != null) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 处理拨号、短信、邮件及外部 scheme 等非网页 url，交由系统打开
     * @param context
     * @param url
     * @return true 表示 url 已处理或不应加载，false 表示按普通网页加载
     */
    fun openUrl(context: Context, url: String): Boolean {
        // Returning true means the URL was handed off or must not be loaded. Returning false means
        // the caller should load it as a normal web page.
        val scheme = context.getString(R.string.fin_applet_router_url_scheme)
        //如果需要调起系统拨号，sms和email页面
        if (url.startsWith("tel:")) {
            try {
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                FLog.e("DomainChecker", "start intent with url : ${url} failed, ${e.localizedMessage}")
            }
            return true
        }

        if (url.startsWith("sms:")) {
            try {
                val replacedUrl = replacePrefix(url, "sms://", "sms:")
                val intent =
                    Intent(Intent.ACTION_SENDTO, Uri.parse(replacedUrl)).putExtra("sms_body", getBody(replacedUrl))
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                FLog.e("DomainChecker", "start intent with url : ${url} failed, ${e.localizedMessage}")
            }
            return true
        }

        if (url.startsWith("mailto:")) {
            try {
                val replacedUrl = replacePrefix(url, "mailto://", "mailto:")
                val intent =
                    Intent(Intent.ACTION_SENDTO, Uri.parse(replacedUrl)).putExtra(Intent.EXTRA_TEXT, getBody(replacedUrl))
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                FLog.e("DomainChecker", "start intent with url : ${url} failed, ${e.localizedMessage}")
            }
            return true
        }

        // The router scheme counts only when the resource string is not empty. An empty prefix
        // would otherwise match every URL.
        if (scheme.isMatchedScheme() && url.startsWith(scheme)
            || url.startsWith("alipay")
            || url.startsWith("weixin")
        ) {
            try {
                Intent().setAction(Intent.ACTION_VIEW)
                    .setData(Uri.parse(url)).run {
                        context.startActivity(this)
                    }
            } catch (e: Exception) {
                e.printStackTrace()
                FLog.e("DomainChecker", "start intent with url : ${url} failed, ${e.localizedMessage}")
            }
            return true
        }
        // A non-null scheme list from the applet info wins, even when it is empty. In that case
        // the app config's schemes are never consulted.
        val urlSchemes = host.finAppInfo.schemes
        if (urlSchemes != null) {
            if (urlSchemes.find { scheme -> scheme.isMatchedScheme() && url.startsWith(scheme) } != null) {
                try {
                    Intent()
                        .setAction(Intent.ACTION_VIEW)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setData(Uri.parse(url))
                        .run {
                            context.startActivity(this)
                        }
                } catch (e: Exception) {
                    e.printStackTrace()
                    FLog.e("DomainChecker", "start intent with url : ${url} failed, ${e.localizedMessage}")
                }
                return true
            }
        } else {
            if (host.finAppConfig.schemes?.find { scheme -> scheme.isMatchedScheme() && url.startsWith(scheme) } != null) {
                try {
                    Intent()
                        .setAction(Intent.ACTION_VIEW)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setData(Uri.parse(url))
                        .run {
                            context.startActivity(this)
                        }
                } catch (e: Exception) {
                    e.printStackTrace()
                    FLog.e("DomainChecker", "start intent with url : ${url} failed, ${e.localizedMessage}")
                }
                return true
            }
        }
        if (url.startsWith("http") || url == "about:blank") {
            // Web URLs carrying wx_fmt=jpeg are opened in the media viewer as a single item at
            // index 0. This happens only when the context is an Activity; otherwise they fall
            // through and load normally.
            if (url.contains("wx_fmt=jpeg")) {
                val activity = (context as? Activity)
                if (activity != null) {
                    val storeDirProvider =
                        AppletStoreDirProvider.createByAppConfig(
                            context,
                            host.appConfig
                        )
                    val list = arrayListOf<MediaViewerData>()
                    list.add(MediaViewerData(1, url, true))
                    activity.startMediaViewerActivity(
                        host.appId,
                        list,
                        0,
                        storeDirProvider.dirForWrite.absolutePath
                    )
                    return true
                }
            }
            return false
        }
        // Any other scheme not matched above is swallowed: it is not loaded and no intent is sent.
        return true
    }

    private fun endsAtAuthorityBoundary(url: String, prefix: String): Boolean {
        val schemeEnd = prefix.indexOf("://")
        val authorityStart = if (schemeEnd >= 0) schemeEnd + 3 else 0
        if (prefix.length <= authorityStart) {
            return true
        }
        val authority = prefix.substring(authorityStart)
        // If the entry itself already contains a path, query or fragment, the plain prefix match
        // is accepted as is.
        if (authority.any { it == '/' || it == '?' || it == '#' }) {
            return true
        }
        var rest = url.substring(prefix.length)
        if (rest.startsWith(":")) {
            rest = rest.substring(1).dropWhile { it.isDigit() }
        }
        return rest.isEmpty() || rest[0] == '/' || rest[0] == '?' || rest[0] == '#'
    }

    private fun replacePrefix(url: String, oldPrefix: String, newPrefix: String): String {
        var newUrl = url.replace(oldPrefix, newPrefix)
        val firstIndex = newUrl.indexOf("?")
        //若没有?，或?在&之后，则把第一个&替换为?
        if (firstIndex == -1 || firstIndex > newUrl.indexOf("&")) {
            newUrl = newUrl.replaceFirst("&", "?")
        }
        return newUrl
    }

    private fun String?.isMatchedScheme(): Boolean {
        return StringUtils2.isNotNullOrEmpty(this)
    }

    private fun getBody(url: String): String? {
        // Reads the first "body" query parameter, with the key matched case-insensitively, and
        // URL-decodes it as UTF-8. It returns null when there is no query or no body key.
        val uri = url.substringAfter("?", "")
        var body: String? = null
        if (uri.isNullOrEmpty()) {
            return body
        }
        val split = uri.split("&")
        for (query in split) {
            val index = query.indexOf("=")
            // This requires both a non-empty key and a non-empty value, so "body=" and "=x" are
            // skipped.
            if (index > 0 && index < query.length - 1) {
                val key = query.substring(0, index)
                if (key.equals("body", true)) {
                    val value = query.substring(index + 1)
                    body = if (value.isNullOrBlank()) "" else URLDecoder.decode(value, "UTF-8")
                    return body
                }
            }
        }
        return body
    }

    companion object
}
