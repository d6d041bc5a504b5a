/*
 * Builds and delivers a share link for a running applet. onShareApplet runs a chain of suspend
 * steps on the main scope. It captures the host screenshot, writes it to a cached JPEG and uploads
 * it through NetDiskManager. It then builds a share page URL whose data is packed into one Base64
 * "params" query value, shortens that URL, and shows a dialog whose choice sends the link to
 * WeChat or the clipboard. Each callback-based step is wrapped in suspendCoroutine so the steps
 * run in order, and optional ShareSDKDelegate hooks can replace the page base URL and add a
 * download link.
 */
package com.syvonix.mop.share

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.Base64
import android.widget.Toast
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.model.MenuShareContent
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.imageloader.BitmapCallback
import com.syvonix.lib.applet.modules.imageloader.ImageLoader
import com.syvonix.lib.applet.modules.short_link.ShortLinkManager
import com.syvonix.lib.applet.netdisk.NetDiskManager
import com.syvonix.lib.applet.sdk.api.IShareAppletHandler
import com.syvonix.mop.share.delegate.ShareSDKDelegate
import com.syvonix.mop.share.model.ShareAppletType
import com.syvonix.mop.share.ui.dialog.ShareAppletDialog
import com.syvonix.mop.share.ui.dialog.ShareAppletLoadingDialog
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.net.URLEncoder
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Holds no mutable state of its own; host supplies the screenshot and is passed to the short link
 * request.
 */
class ShareAppletHandler(private val host: Host) : IShareAppletHandler {

