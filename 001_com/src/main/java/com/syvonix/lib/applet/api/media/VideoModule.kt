/*
 * Implements the applet video API: picking or recording a video, previewing it, saving it to the
 * album, compressing it, reading its metadata and leaving picture-in-picture. `invoke` routes each
 * event name to a handler. Each handler answers through the given `ICallback`. The choose flow is
 * the longest path: `showSourceSheet` picks album or camera, the result comes back in
 * `onActivityResult`, and `handleSelectedVideo` runs on a single-thread executor. That step copies
 * or compresses the video into the temp dir, saves a cover frame and returns a JSON description.
 * The `compressed` flag and the shared `MediaMetadataRetriever` carry state between these calls,
 * and `onDestroy` releases the retriever and stops the executor.
 */
package com.syvonix.lib.applet.api.media

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.media.MediaMetadataRetriever.METADATA_KEY_BITRATE
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.media.MediaMetadataRetriever.METADATA_KEY_MIMETYPE
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.MenuItem
import android.webkit.URLUtil
import androidx.annotation.StringRes
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.authDeny
import com.syvonix.lib.applet.api.cancelAsFail
import com.syvonix.lib.applet.api.file.FileApi2
import com.syvonix.lib.applet.appletdir.AbsAppletDirProvider
import com.syvonix.lib.applet.appletdir.AppletStoreDirProvider
import com.syvonix.lib.applet.appletdir.AppletTempDirProvider
import com.syvonix.lib.applet.video.compress.VideoCompressConfig
import com.syvonix.lib.applet.video.compress.VideoCompressor
import com.syvonix.lib.applet.externallib.bottomsheet.BottomSheet
import com.syvonix.lib.applet.externallib.bottomsheet.BottomSheetListener
import com.syvonix.lib.applet.externallib.bottomsheet.menu.BottomSheetMenuItem
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.main.startMediaViewerActivity
import com.syvonix.lib.applet.media.video.server.PlayerWindowManager
import com.syvonix.lib.applet.model.FileInfo
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest
import com.syvonix.lib.applet.modules.ext.ActivityUtils
import com.syvonix.lib.applet.modules.ext.withWriteStoragePermissionsCompat
import com.syvonix.lib.applet.modules.ext.ExtJsonChecker
import com.syvonix.lib.applet.modules.ext.isRemoteAddress
import com.syvonix.lib.applet.modules.ext.orZero
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.mediaviewer.MediaViewerData
import com.syvonix.lib.applet.media.camera.result.PhotoResultParser
import com.syvonix.lib.applet.utils.AsyncChain
import com.syvonix.lib.applet.utils.FileUtils2
import com.syvonix.lib.applet.utils.HashUtil2
import com.syvonix.lib.applet.utils.MediaPickerLauncher
import com.syvonix.lib.applet.utils.ThemeModeUtil
import com.syvonix.lib.applet.widget.LoadingDialog
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.Locale
import java.util.concurrent.Executors
import kotlin.math.roundToInt
import org.json.JSONObject

/**
 * Each instance is bound to one host, and its activity backs the dialogs, string lookups, content
 * resolver and activity launches below.
 */
class VideoModule(private val host: Host) : BaseApi(host.activity) {

    val activity = host.activity
    private val contentResolver = activity.contentResolver
    /**
     * A single worker thread, so selected videos are processed one at a time, in the order their
     * results arrive.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Only the camera result path writes this field, and it reads it back straight away when
     * queueing the work.
     */
    private var fileInfo: FileInfo? = null
    private var loadingDialog: LoadingDialog? = null

    /**
     * Shared by every `handleSelectedVideo` run. Because all runs go through the single-thread
     * executor, they do not use it at the same time. `getVideoInfo` creates its own retriever
     * instead.
     */
    private val retriever by lazy {
        MediaMetadataRetriever()
    }

    /**
     * Maps rotation metadata in degrees to a direction. A value of "0" or any other key is
     * missing, so the lookup gives null and the video counts as portrait.
     */
    private val orientationMap by lazy {
        mapOf(
            "90" to "right",
            "180" to "down",
            "270" to "left"
        )
    }

