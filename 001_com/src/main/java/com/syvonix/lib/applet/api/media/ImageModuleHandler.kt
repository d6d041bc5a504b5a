/*
 * Serves the applet's image and media API calls: reading an image as a data URI, previewing images
 * or mixed media, choosing images from the album or camera, editing, compressing, and saving to
 * the album after a scope request. Each source string is resolved through a fixed chain before it
 * is used: the finfile scheme, base64 data written to the temp dir, a remote address, applet
 * source files, the stream-load cache, then a plain file path. chooseImage stores
 * compressWhenChoose and maxCount on the instance, and handleActivityResult reads them when the
 * picker or camera returns, so the two calls must pair up per request. Chosen files are copied and
 * optionally compressed on a single-thread executor, and the outcome is posted back on the UI
 * thread.
 */
package com.syvonix.lib.applet.api.media

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap.CompressFormat
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.MenuItem
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.ApiCallbacks.ApiCallback
import com.syvonix.lib.applet.api.cancelAsFail
import com.syvonix.lib.applet.api.fail
import com.syvonix.lib.applet.appletdir.AbsAppletDirProvider
import com.syvonix.lib.applet.appletdir.AppletStoreDirProvider
import com.syvonix.lib.applet.appletdir.AppletTempDirProvider
import com.syvonix.lib.applet.appletdir.AppletUsrDirProvider
import com.syvonix.lib.applet.externallib.bottomsheet.BottomSheet
import com.syvonix.lib.applet.externallib.bottomsheet.BottomSheetListener
import com.syvonix.lib.applet.externallib.bottomsheet.menu.BottomSheetMenuItem
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.main.startImageEditeActivityForResult
import com.syvonix.lib.applet.main.startMediaViewerActivity
import com.syvonix.lib.applet.model.FileInfo
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest
import com.syvonix.lib.applet.modules.permission.checkPermissions
import com.syvonix.lib.applet.modules.ext.compressImageToTargetSize
import com.syvonix.lib.applet.modules.ext.runAsync
import com.syvonix.lib.applet.modules.ext.withWriteStoragePermissionsCompat
import com.syvonix.lib.applet.modules.ext.extensionName
import com.syvonix.lib.applet.modules.ext.fixImageOrientation
import com.syvonix.lib.applet.modules.ext.exifRotation
import com.syvonix.lib.applet.modules.ext.isRemoteAddress
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.mediaviewer.ImageEditeActivity
import com.syvonix.lib.applet.modules.mediaviewer.MediaViewerData
import com.syvonix.lib.applet.media.camera.result.PhotoResultParser
import com.syvonix.lib.applet.streamload.StreamLoadChecker
import com.syvonix.lib.applet.utils.Base64DataUtil
import com.syvonix.lib.applet.utils.FileUtils2
import com.syvonix.lib.applet.utils.HashUtil
import com.syvonix.lib.applet.utils.MediaPickerLauncher
import com.syvonix.lib.applet.utils.StreamLoadUtil
import com.syvonix.lib.applet.utils.ThemeModeUtil
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import java.util.Locale
import java.util.concurrent.Executors
import kotlin.math.ceil
import kotlin.math.max
import org.json.JSONArray
import org.json.JSONObject

/**
 * Bound to one host activity; chooser settings live on the instance between chooseImage and the
 * later activity result, so two overlapping choose requests on the same handler share maxCount and
 * compressWhenChoose.
 */
internal class ImageModuleHandler(val host: Host) {
    private val activity = host.activity
    val appId = host.appId

    /**
     * Set only when a camera result arrives, just before that file is handed to the executor.
     */
    private var cameraFile: FileInfo? = null
    /**
     * Written by chooseImage on the caller's thread and read by handleChosenFiles on the executor
     * thread.
     */
    private var compressWhenChoose = false
    /**
     * Caps how many chosen files are kept; zero or less means no cap in handleChosenFiles.
     * chooseImage sets it from count, default 9.
     */
    private var maxCount = 0
    /**
     * A single thread runs each batch of chosen files in submission order, one batch at a time.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Turned on by markHandled and never reset inside this class.
     */
    internal var handled = false

