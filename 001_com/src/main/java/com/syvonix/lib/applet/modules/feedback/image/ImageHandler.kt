/*
 * Runs a chooseImage request from start to result. chooseImage reads the source types, size type
 * and count, then opens the album picker or the camera, or shows a bottom sheet to choose between
 * them. The picker result comes back through onActivityResult, which builds FileInfo entries and
 * hands them to one background thread. assembleResult copies each image into the applet temp dir,
 * may compress it, and posts tempFilePaths, tempFiles and isOverChoose back on the UI thread.
 * compressImage and maxCount are set by chooseImage and read by assembleResult, so chooseImage
 * must run before the result arrives.
 */
package com.syvonix.lib.applet.modules.feedback.image

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.MenuItem
import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.ApiCallbacks
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.authDeny
import com.syvonix.lib.applet.api.cancelAsFail
import com.syvonix.lib.applet.api.disableAuthorized
import com.syvonix.lib.applet.api.unauthorized
import com.syvonix.lib.applet.appletdir.AppletTempDirProvider
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.externallib.bottomsheet.BottomSheet
import com.syvonix.lib.applet.externallib.bottomsheet.BottomSheetListener
import com.syvonix.lib.applet.externallib.bottomsheet.menu.BottomSheetMenuItem
import com.syvonix.lib.applet.media.camera2.MediaPickerBuilder
import com.syvonix.lib.applet.media.camera.result.PhotoResultParser
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.FinContext
import com.syvonix.lib.applet.model.FileInfo
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest
import com.syvonix.lib.applet.modules.ext.ImageUtils
import com.syvonix.lib.applet.modules.ext.StringUtils2
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.permission.askForPermissions
import com.syvonix.lib.applet.utils.FileUtils2
import com.syvonix.lib.applet.utils.HashUtil2
import com.syvonix.lib.applet.utils.MediaPickerLauncher
import com.syvonix.lib.applet.utils.ThemeModeUtil
import java.io.File
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ImageHandler(private val activity: FragmentActivity,
                   private val finContext: FinContext,
                   appConfig: AppConfig) {

    /**
     * A single thread, so results are assembled one at a time in the order they arrive.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Written only by the camera branch of onActivityResult, holding the latest captured photo.
     */
    private var fileInfo: FileInfo? = null
    private var compressImage = false
    /**
     * Set from "count" (default 9). In assembleResult a value of 0 or less means the list is not
     * cut.
     */
    private var maxCount = 0
    private val contentResolver by lazy { activity.contentResolver }
    /**
     * Built on first use from appConfig. Album copies and camera captures are both written to its
     * dirForWrite.
     */
    private val tempDirProvider by lazy { AppletTempDirProvider.createByAppConfig(activity, appConfig) }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ICallback) {
        // Any result other than RESULT_OK, including a user cancel, fails before the request code
        // is checked.
        if (resultCode != Activity.RESULT_OK) {
            callback.onFail()
            return
        }

        when (requestCode) {
            REQUEST_CODE_SELECT_MULTI_IMAGE -> {
                val intent = data
                    ?: return callback.onFail()
                // A multi-selection arrives as clipData. A single pick sets only intent.data,
                // which is wrapped in a one-item list.
                val photos = intent.clipData?.let { clipData ->
                    0.until(clipData.itemCount).map {
                        val item = clipData.getItemAt(it)
                        val uri = item.uri
                        val fileName = FileUtils2.getFileName(activity, uri)
                        FileInfo(uri, fileName)
                    }
                } ?: run {
                    val fileName = FileUtils2.getFileName(activity, intent.data)
                    listOf(FileInfo(intent.data, fileName))
                }

                executor.execute {
                    assembleResult(photos, callback)
                }
            }
            REQUEST_CAMERA -> {
                val photo = PhotoResultParser.fromIntent(data)
                if (photo == null) {
                    callback.onFail()
                    return
                }

                val file = File(photo.path)
                // On API 24 (N) and later the uri comes from FileUtils2.getUriForFile. Older
                // versions use a plain file uri.
                val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    FileUtils2.getUriForFile(activity, file)
                } else {
                    Uri.fromFile(file)
                }
                // The absolute path is kept so assembleResult can fall back to it if the copy
                // fails.
                fileInfo = FileInfo(uri, file.absolutePath)

                executor.execute {
                    assembleResult(listOf(fileInfo), callback)
                }
            }
            else -> {
                // Unknown request codes are reported through cancelAsFail.
                callback.cancelAsFail()
            }
        }
    }

    /**
     * Runs on the executor thread. The callback is always invoked on the UI thread, for success
     * and for failure.
     */
    private fun assembleResult(photos: List<FileInfo?>, callback: ICallback) {
        FLog.d(TAG, "handleResult photos: $photos")
        val tempFilePaths = JSONArray()
        val tempFiles = JSONArray()
        // Example: 12 photos with maxCount 9 gives isOverChoose true, and only the first 9 are
        // processed. With maxCount 0 nothing is cut.
        val isOverChoose = photos.size > maxCount
        val realPhotos = if (maxCount > 0) photos.take(maxCount) else photos
        try {
            for (photo in realPhotos) {
                if (photo == null) {
                    continue
                }
                // Entries with no uri, or a null or blank path, are skipped without failing the
                // whole call.
                val uri = photo.uri ?: continue
                val path = photo.path ?: continue
                if (path.isBlank()) continue

                val item = JSONObject()
                // The name comes from a hash of the source uri and path, so choosing the same image
                // again writes over the same temp file.
                val fileName = "tmp_" + HashUtil2.hash("chooseImage_" + uri + path) + FileUtils2.getExtension(path)
                val destFile = File(tempDirProvider.dirForWrite, fileName)
                val result = FileUtils2.copyStreamTo(contentResolver.openInputStream(uri), destFile.absolutePath)

                FLog.d(TAG, "handleResult copy result=$result")
                // When the copy fails, the entry falls back to the raw source path with a "file:"
                // prefix and no compression, or is skipped when no file exists at that path.
                if (result) {
                    // The size before compression is only logged.
                    val srcFileSize = destFile.length()
                    var dstFile = destFile

                    FLog.d(TAG, "handleResult compressWhenChooseImage : $compressImage")
                    //压缩
                    if (compressImage) {
                        // The EXIF rotation is read before compressing and reapplied afterwards on
                        // the same path, so the compressed file keeps its orientation.
                        val degree = ImageUtils.getExifRotation(dstFile);
                        dstFile = compressImageFile(dstFile)
                        ImageUtils.fixImageOrientation(dstFile.absolutePath, dstFile.absolutePath, degree);
                    }

                    val dstFileSize = dstFile.length()

                    FLog.d(TAG, "result: file:${destFile.absolutePath} dstFile:${dstFile.absolutePath}")
                    FLog.d(TAG, "result: size:${srcFileSize} dstSize:${dstFileSize}")

                    FLog.d(TAG, "handleResult tempFilePaths1=${tempFilePaths} destFile=${dstFile}")
                    tempFilePaths.put("finfile://${dstFile.name}")
                    FLog.d(TAG, "handleResult tempFilePaths2=${tempFilePaths}")
                    item.put("path", "finfile://${dstFile.name}")
                    // The size reported is that of the file after compression, when compression
                    // ran.
                    item.put("size", FileUtils2.getFileSize(dstFile.absolutePath))
                } else {
                    if (!File(path).exists()) continue
                    tempFilePaths.put("file:$path")
                    item.put("path", "file:$path")
                    item.put("size", FileUtils2.getFileSize(path))
                }

                tempFiles.put(item)
            }

            // tempFilePaths and tempFiles are filled in the same order, and skipped photos leave
            // no gaps in either.
            val result = JSONObject()
            result.put("tempFilePaths", tempFilePaths)
            result.put("tempFiles", tempFiles)
            result.put("isOverChoose", isOverChoose)
            activity.runOnUiThread {
                callback.onSuccess(result)
            }
        } catch (e: Exception) {
            // Any exception, for example from opening the stream or from the JSON calls, discards
            // the whole result and reports onFail.
            FLog.e(TAG, "chooseImage assemble result exception!")
            activity.runOnUiThread {
                callback.onFail()
            }
        }
    }

    /**
     * Compresses in place toward a 400 * 1024 = 409,600 byte target, only for png, jpg and jpeg
     * extensions (case-insensitive). Every branch returns the same File it was given.
     */
    private fun compressImageFile(file: File): File {
        val ext = StringUtils2.urlExtensionOf(file.name)
        when {
            ext.isBlank() -> {
                return file
            }
            ext.endsWith("png", true) -> {
                ImageUtils.compressImageToTargetSize(file.absolutePath, file.absolutePath, Bitmap.CompressFormat.PNG, 400 * 1024L)
            }
            ext.endsWith("jpg", true)
                    || ext.endsWith("jpeg", true) -> {
                ImageUtils.compressImageToTargetSize(file.absolutePath, file.absolutePath, Bitmap.CompressFormat.JPEG, 400 * 1024L)
            }
        }
        return file
    }

    @Throws(JSONException::class)
    fun chooseImage(event: String, param: JSONObject, callback: ApiCallbacks.ApiCallback) {
        val sourceType = param.optJSONArray("sourceType")
        // A missing or empty sourceType array fails at once, before any state is changed.
        if (sourceType == null) {
            callback.onFail()
            return
        }

        val sourceTypeCount = sourceType.length()
        if (sourceTypeCount < 1) {
            callback.onFail()
            return
        }

        val sizeType = param.optJSONArray("sizeType")
        // Examples: ["original"] gives false, while ["original","compressed"] or no sizeType at
        // all gives true.
        compressImage = sizeType == null || sizeType.length() != 1 || sizeType.get(0) != "original"

        maxCount = param.optInt("count", 9)
        val camera = param.optString("camera", "back")//camera	string	使用前置/后置摄像机，‘front’、‘back'，默认'back'
        val appId = param.optString("appId", "")
        // With a single source, "album" opens the album and any other value opens the camera.
        if (sourceTypeCount == 1) {
            if (sourceType.optString(0) == "album") {
                openAlbum(event, callback)
            } else {
                openCamera(event, camera, appId, callback)
            }

            return
        }

        // Each item's id is its source index, and the cancel item gets id sourceTypeCount. Unknown
        // sources get no item. The listener below matches items by title, not by id.
        val menuItems = mutableListOf<MenuItem>()
        for (i in 0 until sourceTypeCount) {
            val source = sourceType.optString(i)
            when {
                "album" == source -> menuItems.add(BottomSheetMenuItem(activity, i, activity.getString(R.string.fin_applet_album), null))
                "camera" == source -> menuItems.add(BottomSheetMenuItem(activity, i, activity.getString(R.string.fin_applet_camera), null))
            }
        }
        menuItems.add(BottomSheetMenuItem(activity, sourceTypeCount, activity.getString(R.string.fin_applet_cancel), null))

        val style = ThemeModeUtil.getBottomSheetStyle(finContext.finAppConfig.uiConfig, activity)
        BottomSheet.Builder(activity, style)
                .setMenuItems(menuItems)
                .setListener(object : BottomSheetListener {

                    // Blocks a second selection and lets onSheetDismissed tell a real pick from a
                    // plain dismiss.
                    private var selected = false

                    override fun onSheetItemSelected(bottomSheet: BottomSheet, menuItem: MenuItem, extra: Any?) {
                        if (selected) {
                            return
                        }

                        val title = menuItem.title.toString()
                        when (title) {
                            activity.getString(R.string.fin_applet_album) -> {
                                openAlbum(event, callback)
                            }
                            activity.getString(R.string.fin_applet_camera) -> {
                                openCamera(event, camera, appId, callback)
                            }
                            else -> {
                                // Reached by the cancel item, which reports apiFail.
                                callback.onFail(apiFail(event))
                            }
                        }

                        selected = true
                    }

                    override fun onSheetShown(bottomSheet: BottomSheet, extra: Any?) {
                    }

                    override fun onSheetDismissed(bottomSheet: BottomSheet, extra: Any?, which: Int) {
                        // Closing the sheet without picking an item counts as a failure.
                        if (!selected) {
                            callback.onFail(apiFail(event))
                        }
                    }
                })
                .show()
    }

    private fun openAlbum(event: String, callback: ApiCallbacks.ApiCallback) {
        // Multi-select is enabled only when maxCount > 1. The trailing block answers the callback
        // with apiFail(event).
        MediaPickerLauncher.pickImage(activity, maxCount > 1, REQUEST_CODE_SELECT_MULTI_IMAGE, null) {
            callback.onFail(apiFail(event))
        }
    }

    /**
     * The camera passes two gates in order: first the applet scope "scope.camera", then the
     * Android CAMERA permission.
     */
    private fun openCamera(event: String, cameraFacing: String, appId: String, callback: ApiCallbacks.ApiCallback) {
        val manager = AppletScopeManager(activity, appId)
        val request = ScopeRequest()
        request.addScope("scope.camera")
        manager.requestScope(activity, finContext.finAppInfo, finContext.finAppConfig, request) { granted ->
            if (granted) {
                activity.askForPermissions("android.permission.CAMERA")
                        .onGranted {
                            val builder = MediaPickerBuilder(activity)
                            builder.setCaptureType("IMAGE")
                            // True only when the requested facing is "front".
                            builder.setEnabled(cameraFacing == "front")
                            builder.setStoredDirPath(tempDirProvider.dirForWrite.absolutePath)
                            // The capture result returns through onActivityResult under
                            // REQUEST_CAMERA.
                            builder.start(appId, REQUEST_CAMERA)
                        }
                        .onDenied {
                            callback.unauthorized(event, it)
                        }
                        .onDisallowByApplet {
                            callback.disableAuthorized(event)
                        }
                        .go()
            } else {
                // A refused scope is first recorded with the manager, then reported with authDeny.
                manager.authResultCallback("scope.camera", false)
                callback.authDeny(event)
            }
        }
    }

    companion object {
        private const val TAG = "ImageHandler"
        /**
         * These codes let onActivityResult tell album results apart from camera results.
         */
        private const val REQUEST_CODE_SELECT_MULTI_IMAGE = 1017
        private const val REQUEST_CAMERA = 1018
    }
}