    val appConfig by lazy { host.appConfig }
    val tempDirProvider by lazy {
        AppletTempDirProvider.createByAppConfig(activity, appConfig)
    }
    /**
     * Used as the media viewer's save directory and as one of the two roots that `isInAppletDir`
     * accepts.
     */
    private val storeDirProvider by lazy {
        AppletStoreDirProvider.createByAppConfig(activity, appConfig)
    }

    /**
     * Set from the album picker's `compressed` parameter and read later in `handleSelectedVideo`,
     * where it chooses between compressing and plain copying. The camera path does not reset it,
     * so it keeps the last value assigned.
     */
    var compressed = false

    /**
     * The dialog is dismissed first so it does not outlive the activity. `shutdown` rejects new
     * tasks but lets queued ones finish. Reading `retriever` here creates it if it was never used,
     * then releases it.
     */
    override fun onDestroy() {
        dismissLoadingDialog()
        executor.shutdown()
        retriever.release()
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        // Clearing the reference makes a second dismiss a no-op and lets `showLoadingDialog`
        // replace the dialog cleanly.
        loadingDialog = null
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        FLog.d(TAG, "invoke event=$event param=$param")
        // An event that matches no branch gets no callback at all. The names here mirror the list
        // returned by `apis()`.
        when (event) {
            "chooseVideo" -> {
                showSourceSheet(event, param, callback)
            }
            "previewVideo" -> {
                previewVideo(param, callback)
            }
            "saveVideoToPhotosAlbum" -> {
                // Saving needs two gates in order: first the applet-level `scope.writePhotosAlbum`
                // scope, then the system storage permissions handled in `requestChooseScope`. On
                // refusal the scope result is recorded as false before reporting the denial.
                val scopeManager = AppletScopeManager.createByHostId(context, host.appId)
                val scopeRequest = ScopeRequest()
                scopeRequest.addScope("scope.writePhotosAlbum")
                scopeManager.requestScope(
                    host,
                    scopeRequest
                ) {
                    if (it) {
                        requestChooseScope(event, param, scopeManager, scopeRequest, callback)
                    } else {
                        scopeManager.authResultCallback("scope.writePhotosAlbum", false)
                        authDeny(callback, event)
                    }
                }
            }
            "compressVideo" -> {
                compressVideo(param, callback)
            }
            "exitPictureInPicture" -> {
                exitPictureInPicture(callback)
            }
            "getVideoInfo" -> {
                getVideoInfo(param, callback)
            }
        }
    }