    /**
     * The lazy providers below build from the app config on first use, so host.getAppConfig runs
     * only once a method needs it.
     */
    private val contentResolver by lazy { activity.contentResolver }
    val appConfig by lazy { host.getAppConfig() }
    private val usrDirProvider by lazy { AppletUsrDirProvider.createByAppConfig(activity, appConfig) }
    val tempDirProvider by lazy { AppletTempDirProvider.createByAppConfig(activity, appConfig) }
    private val storeDirProvider by lazy { AppletStoreDirProvider.createByAppConfig(activity, appConfig) }

    internal fun markHandled() {
        handled = true
    }

    /**
     * Builds a data URI whose subtype is whatever extensionName returns for the path, or "*" when
     * that is blank, followed by the file's base64 content.
     */
    internal fun readImageAsData(param: JSONObject, callback: ICallback) {
        val path = param.optString("path")

        // A blank or missing path fails with no errMsg, while a path that resolves to nothing
        // fails with the path in errMsg.
        if (path.isNotBlank()) {
            val imageFile = appConfig.getLocalFile(activity, path)
            if (imageFile != null && imageFile.exists()) {
                val fileName = path.extensionName()
                val type = if (fileName.isBlank()) "*" else fileName
                callback.onSuccess(
                    JSONObject().put(
                        "localData",
                        "data:image/${type};base64,${FileUtils2.fileToBase64(imageFile)}"
                    )
                )
            } else {
                callback.onFail(JSONObject().put("errMsg", "The picture doesn't exist, path:$path"))
            }
        } else {
            callback.onFail()
        }
    }

    /**
     * Resolves every url, keeps only remote addresses and files that exist, and opens the viewer
     * at the position of current within the kept list.
     */
    internal fun previewImages(param: JSONObject, callback: ICallback) {
        val current = param.optString("current", "")
        val urls = param.optJSONArray("urls")
        if (urls == null || urls.length() == 0) {
            FLog.w("ImageModuleHandler", "urls is null")
            callback.onFail()
            return
        }
        val showMenu = param.optBoolean("showmenu", true)
        val list = mutableListOf<String>()
        var index = 0

        for (i in 0 until urls.length()) {
            val src = urls.optString(i)
            if (!TextUtils.isEmpty(src)) {
                // index records the list size before this entry is added, so it stays correct when
                // earlier entries are dropped. If current appears twice, the last match wins.
                // Example: urls a, b, c with current c and b missing gives list a, then index 1
                // for c.
                if (src == current) {
                    index = list.size
                }
                val realPath = when {
                    // The usr prefix must be tested before the general finfile prefix, or the
                    // general branch would take it first.
                    src!!.startsWith("finfile://usr/") -> {
                        appConfig.getLocalFileAbsolutePath(activity, src)
                    }
                    src.startsWith("finfile://") -> {
                        AbsAppletDirProvider.convertFinFilePath(activity, appConfig, src)
                    }
                    Base64DataUtil.isBase64Data(src) -> {
                        // The temp name is a hash of the whole data string, so previewing the same
                        // data again writes to the same file name.
                        val fileName = "tmp_${HashUtil.hash("previewImage_$src")}"
                        val destFile = File(tempDirProvider.dirForWrite, fileName).absolutePath
                        val data = Base64DataUtil.decode(src)
                        val file = Base64DataUtil.writeToFile(data, destFile)
                        file?.absolutePath
                    }
                    src.isRemoteAddress() -> {
                        src
                    }
                    else -> {
                        // Fallback order: the applet's source file, then the stream-load cache
                        // when enabled, then src as a plain path, and finally src unchanged. An
                        // unchanged local src is dropped by the filter below unless it exists.
                        val localFile = appConfig.getMiniAppSourcePendingFile(activity, src)
                        if (localFile != null && localFile.exists()) {
                            localFile.absolutePath
                        } else {
                            if (StreamLoadChecker.isEnabled(appId)) {
                                val cacheFile = StreamLoadUtil.getStreamResFile(
                                    host, src
                                )
                                if (cacheFile.exists()) {
                                    cacheFile.absolutePath
                                } else {
                                    val file = File(src)
                                    if (file.exists()) {
                                        file.absolutePath
                                    } else {
                                        src
                                    }
                                }
                            } else {
                                val file = File(src)
                                if (file.exists()) {
                                    file.absolutePath
                                } else {
                                    src
                                }
                            }
                        }
                    }
                }
                // Drops a null path from a failed base64 write, and drops any local path that does
                // not exist.
                if (realPath != null && (realPath.isRemoteAddress() || File(realPath).exists())) {
                    list.add(realPath)
                }
            }
        }
        if (list.isEmpty()) {
            callback.onFail(apiFail("previewImage", "No medias, sources may not exist."))
            return
        } else {
            val mediaViewerDataList = ArrayList<MediaViewerData>()
            for (path in list) {
                // Type 1 is the image kind; previewMedia uses 2 for anything else.
                mediaViewerDataList.add(MediaViewerData(1, path, showMenu))
            }

            val downloadDir = storeDirProvider.dirForWrite.absolutePath

            activity.startMediaViewerActivity(appId, mediaViewerDataList, index, downloadDir)
            // Success is reported as soon as the viewer is launched, not when it closes.
            callback.onSuccess(null)
        }
    }