    override fun onShareApplet(
        context: Context,
        appInfo: FinAppInfo,
        shareContent: MenuShareContent
    ) {
        // Each early exit below shows a toast and cancels the loading dialog, so the dialog is
        // closed on every failure path.
        MainScope().launch {
            val loadingDialog = ShareAppletLoadingDialog(context)
            loadingDialog.show()

            // The activity is needed later for the share dialog and the WeChat call, so a
            // non-Activity context stops the flow at once.
            val activity = context as? Activity
            if (activity == null) {
                Toast.makeText(
                    context,
                    context.getString(R.string.fin_share_failed),
                    Toast.LENGTH_SHORT
                ).show()
                loadingDialog.cancel()
                return@launch
            }

            val screenshot = getScreenshot()
            if (screenshot == null) {
                Toast.makeText(
                    context,
                    context.getString(R.string.fin_share_failed_generate_preview_image),
                    Toast.LENGTH_SHORT
                ).show()
                loadingDialog.cancel()
                return@launch
            }
            // The bitmap is still needed after this step, because it is passed to the share dialog
            // as its preview.
            val screenshotFile = createScreenshotFile(context, screenshot)
            if (screenshotFile == null) {
                Toast.makeText(
                    context,
                    context.getString(R.string.fin_share_failed_generate_preview_image),
                    Toast.LENGTH_SHORT
                ).show()
                loadingDialog.cancel()
                return@launch
            }
            // The Pair holds success plus either the uploaded path or an error message; on failure
            // a non-empty message is shown as is.
            val uploadResult = uploadScreenshot(screenshotFile, appInfo)
            val result = uploadResult.first
            val urlOrTip = uploadResult.second
            if (!result) {
                if (urlOrTip.length > 0) {
                    Toast.makeText(context, urlOrTip, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(
                        context,
                        context.getString(R.string.fin_share_failed_upload_preview_image),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                loadingDialog.cancel()
                return@launch
            }
            // Joins the path to the API server with exactly one slash, e.g. "files/a.jpg" and
            // "/files/a.jpg" both become apiServer + "/files/a.jpg".
            val screenshotUrlSuffix =
                if (urlOrTip.startsWith("/")) urlOrTip else "/$urlOrTip"
            val screenshotUrl = appInfo.finStoreConfig.apiServer + screenshotUrlSuffix
            val shareUrl = createShareUrl(activity, screenshotUrl, appInfo, shareContent)
            val url = shareUrl.fixUatHost()
            val shortUrl = requestShortLink(url).fixUatHost()

            // The loading dialog closes before the empty check so that it is gone on both
            // outcomes.
            loadingDialog.cancel()
            // The link is empty only when createShareUrl returned "" (no API server) or the short
            // link service itself returned an empty result, because a failed request falls back to
            // the long link.
            if (shortUrl.isEmpty()) {
                Toast.makeText(
                    activity,
                    context.getString(R.string.fin_share_failed_generate_share_link),
                    Toast.LENGTH_SHORT
                ).show()
                return@launch
            }

            // A null or any other dialog result falls to the empty branch, so closing the dialog
            // shares nothing.
            when (showShareAppletDialog(activity, screenshot, appInfo, shortUrl)) {
                ShareAppletType.WECHAT_FRIEND -> shareToWechat(
                    activity,
                    shortUrl,
                    appInfo,
                    ShareAppletType.WECHAT_FRIEND
                )
                ShareAppletType.WECHAT_MOMENT -> shareToWechat(
                    activity,
                    shortUrl,
                    appInfo,
                    ShareAppletType.WECHAT_MOMENT
                )
                ShareAppletType.LINK -> copyLink(activity, shortUrl)
                else -> {}
            }
        }
    }

    /**
     * Resumes with whatever the host callback gives, null included; the callback must fire exactly
     * once, since a second resume throws.
     */
    suspend fun getScreenshot(): Bitmap? =
        suspendCoroutine { continuation ->
            host.capturePicture(false) { bitmap ->
                continuation.resume(bitmap)
            }
        }

    /**
     * Uses one fixed file name in the cache directory, so each share overwrites the previous
     * screenshot.
     */
    private fun createScreenshotFile(context: Context, bitmap: Bitmap): File? {
        val screenshotFile = File(context.cacheDir, SHARE_APPLET_SCREENSHOT_FILENAME)
        if (screenshotFile.exists()) {
            screenshotFile.delete()
        }
        val fos = FileOutputStream(screenshotFile)
        // use closes the stream even if compress throws; quality 100 keeps the full JPEG quality.
        val isCompressSuccess = fos.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return if (isCompressSuccess) {
            screenshotFile
        } else null
    }

    suspend fun uploadScreenshot(
        screenshotFile: File,
        appInfo: FinAppInfo
    ): Pair<Boolean, String> =
        suspendCoroutine { continuation ->
            NetDiskManager.instance.uploadFile(
                appInfo.finStoreConfig,
                screenshotFile,
                onSuccess = { response ->
                    continuation.resume(Pair(true, response.path))
                },
                onError = { errorMsg ->
                    continuation.resume(Pair(false, errorMsg))
                }
            )

        }

    /**
     * Returns "" when the API server is empty; otherwise returns the base URL with one added
     * params query.
     */
    suspend fun createShareUrl(
        context: Context,
        screenshotUrl: String,
        appInfo: FinAppInfo,
        shareContent: MenuShareContent
    ): String {
        fun String?.encodeUrl(): String = URLEncoder.encode(orEmpty(), "UTF-8")

        val apiServer = appInfo.finStoreConfig.apiServer
        if (apiServer.isEmpty()) {
            return ""
        }

        val shareUrl = getCustomShareUrl(context, appInfo)
        // A custom URL from the delegate replaces the default page only when it is non-empty.
        val url = if (shareUrl == null || shareUrl.isEmpty()) {
            StringBuilder(apiServer).apply {
                append("/mop/scattered-page/#/mini-app-share")
            }
        } else {
            StringBuilder(shareUrl)
        }
        val sb = StringBuilder()
        sb.append("screenshotUrl=${screenshotUrl.encodeUrl()}") // 分享预览大图
        sb.append("&miniAppName=${appInfo.appTitle.encodeUrl()}") // 小程序名称
        sb.append("&miniAppLogo=${appInfo.appAvatar.encodeUrl()}") // 小程序分享图标
        sb.append("&miniAppId=${appInfo.appId.encodeUrl()}") // 小程序 appId
        sb.append("&miniAppDesc=${appInfo.appDescription.encodeUrl()}") // 小程序简介
        // With no start params the depth is 1; an applet opened from a depth-2 share produces 3.
        val currentShareDepth =
            (appInfo.startParams?.shareDepth ?: 0) + 1 // 小程序分享深度

        val miniAppPath = shareContent.miniAppPath
        val miniAppQuery = shareContent.miniAppQuery
        // This scheme link gets the raw path and query and is then encoded as a whole in the next
        // line.
        val originAppLink =
            "${context.getString(R.string.fin_applet_router_url_scheme)}://applet/appid/${appInfo.appId}?path=$miniAppPath&query=$miniAppQuery&scene=1007&shareDepth=$currentShareDepth"
        sb.append("&miniAppLink=${originAppLink.encodeUrl()}") // 小程序打开链接

        val wechatOriginId = appInfo.wechatLoginInfo?.wechatOriginId.orEmpty()
        sb.append("&wechatAppId=${wechatOriginId.encodeUrl()}") // 微信 appid

        sb.append("&miniAppPath=${miniAppPath.encodeUrl()}")
        sb.append("&miniAppQuery=$miniAppQuery")
        sb.append("&scene=1007")
        sb.append("&shareDepth=$currentShareDepth")

        val appDownloadLink = getCustomAppDownloadLink(context, appInfo)
        if (!appDownloadLink.isNullOrEmpty()) {
            sb.append("&appDownloadLink=${appDownloadLink.encodeUrl()}")
        }
        // The whole query string, as UTF-8 bytes, becomes a single Base64 value without line
        // breaks, so the page receives one opaque parameter.
        val params = Base64.encodeToString(sb.toString().toByteArray(), Base64.NO_WRAP)

        return url.toString().addQueryCompat("params", params)
    }

    /**
     * Never fails: on error it resumes with the original link, so callers always get a usable
     * string.
     */
    suspend fun requestShortLink(originLink: String): String =
        suspendCoroutine { continuation ->
            ShortLinkManager.instance.requestShortLink(originLink,
                host,
                { result ->
                    continuation.resume(result)
                },
                { _ ->
                    continuation.resume(originLink)
                })
        }

    suspend fun getCustomAppDownloadLink(
        context: Context,
        finAppInfo: FinAppInfo
    ): String? =
        suspendCoroutine { continuation ->
            when (val delegate = ShareSDKDelegate.getInstance()) {
                // Without a registered delegate both custom hooks resume with null, and the
                // defaults apply.
                null -> continuation.resume(null)
                else -> delegate.onCustomAppDownloadLink(context, finAppInfo, object : FinSimpleCallback<String?>() {
                    override fun onSuccess(result: String?) = continuation.resume(result)
                })
            }
        }

    suspend fun getCustomShareUrl(context: Context, finAppInfo: FinAppInfo): String? =
        suspendCoroutine { continuation ->
            when (val delegate = ShareSDKDelegate.getInstance()) {
                null -> continuation.resume(null)
                else -> delegate.onCustomShareUrl(context, finAppInfo, object : FinSimpleCallback<String?>() {
                    override fun onSuccess(result: String?) = continuation.resume(result)
                })
            }
        }

    private fun copyLink(context: Context, shortLink: String) {
        val clipboardManager =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("shareApplet", shortLink)
        clipboardManager.setPrimaryClip(clipData)
        Toast.makeText(context, context.getString(R.string.fin_share_link_copied), Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * Thumbnail loading is asynchronous, so sendReq runs from the image callback instead of at the
     * end of this method.
     */
    private fun shareToWechat(
        context: Context,
        shortLink: String,
        appInfo: FinAppInfo,
        type: ShareAppletType
    ) {
        val wxApi =
            WXAPIFactory.createWXAPI(context, context.resources.getString(R.string.wechat_sdk_app_id), true)
        wxApi.registerApp(context.resources.getString(R.string.wechat_sdk_app_id))
        val request = SendMessageToWX.Req()
        // Only the two WeChat types set a scene; other types leave the request default.
        when (type) {
            ShareAppletType.WECHAT_FRIEND -> request.scene = SendMessageToWX.Req.WXSceneSession
            ShareAppletType.WECHAT_MOMENT -> request.scene =
                SendMessageToWX.Req.WXSceneTimeline
            else -> {}
        }
        val webpage = WXWebpageObject()
        webpage.webpageUrl = shortLink
        val msg = WXMediaMessage(webpage)
        msg.title = appInfo.appTitle
        msg.description = appInfo.appDescription

        val imageLoader = ImageLoader.get(context)
        imageLoader.load(
            appInfo.appAvatar,
            object : BitmapCallback {
                override fun onLoadSuccess(r: Bitmap) {
                    msg.setThumbImage(r)
                    request.message = msg
                    wxApi.sendReq(request)
                }

                // If the avatar fails to load, the message is still sent, only without a
                // thumbnail.
                override fun onLoadFailure() {
                    request.message = msg
                    wxApi.sendReq(request)
                }
            }
        )
    }

    /**
     * Suspends until the dialog reports a choice; the dialog callback must fire exactly once for
     * this call to resume.
     */
    suspend fun showShareAppletDialog(
        activity: Activity,
        screenshotBitmap: Bitmap,
        appInfo: FinAppInfo,
        shareUrl: String
    ): ShareAppletType? =
        suspendCoroutine { continuation ->
            ShareAppletDialog(
                activity,
                screenshotBitmap,
                appInfo,
                shareUrl,
            ) { shareAppletType ->
                continuation.resume(shareAppletType)
            }.show()
        }

    /**
     * Returns the bitmap itself when it is already small enough; otherwise returns a scaled copy
     * whose byteCount is at most expectedSize.
     */
    internal fun Bitmap.compressToTargetSize(
        expectedSize: Int,
        ratio: Float = 0.75f
    ): Bitmap {
        if (byteCount <= expectedSize) {
            return this
        }
        // A ratio outside the open range 0 to 1 falls back to 0.75; a ratio of 1 or more would
        // never shrink the bitmap.
        val scaleRatio = if (ratio < 1 && ratio > 0) ratio else 0.75f
        val matrix = Matrix()
        matrix.setScale(scaleRatio, scaleRatio)
        var result = this
        // The same matrix scales each pass again, so with 0.75 every pass multiplies width and
        // height by 0.75 and byte count by about 0.56.
        while (result.byteCount > expectedSize) {
            result = Bitmap.createBitmap(
                result,
                0,
                0,
                result.width,
                result.height,
                matrix,
                true
            )
        }
        return result
    }

    private fun String.fixUatHost(): String {
        // The host match is exact, so other hosts pass through. An empty string passes through too;
        // any other string that URL cannot parse throws here.
        return if (isNotEmpty() && URL(this).host == "api.miniapp.example") {
            this.replace("api.miniapp.example", "www.miniapp.example")
        } else {
            this
        }
    }

    private fun String.addQueryCompat(key: String, value: String): String {
        return try {
            // A trailing slash is dropped before parsing and the result is built from this trimmed
            // link.
            val link = if (this.endsWith("/")) dropLast(1) else this
            val url = URL(link)
            var baseLink = "${url.protocol}://${url.host}${url.path}"
            val baseUrl = URL(baseLink)
            // A hash-routed link may carry its query inside the fragment
            val fragmentBaseUrl = url.ref?.let {
                URL(baseUrl, it)
            }
            // The real query wins; the fragment query is used only when the URL itself has none.
            val fullQuery = url.query ?: fragmentBaseUrl?.query
            val queryWithNewParams = if (fullQuery == null) {
                "$link?$key=$value"
            } else {
                "$link&$key=$value"
            }
            queryWithNewParams
        } catch (e: Exception) {
            // Any parse failure returns the string unchanged, so the link is shared without the
            // params value.
            this
        }
    }

    companion object {
        private const val SHARE_APPLET_SCREENSHOT_FILENAME = "shareAppletScreenshot.jpg"
    }
}