    private fun getVideoInfo(param: JSONObject?, callback: ICallback) {
        // Only a present param without a `src` key is rejected here. A null param passes this
        // check and is caught by the later path checks.
        if (param != null && !param.has("src")) {
            callback.onFail(
                apiFail(
                    "getVideoInfo",
                    "getVideoInfo:fail parameter error: parameter.src should be String instead of Undefined"
                )
            )
            return
        }

        val src = param?.opt("src").toString()

        if (TextUtils.isEmpty(src)) {
            callback.onFail(
                apiFail(
                    "getVideoInfo",
                    "src path not be supported"
                )
            )
            return
        }

        // Any http or https URL is rejected, so only local applet paths are read.
        val isSupportSrc = URLUtil.isNetworkUrl(src)
        if (isSupportSrc) {
            callback.onFail(
                apiFail(
                    "getVideoInfo",
                    "src path not be supported"
                )
            )
            return
        }

        val pathPermissions = FileApi2

        // Only the applet's virtual usr, temp and store paths are resolved to real files. Every
        // other form falls to the final else branch.
        if (pathPermissions.isUsrPath(src) ||
            pathPermissions.isTempPath(src) ||
            pathPermissions.isStorePath(src)
        ) {
            val localFileAbsolutePath = appConfig.getLocalFileAbsolutePath(context, src)

            if (localFileAbsolutePath.isNullOrEmpty()) {
                callback.onFail(
                    apiFail(
                        "getVideoInfo",
                        "src path not be supported"
                    )
                )
                return
            }

            val file = File(localFileAbsolutePath)

            // The parent directory and the file itself must both exist before any metadata is
            // read.
            if (file.parentFile?.exists() != true || !file.exists()) {
                callback.onFail(
                    apiFail(
                        "getVideoInfo",
                        "fail can‘t get info from video File"
                    )
                )
                return
            }

            // A local retriever, released in the finally block, so this call does not touch the
            // shared instance used by `handleSelectedVideo`.
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(localFileAbsolutePath)

                val obj = JSONObject()

                val origin = retriever.extractMetadata(METADATA_KEY_VIDEO_ROTATION)
                var isPortrait = true
                // Rotation "90" maps to "right" and "270" to "left". Either one marks the video as
                // landscape-rotated, which swaps width and height below.
                if (!origin.isNullOrEmpty()) {
                    val orientation = orientationMap[origin]
                    if (orientation == "left" || orientation == "right") {
                        isPortrait = false
                    }
                }

                obj.put("orientation", "up")
                obj.put("type", retriever.extractMetadata(METADATA_KEY_MIMETYPE))
                // Metadata duration is in milliseconds. 12345 becomes 12.345, is formatted as
                // "12.3" and is stored as 12.3. `Locale.US` keeps the decimal point a dot, so
                // `toFloat` can parse the text.
                val duration = retriever.extractMetadata(METADATA_KEY_DURATION)?.toFloat()

                if (duration != null) {
                    val formatDuration = String.format(Locale.US, "%.1f", duration / 1000)
                    obj.put("duration", formatDuration.toFloat())
                }

                // Size in kilobytes, rounded to the nearest value: 1536 bytes gives 1.5, which
                // rounds to 2.
                obj.put("size", (file.length() / 1024f).roundToInt())

                // When rotated, the stored dimensions are swapped. A 1920x1080 stream with
                // rotation 90 reports height 1920 and width 1080. A missing value is reported as
                // 0.
                var height = if (isPortrait) {
                    retriever.extractMetadata(METADATA_KEY_VIDEO_HEIGHT)
                } else {
                    retriever.extractMetadata(METADATA_KEY_VIDEO_WIDTH)
                }

                if (height != null) {
                    obj.put("height", height.toInt())
                } else {
                    obj.put("height", 0)
                }

                var width = if (isPortrait) {
                    retriever.extractMetadata(METADATA_KEY_VIDEO_WIDTH)
                } else {
                    retriever.extractMetadata(METADATA_KEY_VIDEO_HEIGHT)
                }

                if (width != null) {
                    obj.put("width", width.toInt())
                } else {
                    obj.put("width", 0)
                }

                // Frame rate is not available from the retriever, so the track formats are
                // scanned. If several video tracks carry a rate, the last one wins. An
                // `IOException` is only logged, so fps then defaults to 0.
                val extractor = MediaExtractor()
                try {
                    extractor.setDataSource(localFileAbsolutePath)
                    for (i in 0 until extractor.trackCount) {
                        val mediaFormat = extractor.getTrackFormat(i)
                        val mime = mediaFormat.getString(MediaFormat.KEY_MIME)

                        if (mime?.startsWith("video") == true) {
                            if (mediaFormat.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                                obj.put(
                                    "fps",
                                    mediaFormat.getInteger(MediaFormat.KEY_FRAME_RATE)
                                )
                            }
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                } finally {
                    extractor.release()
                }

                if (!obj.has("fps")) {
                    obj.put("fps", 0)
                }

                // Metadata bitrate is in bits per second and is turned into whole kilobits:
                // 1500000 gives 1500. This key is omitted when the metadata is absent.
                val bitRate = retriever.extractMetadata(METADATA_KEY_BITRATE)
                if (bitRate != null) {
                    obj.put("bitrate", bitRate.toInt() / 1000)
                }

                obj.put("errMsg", "getVideoInfo:ok")

                callback.onSuccess(obj)
            } catch (e: Throwable) {
                callback.onFail(
                    apiFail(
                        "getVideoInfo",
                        "can‘t get info from video File"
                    )
                )
            } finally {
                retriever.release()
            }
        } else {
            callback.onFail(
                apiFail(
                    "getVideoInfo",
                    "src path not be supported"
                )
            )
        }
    }

    private fun showLoadingDialog(@StringRes tip: Int) {
        // Any previous dialog is dismissed first, so at most one loading dialog is ever showing.
        dismissLoadingDialog()
        loadingDialog = LoadingDialog(activity, host.appConfig)
            .setTip(tip)
            .apply { show() }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        callback: ICallback
    ) {
        // Any result other than OK, including a user cancel, is reported as a cancellation,
        // whatever the request code.
        if (resultCode != Activity.RESULT_OK) {
            callback.cancelAsFail()
            return
        }
        when (requestCode) {
            REQUEST_CODE_CHOOSE_VIDEO -> {
                if (data == null) {
                    callback.onFail()
                    return
                }
                val uri: Uri?
                val clipData = data.clipData
                // With multiple selection the URIs arrive in `clipData`. Only the first non-null
                // item is used. Without `clipData` the single URI is in `data`.
                if (clipData != null) {
                    val itemCount = clipData.itemCount
                    if (itemCount < 1) {
                        callback.onFail()
                        return
                    }
                    val item = (0 until itemCount)
                        .mapNotNull { clipData.getItemAt(it) }
                        .firstOrNull { true }
                    if (item == null) {
                        callback.onFail()
                        return
                    }
                    uri = item.uri
                } else {
                    uri = data.data
                }
                var path = FileUtils2.getPath(activity, uri)
                // Both a URI and a resolvable file path are required. The URI is used for reading
                // the content and the path is used for naming and fallback.
                if (uri == null || TextUtils.isEmpty(path)) {
                    callback.onFail()
                    return
                }

                // Append the extension when the resolved path has none
                val fileInfo = if (path?.contains('.') != true) {
                    // For example, a resolved "/x/clip" whose content type gives the extension mp4
                    // becomes "/x/clip.mp4". The extension later shapes the temp file name.
                    val filePath =
                        "$path.${FileUtils2.getExtension(activity, uri)}"
                    FileInfo(uri, filePath)
                } else {
                    FileInfo(uri, path)
                }

                // Copying or compressing and frame extraction run off the main thread, in order
                // with other selections.
                executor.execute {
                    handleSelectedVideo(fileInfo, callback)
                }
            }
            REQUEST_CODE_CAPTURE_VIDEO -> {
                // The capture result carries the recorded file's path. A null result means nothing
                // usable was recorded.
                val result = PhotoResultParser.fromIntent(data)
                if (result == null) {
                    callback.onFail()
                    return
                }

                val originFile = File(result.path)

                // From Android N on, the file is exposed through `FileUtils2.getUriForFile`, and
                // older versions use a plain file URI. Either way the URI is later opened through
                // the content resolver.
                val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    FileUtils2.getUriForFile(activity, originFile)
                } else {
                    Uri.fromFile(originFile)
                }
                fileInfo = FileInfo(uri, originFile.absolutePath)

                executor.execute {
                    handleSelectedVideo(fileInfo!!, callback)
                }
            }
        }
    }