    /**
     * current is an int used as given, so it indexes the filtered list rather than the original
     * sources array.
     */
    internal fun previewMedia(param: JSONObject, callback: ICallback) {
        val sources = param.optJSONArray("sources")

        if (sources == null) {
            callback.onFail()
            return
        }

        val len = sources.length()
        if (len < 1) {
            callback.onFail()
            return
        }

        val showMenu = param.optBoolean("showmenu", true)
        val current = param.optInt("current")

        val list = ArrayList<MediaViewerData>()
        for (i in 0 until len) {
            // Entries that are not objects, including JSON nulls, are skipped.
            val source: JSONObject? = sources.get(i) as? JSONObject ?: continue
            // optString returns an empty string rather than null for a missing url, so an empty
            // url falls through to the isNullOrEmpty branch unless an earlier branch matches it.
            val src: String = source?.optString("url") ?: continue
            val type: String = source.optString("type", "image")
            // A missing poster yields an empty string from optString, not null.
            val poster: String? = source.optString("poster")

            val realPath = when {
                src.startsWith("finfile://") -> {
                    AbsAppletDirProvider.convertFinFilePath(activity, appConfig, src)
                }
                Base64DataUtil.isBase64Data(src) -> {
                    val fileName = "tmp_${HashUtil.hash("previewMedia_$src")}"
                    val destFile = File(tempDirProvider.dirForWrite, fileName).absolutePath
                    val data = Base64DataUtil.decode(src)
                    val file = Base64DataUtil.writeToFile(data, destFile)
                    FileUtils2.normalizePath(file?.absolutePath)
                }
                src.isRemoteAddress() -> {
                    src
                }
                src.isNullOrEmpty() -> {
                    continue
                }
                else -> {
                    // Unlike previewImages, there is no separate usr case here. A local path that
                    // cannot be found becomes null and is dropped instead of being passed through.
                    var localFile = appConfig.getMiniAppSourcePendingFile(activity, src)
                    if (localFile != null && localFile.exists()) {
                        localFile.absolutePath
                    } else {
                        if (StreamLoadChecker.isEnabled(appId)) {
                            localFile = StreamLoadUtil.getStreamResFile(
                                host, src
                            )
                        }
                        if (localFile != null && localFile.exists()) {
                            localFile.absolutePath
                        } else {
                            val file = File(src)
                            if (file.exists()) {
                                file.absolutePath
                            } else null
                        }
                    }
                }
            }

            if (realPath != null && (realPath.isRemoteAddress() || File(realPath).exists())) {
                list.add(
                    MediaViewerData(
                        if (type == "image") 1
                        else 2,
                        realPath, poster, showMenu
                    )
                )
            }
        }
        if (list.isEmpty()) {
            callback.onFail(apiFail("previewMedia", "No medias, sources may not exist."))
            return
        } else {
            val downloadDir = storeDirProvider.dirForWrite.absolutePath

            activity.startMediaViewerActivity(appId, list, current, downloadDir)
            callback.onSuccess(null)
        }
    }

