/*
 * Serves the applet "chooseMedia" call, which picks images or videos from the album or the camera
 * and reports them as temp-file entries. handleChooseMedia reads the call options and then opens
 * the picker or the camera directly, or offers both in a bottom sheet. The result comes back
 * through onActivityResult under REQ_PICK_MIX or REQ_CAPTURE_CAMERA, where the returned Uris
 * become FileInfo entries handed to processSelected on a single-thread executor. processSelected
 * copies each entry into the applet temp dir through buildImageResult or buildVideoResult,
 * compressing it unless only "original" was asked for, and reports "type" and "tempFiles".
 * compressEnabled and maxCount are set by handleChooseMedia and read later by the result path, so
 * each activity result uses the options of the most recent chooseMedia call.
 */
package com.syvonix.lib.applet.api.media

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.view.MenuItem

import androidx.fragment.app.FragmentActivity

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.cancelAsFail
import com.syvonix.lib.applet.appletdir.AppletTempDirProvider
import com.syvonix.lib.applet.externallib.bottomsheet.BottomSheet
import com.syvonix.lib.applet.externallib.bottomsheet.BottomSheetListener
import com.syvonix.lib.applet.externallib.bottomsheet.menu.BottomSheetMenuItem
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.model.FileInfo
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest
import com.syvonix.lib.applet.modules.ext.compressImageToTargetSize
import com.syvonix.lib.applet.modules.ext.ensureDirectory
import com.syvonix.lib.applet.modules.ext.fixImageOrientation
import com.syvonix.lib.applet.modules.ext.exifRotation
import com.syvonix.lib.applet.modules.ext.orZero
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.media.camera.result.PhotoResultParser
import com.syvonix.lib.applet.utils.AsyncChain
import com.syvonix.lib.applet.utils.FileUtils2
import com.syvonix.lib.applet.utils.HashUtil
import com.syvonix.lib.applet.utils.MediaPickerLauncher
import com.syvonix.lib.applet.utils.ThemeModeUtil
import com.syvonix.lib.applet.video.compress.VideoCompressConfig
import com.syvonix.lib.applet.video.compress.VideoCompressor
import com.syvonix.lib.applet.widget.LoadingDialog

import java.io.File
import java.util.concurrent.Executors

import org.json.JSONArray
import org.json.JSONObject

class MediaModule(private val host: Host) : BaseApi(host.activity) {

    companion object {
        private const val TAG = "MediaModule"
        /**
         * Request codes given to MediaPickerLauncher and matched again in onActivityResult to tell
         * picker results from camera results.
         */
        private const val REQ_PICK_MIX = 1021
        private const val REQ_CAPTURE_CAMERA = 1022
    }

    val activity: FragmentActivity = host.activity

    private var loadingDialog: LoadingDialog? = null

    /**
     * One worker thread runs every processSelected call and the final retriever release in
     * submission order, so the release queued in onDestroy comes after every task already
     * submitted.
     */
    private val executor = Executors.newSingleThreadExecutor()

    private val contentResolver by lazy { activity.contentResolver }

    /**
     * One retriever is shared by all video results: each call points it at a new source with
     * setDataSource, and onDestroy releases it.
     */
    private val retriever = MediaMetadataRetriever()

    /**
     * Set only for camera captures; picker results build their FileInfo list directly.
     */
    private var selectedFile: FileInfo? = null

    val tempDirProvider by lazy { AppletTempDirProvider.createByAppConfig(activity, host.appConfig) }

    /**
     * Both fields are overwritten by each chooseMedia call. A count of 0 or below turns off the
     * truncation in processSelected.
     */
    private var compressEnabled = false
    private var maxCount = 0