    /**
     * The temp name comes from a hash of the source path, so choosing the same file again
     * overwrites the same temp copy and cover. The work runs inside an `AsyncChain` whose start
     * and completion hooks show and dismiss the loading dialog. The resulting JSON, or any thrown
     * error, goes to the `ChooseVideoSuccess` or `ChooseVideoFailure` handlers.
     */
    private fun handleSelectedVideo(
        info: FileInfo,
        callback: ICallback
    ) {
        val uri = info.uri
        val path = info.path
        if (uri == null || TextUtils.isEmpty(path)) {
            callback.onFail()
            return
        }

        AsyncChain.create {
            val hashVal = HashUtil2.hash("chooseVideo_$path")
            val tempFilePath = "tmp_$hashVal${FileUtils2.getDotExtension(path)}"
            val dirForWrite = tempDirProvider.dirForWrite
            val destFile = File(dirForWrite, tempFilePath)
            // Either the compressor or the stream copy decides `success`. A missing source becomes
            // an `IllegalStateException`, so it leaves the chain body as an error rather than a
            // result.
            val success =
                try {
                    if (compressed) {
                        VideoCompressor.compress(
                            context,
                            VideoCompressConfig.Companion.fromUri(
                                context,
                                uri,
                                destFile.absolutePath
                            )
                        ).startSync()
                    } else {
                        FileUtils2.copyStream(
                            contentResolver.openInputStream(uri),
                            destFile.absolutePath
                        )
                    }
                } catch (e: FileNotFoundException) {
                    throw IllegalStateException(e)
                }

            val videoUrl = if (success) {
                "finfile://$tempFilePath"
            } else {
                "file:$path"
            }
            retriever.setDataSource(if (success) destFile.absolutePath else path)
            // A negative time lets the platform choose a representative frame. The reported width
            // and height come from this frame, not from the metadata, and are 0 when no frame is
            // returned.
            val bitmap = retriever.getFrameAtTime(-1L)
            val width = bitmap?.width.orZero()
            val height = bitmap?.height.orZero()
            // The cover is stored at a quarter of each dimension, so a 1920x1080 frame is saved as
            // 480x270. It shares the video's hash, and the path is empty when no frame was
            // available.
            val smallerBitmap =
                bitmap?.let { Bitmap.createScaledBitmap(it, width / 4, height / 4, false) }
            val coverFileName = "tmp_$hashVal.png"
            smallerBitmap?.let {
                FileUtils2.saveBitmap(File(dirForWrite, coverFileName), it, Bitmap.CompressFormat.PNG, 50)
            }
            val coverImagePath = if (smallerBitmap != null) "finfile://$coverFileName" else ""

            val obj = JSONObject()
            try {
                obj.put("tempFilePath", videoUrl)
                obj.put("coverImagePath", coverImagePath)
                // Milliseconds are turned into whole seconds by integer division: 12345 gives 12.
                // Missing metadata gives 0.
                obj.put(
                    "duration",
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                        ?.toInt().orZero() / 1000
                )
                obj.put("size", FileUtils2.getFileSize(destFile.absolutePath))
                obj.put("width", width)
                obj.put("height", height)
            } catch (e: Throwable) {
                throw IllegalStateException(e)
            }
            obj
        }.setStart {
            // The loading text tells the user whether compression or plain loading is under way,
            // using the same flag as the chain body.
            showLoadingDialog(if (compressed) R.string.fin_applet_compress_video_tip else R.string.fin_applet_loading_tip)
        }.onSuccess(ChooseVideoSuccess(callback))
            .onError(ChooseVideoFailure(callback))
            .onComplete { dismissLoadingDialog() }
            .start()
    }