    internal fun chooseImage(action: String, param: JSONObject, callback: ApiCallback) {
        // A missing or empty sourceType fails at once, before any chooser state is changed.
        val sourceType = param.optJSONArray("sourceType")
        if (sourceType == null) {
            callback.onFail()
            return
        }
        val len = sourceType.length()
        if (len < 1) {
            callback.onFail()
            return
        }

        val sizeType = param.optJSONArray("sizeType")
        // Compress unless only the original size is requested
        compressWhenChoose = sizeType?.run {
            length() != 1 || get(0) != "original"
        } ?: true
        maxCount = param.optInt("count", 9)
        val camera = param.optString("camera", "back")
        // With exactly one source, album opens the picker and any other value, including an
        // unknown string, goes to the camera path.
        if (len == 1 && sourceType.optString(0) == "album") {
            chooseFromAlbum(action, callback)
        } else if (len == 1) {
            requestCameraScope(action, camera, callback)
        } else {
            // Item ids are the sourceType indexes and the cancel item gets id len. Selection is
            // matched by title, not id, and unknown source names add no item.
            val menuItems = mutableListOf<MenuItem>()
            for (i in 0 until len) {
                when (sourceType.optString(i)) {
                    "album" -> menuItems.add(
                        BottomSheetMenuItem(
                            activity, i, activity.getString(R.string.fin_applet_album), null
                        )
                    )
                    "camera" -> menuItems.add(
                        BottomSheetMenuItem(
                            activity, i, activity.getString(R.string.fin_applet_camera), null
                        )
                    )
                }
            }
            menuItems.add(
                BottomSheetMenuItem(
                    activity, len, activity.getString(R.string.fin_applet_cancel), null
                )
            )

            BottomSheet.Builder(activity, ThemeModeUtil.getBottomSheetStyle(host.finAppConfig.uiConfig, activity))
                .setMenuItems(menuItems)
                .setListener(object : BottomSheetListener {
                    // Guards against a second outcome, so dismissing the sheet after a choice does
                    // not also fail the callback.
                    private var done = false

                    override fun onSheetShown(bottomSheet: BottomSheet, o: Any?) {
                    }

                    override fun onSheetItemSelected(bottomSheet: BottomSheet, menuItem: MenuItem, o: Any?) {
                        if (done) return
                        // Any title other than album or camera, which here means the cancel item,
                        // fails the callback as a cancel.
                        when (menuItem.title.toString()) {
                            activity.getString(R.string.fin_applet_album) -> chooseFromAlbum(action, callback)
                            activity.getString(R.string.fin_applet_camera) -> requestCameraScope(action, camera, callback)
                            else -> cancelAsFail(callback)
                        }
                        done = true
                    }

                    // Dismissing without a choice, such as by tapping outside or pressing back,
                    // counts as a cancel.
                    override fun onSheetDismissed(bottomSheet: BottomSheet, o: Any?, i: Int) {
                        if (!done) {
                            cancelAsFail(callback)
                        }
                    }

                }).show()
        }
    }

    private fun chooseFromAlbum(action: String, callback: ApiCallback) {
        // Multi-select is allowed only when more than one image may be returned. The picked data
        // comes back through handleActivityResult under REQUEST_CHOOSE_MEDIA.
        MediaPickerLauncher.pickImage(activity, maxCount > 1, REQUEST_CHOOSE_MEDIA, null, ApiFailAction(callback, action))
    }