    /**
     * Only "chooseMedia" is handled; any other event fails with no payload.
     */
    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        FLog.d(TAG, "invoke event=$event param=$param callback=$callback")
        when (event) {
            "chooseMedia" -> {
                handleChooseMedia(event, param, callback)
            }
            else -> callback.onFail()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ICallback) {
        // Any non-OK result, such as the user backing out of the picker or camera, is reported as
        // a cancellation before the request code is looked at.
        if (resultCode != Activity.RESULT_OK) {
            callback.cancelAsFail()
            return
        }
        when (requestCode) {
            REQ_PICK_MIX -> {
                if (data == null) {
                    callback.onFail()
                    return
                }
                val clipData = data.clipData
                // A multi-select picker returns its items in clipData, while a single pick returns
                // only data.data.
                val fileList = if (clipData == null) {
                    val uri = data.data
                    // The path may be null. In that case the entry is kept, but buildImageResult
                    // and buildVideoResult return null for it, so it is left out of tempFiles.
                    var path = FileUtils2.getPath(activity, uri)
                    // Append an extension when the resolved path has none
                    if (path != null && !path.contains('.')) {
                        // A dot is inserted between the extensionless path and the resolved
                        // extension. Multi-select items further down are not given this step.
                        path = "$path.${FileUtils2.getExtension(activity, uri)}"
                    }
                    listOf(FileInfo(data.data, path))
                } else {
                    val itemCount = clipData.itemCount
                    val mediaList = ArrayList<FileInfo>(itemCount)
                    for (index in 0 until itemCount) {
                        val item = clipData.getItemAt(index)
                        val uri = item.uri
                        mediaList.add(FileInfo(uri, FileUtils2.getPath(activity, uri)))
                    }
                    mediaList
                }
                // Copying and compressing run on the worker thread, off the main thread that
                // delivers the activity result.
                executor.execute {
                    processSelected(fileList, callback)
                }
            }
            REQ_CAPTURE_CAMERA -> {
                val photo = PhotoResultParser.fromIntent(data)
                if (photo == null) {
                    callback.onFail()
                    return
                }
                val file = File(photo.path)
                val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    FileUtils2.getUriForFile(activity, file)
                } else {
                    Uri.fromFile(file)
                }
                selectedFile = FileInfo(uri, file.absolutePath)
                executor.execute {
                    processSelected(listOf(selectedFile), callback)
                }
            }
            else -> callback.cancelAsFail()
        }
    }

    override fun apis(): Array<String> {
        return arrayOf("chooseMedia")
    }

    /**
     * isShutdown keeps a second onDestroy from submitting to a stopped executor. shutdown still
     * lets queued work, including the release, finish.
     */
    override fun onDestroy() {
        hideLoading()
        if (!executor.isShutdown) {
            executor.execute { retriever.release() }
            executor.shutdown()
        }
    }

    private fun hideLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * Returns null when the uri or path is missing. Otherwise the video is copied or compressed
     * into the temp dir, a quarter-size frame is saved as a PNG thumbnail, and the duration, size
     * and frame dimensions are reported. Exceptions are logged and rethrown to the caller.
     */
    private fun buildVideoResult(file: FileInfo): JSONObject? {
        val uri = file.uri
        var path = file.path
        if (uri == null || path.isNullOrEmpty()) {
            return null
        }
        try {
            val result = JSONObject()

            // The temp name comes from a hash of the source path, so picking the same path again
            // writes over the earlier copy. The "chooseVideo_" prefix keeps it apart from image
            // copies of the same path.
            val originHash = HashUtil.hash("chooseVideo_$path")
            val dirForWrite = tempDirProvider.dirForWrite
            val tempVideo = File(dirForWrite, "tmp_$originHash${FileUtils2.getExtension(path)}")
            tempVideo.parentFile.ensureDirectory()
            val videoSuccess = if (compressEnabled) {
                VideoCompressor.compressVideo(context, VideoCompressConfig.build(context, uri, tempVideo.absolutePath)).isSuccess
            } else {
                FileUtils2.writeToFile(contentResolver.openInputStream(uri), tempVideo.absolutePath)
            }

            path = if (videoSuccess) {
                "finfile://${tempVideo.name}"
            } else {
                "file:$path"
            }

            // Metadata and the frame are read from the temp copy, or from the source file when
            // copying or compressing failed.
            retriever.setDataSource(if (videoSuccess) tempVideo.absolutePath else file.path!!)
            // A negative time lets the retriever return any representative frame. When no frame
            // can be decoded, width and height fall back to 0 and no thumbnail is written.
            val videoFrameAtTime = retriever.getFrameAtTime(-1L)
            val width = videoFrameAtTime?.width.orZero()
            val height = videoFrameAtTime?.height.orZero()
            var frame = videoFrameAtTime
            // The thumbnail is a quarter of the frame size
            frame = frame?.let {
                // For example, a 1920x1080 frame gives a 480x270 thumbnail, using integer
                // division.
                Bitmap.createScaledBitmap(it, width / 4, height / 4, false)
            }
            val tempFile = File(dirForWrite, "tmp_${originHash}.png")

            frame?.let { FileUtils2.saveBitmap(tempFile, it, Bitmap.CompressFormat.PNG, 50) }
            // Without a frame the thumbnail path is reported as an empty string rather than left
            // out.
            val thumbFileUrl = if (frame != null) "finfile://${tempFile.name}" else ""
            result.put("tempFilePath", path)
            result.put("thumbTempFilePath", thumbFileUrl)
            // The duration metadata is in milliseconds and is cut to whole seconds, so "12500"
            // becomes 12. Missing metadata gives 0.
            result.put("duration", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toInt().orZero() / 1000)
            result.put("size", FileUtils2.getFileSize(tempVideo.absolutePath))
            result.put("width", width)
            result.put("height", height)
            result.put("fileType", "video")
            return result
        } catch (e: Exception) {
            FLog.e(TAG, "chooseVideo assemble result exception!")
            throw e
        }
    }

    private fun showLoadingDialog(msgId: Int) {
        // Any earlier dialog is dismissed first, so at most one dialog is held and dismissed by
        // hideLoading.
        hideLoading()

        loadingDialog = LoadingDialog(activity, host.appConfig).setTip(msgId)
        loadingDialog?.show()
    }

    /**
     * Copies the picked image into the temp dir under a hash of its path. When the copy fails, the
     * source path with a "file:" prefix and the source file's size are reported instead. Returns
     * null when the uri or path is missing or blank.
     */
    private fun buildImageResult(file: FileInfo): JSONObject? {
        val uri = file.uri
        var path = file.path

        if (uri == null || path.isNullOrBlank()) {
            return null
        }
        val result = JSONObject()
        val originHash = HashUtil.hash("chooseImage_$path")
        var tempImageFile = File(tempDirProvider.dirForWrite, "tmp_$originHash${FileUtils2.getExtension(path)}")
        val imageSuccess = FileUtils2.writeToFile(contentResolver.openInputStream(uri), tempImageFile.absolutePath)
        if (imageSuccess) {
            if (compressEnabled) {
                // Compression drops EXIF data, so the rotation is read first and applied afterwards
                val exifRotation = tempImageFile.exifRotation
                // compressImageFile rewrites the file in place and returns the same File, so the
                // orientation fix targets the compressed copy.
                tempImageFile = compressImageFile(tempImageFile)
                fixImageOrientation(tempImageFile.absolutePath, tempImageFile.absolutePath, exifRotation)
            }
            path = "finfile://${tempImageFile.name}"
            result.put("tempFilePath", path)
            result.put("size", FileUtils2.getFileSize(tempImageFile.absolutePath))
            result.put("fileType", "image")
        } else {
            result.put("tempFilePath", "file:$path")
            result.put("size", FileUtils2.getFileSize(path))
            result.put("fileType", "image")
        }
        return result
    }

    /**
     * Picks the output format from the extension, compared without regard to case so "IMG.JPG"
     * counts as JPEG. The target is 409600 bytes (400 × 1024). Blank or other extensions, such as
     * gif, leave the file unchanged.
     */
    private fun compressImageFile(file: File): File {
        val ext = FileUtils2.getFileExtension(file.name)
        if (ext.isBlank()) {
            return file
        }
        if (ext.endsWith("png", true)) {
            compressImageToTargetSize(file.absolutePath, file.absolutePath, Bitmap.CompressFormat.PNG, 409600L)
        } else if (ext.endsWith("jpg", true) || ext.endsWith("jpeg", true)) {
            compressImageToTargetSize(file.absolutePath, file.absolutePath, Bitmap.CompressFormat.JPEG, 409600L)
        }
        return file
    }

    private fun handleChooseMedia(event: String, param: JSONObject, callback: ICallback) {
        FLog.d(TAG, "chooseMedia event=$event param=$param")

        // The count defaults to 9. It later limits how many results processSelected keeps, and
        // when greater than 1 it enables multi-select in the picker.
        maxCount = param.optInt("count", 9)
        val mediaTypeJson = param.optJSONArray("mediaType")
        // A missing mediaType or sourceType falls back to offering both kinds, and a missing
        // sizeType leaves compression on.
        val mediaType = if (mediaTypeJson != null) {
            ArrayList<String>(mediaTypeJson.length()).also {
                for (i in 0 until mediaTypeJson.length()) {
                    it.add(mediaTypeJson.optString(i))
                }
            }
        } else {
            listOf("image", "video")
        }
        val sourceTypeJson = param.optJSONArray("sourceType")
        val sourceType = if (sourceTypeJson != null) {
            ArrayList<String>(sourceTypeJson.length()).also {
                for (i in 0 until sourceTypeJson.length()) {
                    it.add(sourceTypeJson.optString(i))
                }
            }
        } else {
            listOf("album", "camera")
        }
        // maxDuration defaults to 10 and is passed unchanged to the camera launcher.
        var maxDuration = param.optInt("maxDuration", 10)
        val sizeTypeJson = param.optJSONArray("sizeType")
        val sizeType = if (sizeTypeJson != null) {
            ArrayList<String>(sizeTypeJson.length()).also {
                for (i in 0 until sizeTypeJson.length()) {
                    it.add(sizeTypeJson.optString(i))
                }
            }
        } else {
            null
        }
        // Only a sole "original" size type turns compression off
        compressEnabled = !(sizeType?.size == 1 && sizeType[0] == "original")
        val camera = param.optString("camera", "back")

        // With a single source, "album" opens the picker and any other value, even an unknown one,
        // launches the camera.
        if (sourceType.size == 1) {
            if (sourceType[0] == "album") {
                openPicker(event, mediaType, maxCount, callback)
            } else {
                launchCamera(event, mediaType, maxDuration, camera, callback)
            }
        } else {
            // Item ids are positions in sourceType and the cancel item takes id sourceType.size.
            // Unknown source strings get no item, but the cancel item is always added.
            val menuItems = mutableListOf<MenuItem>()
            sourceType.forEachIndexed { index, type ->
                if (type == "album") {
                    menuItems.add(BottomSheetMenuItem(activity, index, activity.getString(R.string.fin_applet_album), null))
                } else if (type == "camera") {
                    menuItems.add(BottomSheetMenuItem(activity, index, activity.getString(R.string.fin_applet_camera), null))
                }
            }
            menuItems.add(BottomSheetMenuItem(activity, sourceType.size, activity.getString(R.string.fin_applet_cancel), null))
            val sheetStyle = ThemeModeUtil.getBottomSheetStyle(host.finAppConfig.uiConfig, activity)
            BottomSheet.Builder(activity, sheetStyle).setMenuItems(menuItems).setListener(object : BottomSheetListener {
                // Guards against handling more than one selection and against failing after a selection
                private var hasSelected = false
                override fun onSheetShown(bottomSheet: BottomSheet, payload: Any?) {
                }

                override fun onSheetItemSelected(bottomSheet: BottomSheet, menuItem: MenuItem, `object`: Any?) {
                    if (hasSelected) {
                        return
                    }
                    val title = menuItem.title.toString()
                    // The choice is made by comparing titles, not ids, so the titles must match
                    // the strings used to build the items. The cancel item falls into the else
                    // branch.
                    when {
                        title == activity.getString(R.string.fin_applet_album) -> openPicker(event, mediaType, maxCount, callback)
                        title == activity.getString(R.string.fin_applet_camera) -> launchCamera(event, mediaType, maxDuration, camera, callback)
                        else -> {
                            callback.cancelAsFail()
                        }
                    }
                    // Set after dispatch so that the dismiss that follows a selection does not
                    // report a second, cancelling result.
                    hasSelected = true
                }

                override fun onSheetDismissed(bottomSheet: BottomSheet, `object`: Any?, dismissEvent: Int) {
                    if (!hasSelected) {
                        callback.cancelAsFail()
                    }
                }
            }).show()
        }
    }

    /**
     * Maps the media types to a MIME set. Unknown strings are ignored, and duplicates such as
     * "image" plus "mix" collapse. An empty set fails the call. Two MIME types open the mixed
     * picker, and a single one opens the image or video picker.
     */
    private fun openPicker(event: String, list: List<String>, count: Int, callback: ICallback) {
        val mediaTypeList = mutableSetOf<String>()
        list.forEach {
            when(it) {
                "image" -> mediaTypeList.add("image/*")
                "video" -> mediaTypeList.add("video/*")
                "mix" -> mediaTypeList.addAll(listOf("image/*", "video/*"))
            }
        }
        val errCallback: () -> Unit = {
            callback.onFail(event.apiFail())
        }
        if (mediaTypeList.isEmpty()) {
            errCallback()
            return
        }
        val mediaTypeCount = mediaTypeList.size
        if (mediaTypeCount > 1) {
            MediaPickerLauncher.pickMixed(activity, count > 1, REQ_PICK_MIX, null, errCallback)
        } else {
            when (mediaTypeList.first()) {
                "image/*" -> {
                    MediaPickerLauncher.pickImage(activity, count > 1, REQ_PICK_MIX, null, errCallback)
                }
                else -> {
                    MediaPickerLauncher.pickVideo(activity, count > 1, REQ_PICK_MIX, null, errCallback)
                }
            }
        }
    }

    /**
     * The camera is launched only after the applet is granted "scope.camera". A denial is reported
     * as a cancellation.
     */
    private fun launchCamera(event: String, list: List<String>, maxDuration: Int, camera: String, callback: ICallback) {
        val appId = host.appId
        val scopeManager = AppletScopeManager(context, appId)
        val scopeRequest = ScopeRequest()
        scopeRequest.addScope("scope.camera")
        scopeManager.requestScope(host, scopeRequest) { isGranted ->
            // The captured media comes back through onActivityResult with REQ_CAPTURE_CAMERA
            if (isGranted) {
                MediaPickerLauncher.launchCamera(activity, list, maxDuration, camera, REQ_CAPTURE_CAMERA)
            } else {
                callback.cancelAsFail()
            }
        }
    }

    /**
     * Keeps at most maxCount entries, so 12 picked items with count 9 leave the first 9. A path
     * ending in "mp4" is treated as video without a resolver lookup. Otherwise a resolver MIME
     * type containing "video" means video, and anything else is treated as an image.
     */
    private fun processSelected(list: List<FileInfo?>, callback: ICallback) {
        val fileList = JSONArray()
        val firstList = if (maxCount > 0) list.take(maxCount).iterator() else list.iterator()

        // An insertion-ordered set, so the joined "type" reads, for example, "image,video" in
        // first-seen order with no repeats.
        val typeList = mutableSetOf<String>()
        AsyncChain.create<JSONArray> {
            for (item in firstList) {
                // Null entries, and entries whose builder returns null, are skipped, so tempFiles
                // can be shorter than the selection.
                if (item != null) {
                    val path = item.path
                    if (path?.endsWith("mp4") == true) {
                        typeList.add("video")
                        buildVideoResult(item)?.let(fileList::put)
                    } else {
                        val uri = item.uri!!
                        val mimeType = contentResolver.getType(uri)
                        if (mimeType?.contains("video") == true) {
                            typeList.add("video")
                            buildVideoResult(item)?.let(fileList::put)
                        } else {
                            typeList.add("image")
                            buildImageResult(item)?.let(fileList::put)
                        }
                    }
                }
            }
            fileList
        }.setStart {
            // The tip depends only on compressEnabled, so an image-only selection with compression
            // on still shows the video compression tip.
            val resId = if (compressEnabled) {
                R.string.fin_applet_compress_video_tip
            } else {
                R.string.fin_applet_loading_tip
            }
            showLoadingDialog(resId)
        }.onSuccess {
            val result = JSONObject()
            result.put("type", typeList.joinToString(","))
            result.put("tempFiles", fileList)
            callback.onSuccess(result)
        }.onFail {
            callback.onFail()
        }.onComplete {
            // Dismisses the dialog opened in setStart.
            hideLoading()
        }.start()
    }

}