    override fun apis(): Array<String> {
        // These names must stay in step with the branches of `invoke`. An event listed here but
        // not handled there gets no callback.
        return arrayOf(
            "chooseVideo",
            "previewVideo",
            "saveVideoToPhotosAlbum",
            "compressVideo",
            "exitPictureInPicture",
            "getVideoInfo"
        )
    }

    private fun previewVideo(param: JSONObject?, callback: ICallback) {
        if (param == null || ExtJsonChecker.isInvalid(param)) {
            callback.onFail()
            return
        }
        var urlStr = param.optString("url", "")
        if (TextUtils.isEmpty(urlStr)) {
            FLog.w(TAG, "urls is null")
            callback.onFail()
            return
        }
        val autoPlay = param.optBoolean("autoplay", false)
        if (urlStr.startsWith("finfile://")) {
            val path =
                AbsAppletDirProvider.convertFinFilePath(activity, appConfig, urlStr, true)
            if (path == null) {
                callback.onFail(apiFail("previewVideo", "url not exist"))
                return
            }
            val file = File(path)
            if (!file.exists()) {
                FLog.d(TAG, "The url($urlStr) is not exists.")
                callback.onFail(apiFail("previewVideo", "url not exist"))
                return
            }
            urlStr = path
        } else if (!urlStr.isRemoteAddress()) {
            // 小程序源文件（非开发者存储区域）
            var filePath: String? = null
            // Files shipped with the applet package are checked first. Any other local path is
            // accepted only if it exists inside the applet's own directories.
            val miniAppSourcePendingFile = appConfig.getMiniAppSourcePendingFile(activity, urlStr)
            if (miniAppSourcePendingFile != null && miniAppSourcePendingFile.exists()) {
                filePath = miniAppSourcePendingFile.absolutePath
            } else {
                val file = File(urlStr)
                if (file.exists() && isInAppletDir(file)) {
                    filePath = file.absolutePath
                }
            }
            if (filePath == null) {
                callback.onFail(apiFail("previewVideo", "url not exist"))
                return
            }
            urlStr = filePath
        }
        val urlData = arrayListOf<MediaViewerData>().apply {
            add(MediaViewerData(2, urlStr).apply { this.autoPlay = autoPlay })
        }

        // Success is reported as soon as the viewer is launched, not when playback ends.
        activity.startMediaViewerActivity(
            host.appId,
            urlData,
            0,
            storeDirProvider.dirForWrite.absolutePath
        )
        callback.onSuccess(null)
    }