    /**
     * Asks for the camera scope and hands this handler, the manager, the camera side, the callback
     * and the action to CameraPermissionResult, which receives the outcome.
     */
    private fun requestCameraScope(action: String, camera: String, callback: ApiCallback) {
        val manager = AppletScopeManager(activity, appId)
        val request = ScopeRequest().apply {
            addScope("scope.camera")
        }
        manager.requestScope(host, request, CameraPermissionResult(this, manager, camera, callback, action))
    }

    /**
     * Validates in order: empty src, remote src, path resolution inside the applet source dir,
     * stream-load fallback, existence, then image type. Success is not reported here; the edited
     * path arrives through handleActivityResult under REQUEST_EDIT_IMAGE.
     */
    internal fun editImage(editeMode: String, param: JSONObject, callback: ICallback) {
        val src = param.optString("src")
        if (src.isEmpty()) {
            callback.onFail(apiFail(callback.event.name, PARAM_ERROR_SRC_NOT_EMPTY_STRING))
            return
        }

        if (src.isRemoteAddress()) {
            callback.onFail(apiFail(callback.event.name, ILLEGAL_IMAGE_URL))
            return
        }

        val filePath = if (src.startsWith("finfile://")) {
            AbsAppletDirProvider.convertFinFilePath(activity, appConfig, src)
        } else {
            // A null result means src resolved outside the applet source directory.
            resolveSourcePath(src) ?: run {
                callback.onFail(apiFail(callback.event.name, ILLEGAL_IMAGE_URL))
                return
            }
        }

        var file = File(filePath)
        if (file.exists().not() && StreamLoadChecker.isEnabled(appId)) {
            // The fallback looks up the resolved file path, not the original src.
            file = StreamLoadUtil.getStreamResFile(host, filePath)
        }
        if (file.exists().not()) {
            callback.onFail(apiFail(callback.event.name, ILLEGAL_IMAGE_URL))
            return
        }

        if (FileUtils2.isImageFile(file.absolutePath).not()) {
            callback.onFail(apiFail(callback.event.name, "image invalid"))
            return
        }
        FLog.d("ImageModuleHandler", "editImage filePath:$filePath")

        // Only fixedCrop carries a crop ratio, defaulting to 1:1, and it must be one of the
        // activity's supported sizes. Other modes pass an empty string.
        val mode =
            if ("fixedCrop" == editeMode) {
                var cropScale = param.optString("cropScale")
                if (cropScale.isEmpty()) {
                    cropScale = "1:1"
                }
                if (ImageEditeActivity.supportFixedSize.contains(cropScale).not()) {
                    callback.onFail(apiFail(callback.event.name, "invalid cropScale"))
                    return
                }
                cropScale
            } else ""

        activity.startImageEditeActivityForResult(REQUEST_EDIT_IMAGE, appId, file.absolutePath, tempDirProvider.dirForWrite.absolutePath, editeMode, mode)
    }

    /**
     * Has no empty-src check: an empty src resolves to the source directory itself, which exists,
     * so decoding yields no size and the call fails with "decode image fail".
     */
    internal fun compressImage(param: JSONObject, callback: ICallback) {
        val src = param.optString("src")

        val filePath = if (src.startsWith("finfile://")) {
            AbsAppletDirProvider.convertFinFilePath(activity, appConfig, src)
        } else {
            resolveSourcePath(src) ?: run {
                callback.onFail(JSONObject().apply {
                    put("errMsg", "compressImage:fail:file doesn't exist")
                })
                return
            }
        }

        var file = File(filePath)
        if (file.exists().not() && StreamLoadChecker.isEnabled(appId)) {
            file = StreamLoadUtil.getStreamResFile(host, filePath)
        }
        if (file.exists().not()) {
            callback.onFail(JSONObject().apply {
                put("errMsg", "compressImage:fail:file doesn't exist")
            })
            return
        }

        // inJustDecodeBounds reads only the dimensions and MIME type, without allocating pixels.
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.absolutePath, options)
        var width = options.outWidth
        var height = options.outHeight
        if (width <= 0 || height <= 0) {
            FLog.w("ImageModuleHandler", "compressImage error, image width:${width} height:${height}")
            fail(callback, "decode image fail")
            return
        }
        val originW = width
        val originH = height

