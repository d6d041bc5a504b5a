/*
 * Answers a page's request for an image. It reads the src from a JSON string, gets the file from
 * the network, from a finfile path or from the mini-app source directory, base64-encodes it and
 * replies through ImageDataSender under the caller's src. Each branch calls sendImageData, with
 * data left out when the input is blank or malformed, the download fails or the path leaves the
 * source directory.
 */
package com.syvonix.lib.applet.apppage

import android.content.Context
import android.webkit.URLUtil
import com.syvonix.lib.applet.appletdir.AbsAppletDirProvider
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.core.ftpkg.CoreInitializer
import com.syvonix.lib.applet.utils.FileUtils2
import com.syvonix.lib.applet.modules.ext.StringUtils2
import com.syvonix.lib.applet.modules.imageloader.FileCallback
import com.syvonix.lib.applet.modules.imageloader.ImageLoader
import com.syvonix.lib.applet.utils.FinFileHelper
import java.io.File
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject

class PageImageLoader(
    private val appConfig: AppConfig,
    private val pageCore: PageCore
) {

    /**
     * The context is taken from pageCore on first use, not at construction.
     */
    private val context: Context by lazy { pageCore.context }

    fun loadImage(src: String?, json: String?) {
        val sender = ImageDataSender(pageCore, src)
        // A null or blank request gets a reply with no src or data.
        if (json.isNullOrBlank()) {
            sender.sendImageData()
            return
        }
        try {
            val jsonObject = JSONObject(json)
            val imgSrc = jsonObject.optString("src")
            // optString returns an empty string for a missing key, so a missing src also ends
            // here.
            if (imgSrc.isBlank()) {
                sender.sendImageData(imgSrc)
                return
            }
            // The type is taken from the src's extension before branching and is used as the data
            // URI's image subtype.
            val type = StringUtils2.getImageExtension(imgSrc)
            if (URLUtil.isNetworkUrl(imgSrc)) {
                // The load is asynchronous, so the reply is sent from one of these callbacks.
                ImageLoader.get(context).load(imgSrc, object : FileCallback {
                    override fun onLoadSuccess(file: File) {
                        sender.sendImageData(imgSrc, type, FileUtils2.fileToBase64(file))
                    }

                    override fun onLoadFailure() {
                        sender.sendImageData(imgSrc, type)
                    }
                })
            } else if (imgSrc.startsWith("finfile://")) {
                // A finfile URL is mapped to a local file path before it is read.
                val filePath = AbsAppletDirProvider.convertFinFilePath(context, appConfig, imgSrc)
                sender.sendImageData(
                    imgSrc,
                    type,
                    FileUtils2.fileToBase64(File(filePath))
                )
            } else {
                if (CoreInitializer.isFlagEnabled(appConfig.appId)) {
                    FinFileHelper.resolveFile(pageCore.host, imgSrc)
                }
                val sourcePath = appConfig.getMiniAppSourcePath(context)
                // The leading slash is dropped, so "/img/a.png" becomes the source path followed
                // by "img/a.png".
                val fullPath = sourcePath + imgSrc.removePrefix("/")
                val file = File(fullPath)
                // A src such as "../x" that resolves outside the source directory gets a reply
                // with no data.
                if (!isInsideDir(sourcePath, file)) {
                    sender.sendImageData(imgSrc, type)
                    return
                }
                sender.sendImageData(imgSrc, type, FileUtils2.fileToBase64(file))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            sender.sendImageData()
        }
    }

    /**
     * Both paths are canonicalized, and a separator is appended to the base, so for base "/base"
     * the file "/base2/x" is rejected. An IOException counts as outside.
     */
    private fun isInsideDir(baseDir: String, file: File): Boolean {
        return try {
            val base = File(baseDir).canonicalFile
            val target = file.canonicalFile
            target == base || target.path.startsWith(base.path.trimEnd(File.separatorChar) + File.separator)
        } catch (e: IOException) {
            false
        }
    }
}