    /**
     * Canonical paths resolve ".." and symlinks before the prefix test, so "tmp/../other" does not
     * pass as inside "tmp". The appended separator stops a sibling such as "tmpX" from matching
     * "tmp". An `IOException` during resolution counts as outside.
     */
    private fun isInAppletDir(file: File): Boolean {
        return try {
            val target = file.canonicalFile.path
            listOf(tempDirProvider.dirForWrite, storeDirProvider.dirForWrite).any { dir ->
                val base = dir.canonicalFile.path
                target == base || target.startsWith(base + File.separator)
            }
        } catch (e: IOException) {
            false
        }
    }

    private fun compressVideo(param: JSONObject, callback: ICallback) {
        try {
            // `getString` throws when `src` is missing. The outer catch then turns that into an
            // apiFail carrying the exception.
            val fileSrc = param.getString("src")
            val quality = param.optString("quality")

            val originFile: File? = if (fileSrc.startsWith("finfile://")) {
                val src = AbsAppletDirProvider.convertFinFilePath(context, appConfig, fileSrc)
                File(src)
            } else {
                // do not process other protocol
                null
            }
            if (originFile == null || !originFile.exists()) {
                callback.onFail(
                    apiFail(
                        "compressVideo",
                        "src path not be supported"
                    )
                )
                return
            }
            // Hashing the absolute path gives a stable temp name, so compressing the same source
            // again overwrites the earlier output.
            val hashVal = HashUtil2.hash(originFile.absolutePath)
            val tempFileName = "tmp_$hashVal" + "." + originFile.extension
            val tmpFile = File(tempDirProvider.dirForWrite, tempFileName)
            // Three modes apply. A named `quality` picks a preset, and an unknown name gets the
            // same values as "high". Explicit `bitrate`, `fps` or `resolution` values build a
            // custom config. With neither, the original file is returned unchanged.
            val configBuilder = if (!quality.isNullOrEmpty()) {
                when (quality) {
                    "high" -> VideoCompressConfig.Companion.qualityBuilder(originFile.absolutePath)
                        .setResolution(0.8f)
                        .setBitrate(1280000)
                        .setFrameRate(25)
                    "medium" -> VideoCompressConfig.Companion.qualityBuilder(originFile.absolutePath)
                        .setResolution(0.5f)
                        .setBitrate(1000000)
                        .setFrameRate(25)
                    "low" -> VideoCompressConfig.Companion.qualityBuilder(originFile.absolutePath)
                        .setResolution(0.3f)
                        .setBitrate(650000)
                        .setFrameRate(25)
                    else -> VideoCompressConfig.Companion.qualityBuilder(originFile.absolutePath)
                        .setResolution(0.8f)
                        .setBitrate(1280000)
                        .setFrameRate(25)
                }
            } else if (param.has("bitrate") || param.has("fps") || param.has("resolution")) {
                // A missing key reads as -1. Only positive values are applied, and a request with
                // none positive fails as invalid. Bitrate arrives in kilobits: 800 becomes 800000.
                val bitrate = param.optInt("bitrate", -1)
                val fps = param.optInt("fps", -1)
                val resolution = param.optDouble("resolution", -1.0).toFloat()
                if (bitrate <= 0 && fps <= 0 && resolution <= 0) {
                    callback.onFail(apiFail("compressVideo", "Invalid data"))
                    return
                } else {
                    VideoCompressConfig.Companion.builder(originFile.absolutePath).apply {
                        if (bitrate > 0) {
                            setBitrate(bitrate * 1000)
                        }
                        if (fps > 0) {
                            setFrameRate(fps)
                        }
                        if (resolution > 0) {
                            setResolution(resolution)
                        }
                    }
                }
            } else {
                // No compression options were given, so the source's own name and its size in
                // whole kilobytes are returned. For example, 2047 bytes gives 1.
                val obj = JSONObject().apply {
                    put("tempFilePath", "finfile://${originFile.name}")
                    put("size", originFile.length() / 1024)
                }
                callback.onSuccess(obj)
                return
            }
            // The output path is set only after a builder mode is chosen, so all three presets and
            // the custom builder write to the same temp file.
            val config = configBuilder.setOutputPath(tmpFile.absolutePath).build()
            val task = VideoCompressor.compress(context, config)
            // The dialog's lifetime follows the task: it is shown on start and dismissed on
            // finish, whether the task succeeds or fails.
            task.onStart {
                showLoadingDialog(R.string.fin_applet_compress_video_tip)
            }
                .onSuccess(CompressSuccessHandler(callback))
                .onFail(CompressErrorHandler(callback))
                .onFinish { dismissLoadingDialog() }
                .start()
        } catch (t: Throwable) {
            t.printStackTrace()
            callback.onFail(apiFail("compressVideo", t))
        }
    }