        var dstWidth = width
        var dstHeight = height
        // Negative values are clamped to 0 and so count as unset.
        val compressedWidth = max(param.optInt("compressedWidth"), 0)
        val compressedHeight = max(param.optInt("compressedHeight"), 0)
        // One side given keeps the aspect ratio, rounding up. Example: 4000x3000 with
        // compressedWidth 800 gives height ceil(800*3000/4000) = 600. Both given are used as is,
        // even if the ratio changes.
        if (compressedWidth == 0 && compressedHeight == 0) {
            //keep origin width and height
        } else if (compressedWidth > 0 && compressedHeight > 0) {
            dstWidth = compressedWidth
            dstHeight = compressedHeight
        } else if (compressedWidth > 0) {
            dstWidth = compressedWidth
            dstHeight = ceil((dstWidth * height).toFloat() / width).toInt()
        } else if (compressedHeight > 0) {
            dstHeight = compressedHeight
            dstWidth = ceil((dstHeight * width).toFloat() / height).toInt()
        }
        // The timestamp in the hash gives repeated compressions of the same source distinct output
        // names.
        val outputFileName = "tmp_${HashUtil.hash("compressImage_$filePath" + "_" + System.currentTimeMillis())}"
        val outMimeType = options.outMimeType
        val contentType = outMimeType?.lowercase(Locale.getDefault())

