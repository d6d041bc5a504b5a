/*
 * A full-window share dialog that shows a screenshot, a QR image built off the main thread from
 * shareUrl, the app's title and description, and a row of share targets. Choosing a target or
 * pressing Cancel first passes the choice to the callback (null for Cancel) and then closes the
 * dialog through cancel(). cancel() ends in the dismiss() override, which stops the coroutine
 * scope. The target list is filled in onCreate before the adapter is attached. The download button
 * asks for storage permission and then saves the screenshot area to the media store.
 */
package com.syvonix.mop.share.ui.dialog

import a.a.a.QrCodeUtil

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.modules.permission.askForPermissions
import com.syvonix.mop.share.R
import com.syvonix.mop.share.model.ShareAppletType
import com.syvonix.mop.share.ui.adapter.ShareAppletRvAdapter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File

class ShareAppletDialog(
    private val activity: Activity,
    private val screenshot: Bitmap,
    private val appInfo: FinAppInfo,
    private val shareUrl: String,
    private val callback: (ShareAppletType?) -> Unit
) : Dialog(activity, R.style.FinAppletTheme_ShareAppletDialog), ShareAppletRvAdapter.Callback {

    private val shareTypeList: MutableList<ShareAppletType> = mutableListOf()
    private val shareTypeRvAdapter = ShareAppletRvAdapter(shareTypeList, this)
    /**
     * A main-thread scope with its own Job. It is cancelled in dismiss, so a QR result that
     * arrives after the dialog closes is not applied to its views.
     */
    private val scope = CoroutineScope(Dispatchers.Main + Job())

    override fun onStart() {
        super.onStart()
        window?.let {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.setGravity(Gravity.CENTER)
            // When resources are missing the orientation defaults to portrait, so the fullscreen
            // and immersive flags are set only when landscape is known.
            if (context.resources?.configuration?.orientation ?: Configuration.ORIENTATION_PORTRAIT == Configuration.ORIENTATION_LANDSCAPE) {
                it.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
                it.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            }

            // From API 28 the window may draw into the short-edge display cutout area.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                it.attributes = it.attributes.apply {
                    layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fin_dialog_share_applet)
        // Back and outside touches can't close the dialog, so it closes only through a share
        // choice or Cancel, and each of these invokes the callback first.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        initData()
        initView()
    }

    private fun initData() {
        // Both WECHAT_ entries are added only when checkWeChatEnable finds its package installed;
        // LINK is always added last.
        if (checkWeChatEnable()) {
            shareTypeList += ShareAppletType.WECHAT_FRIEND
            shareTypeList += ShareAppletType.WECHAT_MOMENT
        }
        shareTypeList += ShareAppletType.LINK
    }

    private fun initView() {
        findViewById<ImageView>(R.id.ivScreenshot)!!.setImageBitmap(screenshot)
        scope.launch(Dispatchers.IO) {
            // The requested size is ten times the share_applet_qrcode_size dimension in pixels; a
            // null result leaves the ImageView unchanged.
            val qrcodeBitmap =
                QrCodeUtil.createQrCode(shareUrl, context.resources.getDimensionPixelSize(R.dimen.share_applet_qrcode_size) * 10)
            withContext(Dispatchers.Main) {
                qrcodeBitmap?.let { findViewById<ImageView>(R.id.ivQrcode)!!.setImageBitmap(qrcodeBitmap) }
            }
        }
        findViewById<TextView>(R.id.tvTitle)!!.text = appInfo.appTitle
        findViewById<TextView>(R.id.tvDesc)!!.text = appInfo.appDescription
        findViewById<RecyclerView>(R.id.rvShareType)!!.adapter = shareTypeRvAdapter
        findViewById<View>(R.id.ivDownload)!!.setOnClickListener {
            saveToAlbum()
        }
        findViewById<View>(R.id.tvCancel)!!.setOnClickListener {
            callback.invoke(null)
            cancel()
        }
    }

    private fun saveToAlbum() {
        try {
            askForPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted {
                    val screenshot = findViewById<View>(R.id.rlScreenshot)!!
                    val downloadBtn = findViewById<View>(R.id.ivDownload)!!
                    // The download button is hidden before drawing so it does not appear in the
                    // saved image, and the finally block restores it even if drawing or writing
                    // throws.
                    downloadBtn.visibility = View.GONE
                    try {
                        // The bitmap takes the view's measured size and uses RGB_565, which has no
                        // alpha channel.
                        val screenshotShareBitmap = Bitmap.createBitmap(
                            screenshot.measuredWidth,
                            screenshot.measuredHeight,
                            Bitmap.Config.RGB_565
                        )
                        val screenshotShareCanvas = Canvas(screenshotShareBitmap)
                        screenshot.draw(screenshotShareCanvas)
                        val file =
                            File(context.externalCacheDir, "IMG_${System.currentTimeMillis()}.jpg")
                        // use closes the stream afterwards; success is the result of compress,
                        // which writes the JPEG at quality 100.
                        val success = file.outputStream().use { fileOutputStream ->
                            screenshotShareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                        }
                        if (success) {
                            // The media store keeps its own copy of the cached JPEG, so the cache
                            // file is deleted afterwards.
                            MediaStore.Images.Media.insertImage(
                                context.contentResolver,
                                file.absolutePath,
                                file.name,
                                null
                            )
                            file.delete()
                            Toast.makeText(
                                context,
                                context.getString(R.string.fin_share_save_img_success_to_album),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                context,
                                context.getString(R.string.fin_share_save_img_fail_to_album),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } finally {
                        downloadBtn.visibility = View.VISIBLE
                    }
                }
                .onDenied {
                    // nothing to do
                }
                .go()
        } catch (e: Exception) {
            // Exceptions thrown out of the permission call chain are reported with the same
            // failure message as a failed write.
            e.printStackTrace()
            Toast.makeText(
                context,
                context.getString(R.string.fin_share_save_img_fail_to_album),
                Toast.LENGTH_SHORT
            ).show()
        }
    }


    /**
     * Adapter taps arrive here; the chosen type goes to the callback before cancel() closes the
     * dialog.
     */
    override fun onShareAppletTypeSelected(shareAppletType: ShareAppletType) {
        callback.invoke(shareAppletType)
        cancel()
    }

    override fun dismiss() {
        // Stops the QR job on every close path, including cancel(), which ends in dismiss().
        scope.cancel()
        super.dismiss()
    }

    private fun checkWeChatEnable(): Boolean {
        return try {
            // getPackageInfo throws when the package is not installed, and any exception counts as
            // not installed.
            context.packageManager.getPackageInfo(
                "com.tencent.mm",
                PackageManager.GET_ACTIVITIES
            )
            true
        } catch (e: Exception) {
            false
        }
    }

}