    private fun chooseFromAlbum(
        event: String,
        param: JSONObject,
        callback: ICallback
    ) {
        // The lambda assigns `compressed` from the param's `compressed` flag, which
        // `handleSelectedVideo` reads once the picked video comes back. Launch failures are
        // reported through `FailCallback` under this event name.
        MediaPickerLauncher.pickVideo(
            activity,
            false,
            REQUEST_CODE_CHOOSE_VIDEO,
            { compressed = param.optBoolean("compressed") },
            FailCallback(callback, event)
        )
    }

    private fun exitPictureInPicture(callback: ICallback) {
        val resp = JSONObject()
        // Closing windows happens only when a picture-in-picture window is active. Otherwise the
        // call fails with errno 1107007 and an explanatory message.
        if (PlayerWindowManager.isInPipMode(host)) {
            PlayerWindowManager.closeAllPipMode(host)
            resp.put("errMsg", "exitPictureInPicture:ok")
            resp.put("errno", 0)
            callback.onSuccess(resp)
        } else {
            resp.put("errMsg", "exitPictureInPicture:fail:not in picture in picture mode now")
            resp.put("errno", 1107007)
            callback.onFail(resp)
        }
    }

    private fun chooseFromCamera(event: String, param: JSONObject, callback: ICallback) {
        // The `scope.camera` check goes through `AuthCheck`, which receives this module, the
        // params and the callback so it can carry on the capture once the scope is decided.
        val scopeManager = AppletScopeManager(activity, host.appId)
        val scopeRequest = ScopeRequest()
        scopeRequest.addScope("scope.camera")
        scopeManager.requestScope(
            host,
            scopeRequest,
            AuthCheck(
                this, param,
                scopeManager,
                host.appId, callback, event
            )
        )
    }

    companion object {
        private const val TAG = "VideoModule"
        /**
         * These codes tell the two flows apart in `onActivityResult`. A result with any other code
         * gets no callback.
         */
        private const val REQUEST_CODE_CHOOSE_VIDEO = 1019
        private const val REQUEST_CODE_CAPTURE_VIDEO = 1020
    }