        val targetFileName: String
        val format: CompressFormat
        // PNG and GIF sources are written as PNG; everything else, including an unknown MIME type,
        // is written as JPEG.
        if (contentType == "image/png" || contentType == "image/gif") {
            targetFileName = "$outputFileName.png"
            format = CompressFormat.PNG
        } else {
            targetFileName = "$outputFileName.jpg"
            format = CompressFormat.JPEG
        }
        val destFilePath = File(tempDirProvider.dirForWrite, targetFileName).absolutePath
        // The caller receives the finfile form of the name, while the bytes go to destFilePath in
        // the temp directory.
        val tempFilePath = "finfile://${targetFileName}"
        // Quality defaults to 80 and is passed on without clamping.
        val quality = param.optInt("quality", 80)
        // Runs through runAsync. The original size is passed along with the target size to
        // CompressImageAction, which owns the callback from here on.
        runAsync(task = CompressImageAction(this, file.absolutePath, destFilePath, AtomicReference<Int?>(dstWidth),
            AtomicReference<Int?>(dstHeight), format, quality, callback, tempFilePath, originW, originH))
    }

    /**
     * The storage permission check comes first. The granted path wraps the save in an action tied
     * to the scope manager and request, and the denied and disabled paths each report through
     * their own action with the event name.
     */
    internal fun handleScopeRequest(event: String, param: JSONObject, scopeManager: AppletScopeManager, scopeRequest: ScopeRequest, callback: ICallback) {
        val saveAction = SaveImageToAlbumAction(this, param, callback)
        activity.withWriteStoragePermissionsCompat(onGranted = AuthorizeAndSaveAction(scopeManager, scopeRequest, saveAction), onDenied = ScopeDeniedAction(scopeManager, scopeRequest, callback, event), onDisabledRequest = ScopeDisallowedAction(scopeManager, scopeRequest, callback, event))
    }

    internal fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ICallback) {
        // Any non-OK result fails as a cancel, whatever the request code.
        if (resultCode != Activity.RESULT_OK) {
            cancelAsFail(callback)
            return
        }

        when (requestCode) {
            REQUEST_EDIT_IMAGE -> {
                if (data == null) {
                    callback.onFail()
                    return
                }

                // The edit activity returns its output path in the tempFilePath extra; a missing
                // or blank value fails.
                val tempFilePath = data.getStringExtra("tempFilePath")
                if (tempFilePath == null || tempFilePath.isBlank()) {
                    callback.onFail()
                    return
                }

                callback.onSuccess(JSONObject().put("tempFilePath", tempFilePath))
            }
            REQUEST_CHOOSE_CAMERA -> {
                val photo = PhotoResultParser.fromIntent(data) ?: run {
                    callback.onFail()
                    return
                }

                val imageFile = File(photo.path)
                val imageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    FileUtils2.getUriForFile(activity, imageFile)
                } else {
                    Uri.fromFile(imageFile)
                }
                cameraFile = FileInfo(imageUri, imageFile.absolutePath)
                executor.execute {
                    handleChosenFiles(listOf(cameraFile), callback)
                }
            }
            REQUEST_CHOOSE_MEDIA -> {
                if (data == null) {
                    callback.onFail()
                    return
                }

                // A single pick arrives in data.data with no clipData, and a multi-pick arrives in
                // clipData. A path that getPath cannot find stays null, and that item is skipped
                // later.
                val chosenFileList =
                    if (data.clipData == null) {
                        listOf(FileInfo(
                            data.data,
                            FileUtils2.getPath(activity, data.data)
                        ))
                    } else {
                        val clipData = data.clipData
                        (0 until clipData!!.itemCount).map {
                            val item = clipData.getItemAt(it)
                            val uri = item.uri
                            val display = FileUtils2.getPath(activity, uri)
                            FileInfo(uri, display)
                        }
                    }
                // Copying and compression run off the main thread on the shared executor.
                executor.execute {
                    handleChosenFiles(chosenFileList, callback)
                }
            }
            else -> {
                // An unknown request code also fails as a cancel.
                cancelAsFail(callback)
            }
        }
    }

    /**
     * Runs on the executor thread. Each kept file is copied into the temp dir, optionally
     * compressed in place, and reported as a finfile path. If the copy fails, the original path is
     * reported with a file: prefix.
     */
    private fun handleChosenFiles(chosenFiles: List<FileInfo?>, callback: ICallback) {
        FLog.d("ImageModuleHandler", "handleResult photos: $chosenFiles")
        val localIds = JSONArray()
        val tempFiles = JSONArray()
        // Example: 12 picks with count 9 keep the first 9.
        val resultFiles = if (maxCount <= 0) chosenFiles else chosenFiles.take(maxCount)

        try {
            resultFiles.filterNotNull().forEach { chosenFile ->
                val uri = chosenFile.uri
                val path = chosenFile.path
                // Entries with no uri or a blank path are skipped silently, so fewer results than
                // picks can come back.
                if (uri != null && path != null && path.isNotBlank()) {
                    val tempFileJson = JSONObject()
                    val fileExt = FileUtils2.getFileExtension(path)
                    FLog.d("ImageModuleHandler", "handleResult ext: $fileExt")
                    // When the path has no extension, one is taken from the MIME type, and unknown
                    // types fall back to .jpg.
                    val ext = if (fileExt.isNullOrBlank()) {
                        val mimeType = FileUtils2.getMimeType(activity, uri)
                        FLog.d("ImageModuleHandler", "handleResult mimeType: $mimeType")
                        when (mimeType) {
                            "image/jpeg" -> ".jpg"
                            "image/tiff" -> ".tif"
                            "image/webp" -> ".webp"
                            "image/bmp" -> ".bmp"
                            "image/gif" -> ".gif"
                            "image/png" -> ".png"
                            "image/svg+xml" -> ".svg"
                            "image/x-ico" -> ".ico"
                            else -> ".jpg"
                        }
                    } else {
                        fileExt
                    }
                    // The name hashes the source path, so choosing the same file again overwrites
                    // the same temp file.
                    val targetFileName = "tmp_${HashUtil.hash("chooseImage_$path")}$ext"
                    val destFile = File(tempDirProvider.dirForWrite, targetFileName)
                    val inputStream = contentResolver.openInputStream(uri)
                    val result = FileUtils2.writeToFile(inputStream, destFile.absolutePath)
                    FLog.d("ImageModuleHandler", "handleResult copy result=$result")
                    if (result) {
                        val srcSize = destFile.length()
                        FLog.d("ImageModuleHandler", "handleResult compressWhenChooseImage : $compressWhenChoose")
                        // Orientation is read before compressing because compressImageFile
                        // overwrites the copy in place. It is then written back onto the
                        // compressed file.
                        val destFile = if (compressWhenChoose) {
                            val exifOrientation = destFile.exifRotation
                            val compressedFile = destFile.compressImageFile()
                            fixImageOrientation(compressedFile.absolutePath, compressedFile.absolutePath, exifOrientation)
                            compressedFile
                        } else {
                            destFile
                        }
                        val dstSize = destFile.length()
                        FLog.d("ImageModuleHandler", "result: file:${destFile.absolutePath} dstFile:${destFile.absolutePath}")
                        FLog.d("ImageModuleHandler", "result: size:$srcSize dstSize:$dstSize")

                        FLog.d("ImageModuleHandler", "handleResult tempFilePaths1=$localIds destFile=$destFile")
                        // tempFilePaths and tempFiles each get exactly one entry per kept file, so
                        // their positions line up.
                        localIds.put("finfile://" + destFile.name)
                        FLog.d("ImageModuleHandler", "handleResult tempFilePaths2=$localIds")
                        tempFileJson.put("path", "finfile://" + destFile.name)
                        tempFileJson.put("size", FileUtils2.getFileSize(destFile.absolutePath))
                    } else {
                        localIds.put("file:$path")
                        tempFileJson.put("path", "file:$path")
                        tempFileJson.put("size", FileUtils2.getFileSize(path))
                    }
                    tempFiles.put(tempFileJson)
                }
            }

            // The result is delivered on the UI thread. An exception anywhere in the batch fails
            // the whole call instead of returning partial results.
            activity.runOnUiThread(
                SuccessCallbackRunnable(
                    callback,
                    JSONObject().apply {
                        put("tempFilePaths", localIds)
                        put("tempFiles", tempFiles)
                    }
                )
            )
        } catch (e: Exception) {
            FLog.e("ImageModuleHandler", "chooseImage assemble result exception!")
            activity.runOnUiThread(FailCallbackRunnable(callback))
        }
    }

    /**
     * Joins the source directory with src minus one leading slash, then accepts it only if its
     * canonical form is that directory or lies under it. Example: "../../x" canonicalizes outside
     * the base and returns null. The non-canonical joined path is what gets returned.
     */
    private fun resolveSourcePath(src: String): String? {
        val path = appConfig.getMiniAppSourcePath(activity)
        val filePath = path + src.removePrefix("/")
        val base = File(path).canonicalPath
        val target = File(filePath).canonicalPath
        return if (target == base || target.startsWith(base + File.separator)) filePath else null
    }

    /**
     * Re-encodes png, jpg and jpeg files in place toward a 400 KB target (409600 bytes). Other
     * extensions, such as gif or webp, are left untouched, and the same file is always returned.
     */
    private fun File.compressImageFile(): File {
        val fileName = name
        val ext = fileName.extensionName()
        if (ext.isBlank()) {
            return this
        }
        when {
            // endsWith ignores case, so PNG and JPEG match as well.
            ext.endsWith("png", true) -> {
                compressImageToTargetSize(absolutePath, absolutePath, CompressFormat.PNG, 400 * 1024L)
            }
            ext.endsWith("jpg", true) || ext.endsWith("jpeg", true) -> {
                compressImageToTargetSize(absolutePath, absolutePath, CompressFormat.JPEG, 400 * 1024L)
            }
        }
        return this
    }

    companion object {
        /**
         * The three request codes must differ so handleActivityResult can tell the picker, camera
         * and editor results apart.
         */
        private const val REQUEST_CHOOSE_CAMERA = 1018
        private const val REQUEST_CHOOSE_MEDIA = 1017
        private const val REQUEST_EDIT_IMAGE = 1019

        private const val ILLEGAL_IMAGE_URL = ":Parse imageUrl fail, maybe imageUrl is illegal?"
        private const val PARAM_ERROR_SRC_NOT_EMPTY_STRING =
            "parameter error: parameter.src should be not empty string"
    }
}