    /**
     * A single `sourceType` entry skips the sheet: "album" opens the album, and any other value
     * opens the camera. With several entries, each known entry becomes a menu item whose id is its
     * index, and unknown ones are dropped. A cancel item gets id `typeCount`. Empty or missing
     * `sourceType` fails at once.
     */
    private fun showSourceSheet(event: String, param: JSONObject?, callbackContext: ICallback) {
        if (param == null || ExtJsonChecker.isInvalid(param)) {
            callbackContext.onFail()
            return
        }
        val sourceType = param.optJSONArray("sourceType")
        if (sourceType == null) {
            callbackContext.onFail()
            return
        }
        val typeCount = sourceType.length()
        if (typeCount < 1) {
            callbackContext.onFail()
            return
        }

        if (typeCount == 1) {
            when (sourceType.optString(0)) {
                "album" -> chooseFromAlbum(event, param, callbackContext)
                else -> chooseFromCamera(event, param, callbackContext)
            }
            return
        }

        val menuItems = mutableListOf<MenuItem>()
        var typeIndex = 0
        while (typeIndex < typeCount) {
            when (sourceType.optString(typeIndex)) {
                "album" -> menuItems.add(
                    BottomSheetMenuItem(context, typeIndex, activity.getString(R.string.fin_applet_album), null)
                )
                "camera" -> menuItems.add(
                    BottomSheetMenuItem(context, typeIndex, activity.getString(R.string.fin_applet_camera), null)
                )
            }
            ++typeIndex
        }

        menuItems.add(BottomSheetMenuItem(context, typeCount, activity.getString(R.string.fin_applet_cancel), null))

        val sheetStyle = ThemeModeUtil.getBottomSheetStyle(host.finAppConfig.uiConfig, activity)
        val sheet = BottomSheet.Builder(activity, sheetStyle).setMenuItems(menuItems)
            .setListener(object : BottomSheetListener {

                private var selected = false
                override fun onSheetShown(bottomSheet: BottomSheet, o: Any?) {}

                override fun onSheetItemSelected(bottomSheet: BottomSheet, item: MenuItem, o: Any?) {
                    if (selected) return
                    val itemTitle = item.title.toString()
                    // The choice is matched by the item's title text, not by its id, so the titles
                    // here must use the same string resources as the menu items.
                    if (itemTitle == activity.getString(R.string.fin_applet_album)) {
                        chooseFromAlbum(event, param, callbackContext)
                    } else if (itemTitle == activity.getString(R.string.fin_applet_camera)) {
                        chooseFromCamera(event, param, callbackContext)
                    } else {
                        callbackContext.cancelAsFail()
                    }
                    // The `selected` guard gives exactly one callback per sheet. Repeated taps are
                    // ignored, and a dismissal after a choice does not also report a cancel.
                    selected = true
                }

                override fun onSheetDismissed(bottomSheet: BottomSheet, o: Any?, i: Int) {
                    // Dismissing the sheet without choosing, for example by tapping outside it, is
                    // reported as a cancellation.
                    if (!selected) callbackContext.cancelAsFail()
                }
            })

        sheet.show()
    }

    private fun requestChooseScope(
        event: String,
        param: JSONObject,
        scopeManager: AppletScopeManager,
        scopeRequest: ScopeRequest,
        callbackContext: ICallback
    ) {
        // The system write-storage permission is requested next, with three outcomes. If granted,
        // `AuthorizeAction` records the scope and runs `SaveVideoAction`. If denied,
        // `DeniedScopeHandler` reports failure for this event. If disabled, `DisableScopeAction`
        // handles it.
        activity.withWriteStoragePermissionsCompat(
            AuthorizeAction(
                scopeManager,
                scopeRequest,
                SaveVideoAction(this, param, callbackContext)
            ), DeniedScopeHandler(
                scopeManager,
                scopeRequest,
                callbackContext,
                event
            ), DisableScopeAction(scopeManager, scopeRequest, callbackContext, event)
        )
    }

}
