/*
 * Lets the user crop and rotate an image file named by the launching Intent, then returns the
 * result to the caller as a JPEG saved in a cache folder. onCreate hides the status bar, binds the
 * views and reads the extras; initData then wires buttons that move between a preview panel and a
 * crop panel. In fixed-crop mode the crop panel opens at once and confirming saves immediately. In
 * the other mode a confirmed crop goes back to the preview first, and only the top Done button
 * saves. Every exit goes through saveAndSendBitmap or cancelEdite, which set a result and finish.
 */
package com.syvonix.lib.applet.modules.mediaviewer

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.main.getAppId
import com.syvonix.lib.applet.modules.base.BaseActivity
import com.syvonix.lib.applet.modules.ext.ActivityUtils
import com.syvonix.lib.applet.modules.ext.StringUtils2 as StringUtils
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.FileUtils2
import com.syvonix.lib.applet.utils.HashUtil
import com.syvonix.lib.applet.widget.PictureClipPreview
import com.syvonix.lib.applet.widget.PictureClipView

import java.io.File

class ImageEditeActivity : BaseActivity() {
    companion object {
        private const val TAG = "ImageEditeActivity"

        //文件路径 String
        const val EXTRA_FILE_PATH = "filePath"
        //图片缓存文件夹 String
        const val EXTRA_IMG_FILE_CACHE_DIR = "imgFileCacheDir"
        //编辑模式 String
        const val EXTRA_IMG_EDITE_MODE = "imgEditeMode"
        //裁剪比例 String
        const val EXTRA_IMG_CROP_SCALE = "imgCropScale"
        //裁剪完成文件路径 String
        const val EXTRA_TEMP_FILE_PATH = "tempFilePath"

        const val EDITE_MODE_FIXED_CROP = "fixedCrop"
        const val EDITE_MODE_UNFIXED_CROP = "unFixedCrop"

        const val EDITE_FIXED_SIZE_16X9 = "16:9"

        const val EDITE_FIXED_SIZE_9X16 = "9:16"

        const val EDITE_FIXED_SIZE_4X3 = "4:3"

        const val EDITE_FIXED_SIZE_3X4 = "3:4"

        const val EDITE_FIXED_SIZE_5X4 = "5:4"

        const val EDITE_FIXED_SIZE_4X5 = "4:5"

        const val EDITE_FIXED_SIZE_1X1 = "1:1"

        /**
         * Lists the accepted crop ratio strings; initData maps each of them to a setCropRatio
         * call, and any other string leaves the ratio unset.
         */
        val supportFixedSize = listOf(
            EDITE_FIXED_SIZE_16X9,
            EDITE_FIXED_SIZE_9X16,
            EDITE_FIXED_SIZE_4X3,
            EDITE_FIXED_SIZE_3X4,
            EDITE_FIXED_SIZE_5X4,
            EDITE_FIXED_SIZE_4X5,
            EDITE_FIXED_SIZE_1X1
        )
    }

    private lateinit var llImageShow: View
    private lateinit var ivImageShow: PictureClipPreview
    private lateinit var tvCancel: View
    private lateinit var ivEdit: View
    private lateinit var tvDone: View
    private lateinit var llImageEdit: View
    private lateinit var imageClip: PictureClipView
    private lateinit var ivReset: ImageView
    private lateinit var ivRotate: View
    private lateinit var ivCancel: View
    private lateinit var ivDone: View
    /**
     * Becomes true once a crop is confirmed in free-crop mode. After that, the Edit button keeps
     * the crop view's current state instead of reloading the original, and Done sends the cropped
     * bitmap.
     */
    private var isClipEdited: Boolean = false

    override fun initStatusBarStyle(): StatusBarStyle = StatusBarStyle.DEFAULT

    /**
     * initView must run before initData, because initData uses the lateinit views and would throw
     * if they were not yet assigned.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fin_applet_activity_image_edite)
        configStatusBar()
        initView()
        initData()
    }

    /**
     * Shows the status bar again, since configStatusBar hid it for the whole editing session.
     */
    override fun onBackPressed() {
        ActivityUtils.showStatusBar(this)
        if (supportFragmentManager.isDestroyed) {
            return
        }
        super.onBackPressed()
    }

    private fun configStatusBar() {
        ActivityUtils.enableDisplayCutout(this)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        ActivityUtils.hideStatusBar(this)
    }

    private fun initView() {
        llImageShow = findViewById(R.id.ll_image_show)!!
        ivImageShow = findViewById(R.id.iv_image_show)!!
        tvCancel = findViewById(R.id.tv_cancel)!!
        ivEdit = findViewById(R.id.iv_edit)!!
        tvDone = findViewById(R.id.tv_done)!!
        llImageEdit = findViewById(R.id.ll_image_edit)!!
        imageClip = findViewById(R.id.image_clip)!!
        ivReset = findViewById(R.id.iv_reset)!!
        ivRotate = findViewById(R.id.iv_rotate)!!
        ivCancel = findViewById(R.id.iv_cancel)!!
        ivDone = findViewById(R.id.iv_done)!!
        //重置
        ivReset.setOnClickListener {
            imageClip.clear()
            ivReset.isSelected = false
        }
        //旋转
        ivRotate.setOnClickListener {
            imageClip.rotate()
            ivReset.isSelected = true
        }
        // Returns false so the crop view still handles the touch itself; the listener only marks
        // that something changed.
        imageClip.setOnTouchListener { _, _ ->
            ivReset.isSelected = true
            false
        }
    }

    private fun initData() {
        var filePath = intent.getStringExtra(EXTRA_FILE_PATH) ?: ""
        val imgFileCacheDir = intent.getStringExtra(EXTRA_IMG_FILE_CACHE_DIR) ?: ""
        val appId = StringUtils.nullToEmpty(intent.getAppId())
        val editeMode = intent.getStringExtra(EXTRA_IMG_EDITE_MODE) ?: ""
        val cropScale = intent.getStringExtra(EXTRA_IMG_CROP_SCALE) ?: ""
        val isFixedCrop = editeMode == EDITE_MODE_FIXED_CROP

        // Leaves the method before any button below is wired when an extra is missing or the file
        // cannot be decoded, so only Reset and Rotate respond.
        if (filePath.isEmpty() || appId.isEmpty() || imgFileCacheDir.isEmpty()) {
            return
        }
        val orgBitmap: Bitmap? = BitmapFactory.decodeFile(filePath)
        if (orgBitmap == null) {
            return
        }
        // Captured and updated by the click lambdas below; it holds the original until a free-mode
        // crop is confirmed.
        var confirmedBitmap: Bitmap = orgBitmap
        // Fixed mode skips the preview and opens the crop panel directly. For example, cropScale
        // "4:3" calls setCropRatio(4, 3).
        if (isFixedCrop) {
            llImageShow.visibility = View.GONE
            llImageEdit.visibility = View.VISIBLE
            imageClip.setBitmapResource(orgBitmap)
            when (cropScale) {
                EDITE_FIXED_SIZE_16X9 -> imageClip.setCropRatio(16, 9)
                EDITE_FIXED_SIZE_9X16 -> imageClip.setCropRatio(9, 16)
                EDITE_FIXED_SIZE_4X3 -> imageClip.setCropRatio(4, 3)
                EDITE_FIXED_SIZE_3X4 -> imageClip.setCropRatio(3, 4)
                EDITE_FIXED_SIZE_5X4 -> imageClip.setCropRatio(5, 4)
                EDITE_FIXED_SIZE_4X5 -> imageClip.setCropRatio(4, 5)
                EDITE_FIXED_SIZE_1X1 -> imageClip.setCropRatio(1, 1)
            }
        } else {
            ivImageShow.setBitmapResource(orgBitmap)
        }

        // Loads the original into the crop view only on the first edit, so reopening after a
        // confirmed crop does not discard it.
        ivEdit.setOnClickListener {
            llImageShow.visibility = View.GONE
            llImageEdit.visibility = View.VISIBLE
            if (!isClipEdited) {
                imageClip.setBitmapResource(orgBitmap)
            }
        }

        tvCancel.setOnClickListener {
            cancelEdite()
        }

        // In fixed mode there is no preview to return to, so cancelling the crop cancels the whole
        // activity.
        ivCancel.setOnClickListener {
            ivImageShow.resetBitmap()
            if (isFixedCrop) {
                cancelEdite()
            } else {
                //返回图片展示
                llImageShow.visibility = View.VISIBLE
                llImageEdit.visibility = View.GONE
                ivReset.isSelected = false
                imageClip.clear()
            }
        }

        // In fixed mode the crop result is saved and returned at once; in free mode it replaces
        // the preview and waits for the top Done button.
        ivDone.setOnClickListener {
            val clipBitmap = imageClip.clipBitmap()

            if (isFixedCrop) {
                saveAndSendBitmap(clipBitmap, imgFileCacheDir)
            } else {
                //展示图片确认
                llImageShow.visibility = View.VISIBLE
                llImageEdit.visibility = View.GONE
                ivImageShow.setBitmapResource(clipBitmap)
                confirmedBitmap = clipBitmap
                isClipEdited = true
            }
        }
        tvDone.setOnClickListener {
            // The image confirmed with ivDone is kept, so it is sent as previewed.
            if (isClipEdited) {
                saveAndSendBitmap(confirmedBitmap, imgFileCacheDir)
            } else {
                saveAndSendBitmap(orgBitmap, imgFileCacheDir)
            }
        }
    }

    private fun saveAndSendBitmap(bitmap: Bitmap, imgFileCacheDir: String) {
        try {
            val intent = Intent()
            val fileName = getFileName()
            FileUtils2.saveBitmap(File(imgFileCacheDir, fileName), bitmap, Bitmap.CompressFormat.JPEG, 100)
            intent.putExtra(EXTRA_TEMP_FILE_PATH, "finfile://$fileName")
            setResult(Activity.RESULT_OK, intent)
            finish()
        } catch (e: Exception) {
            FLog.e(TAG, "saveBitmap error", e)
            tvCancel.performClick()
        }
    }

    /**
     * Builds a name such as "tmp_<digest>.jpg" by hashing "editImage" together with the current
     * time in milliseconds, so each save gets a new name.
     */
    private fun getFileName(): String {
        return "tmp_" + HashUtil.digest("editImage" + System.currentTimeMillis()) + ".jpg"
    }

    /**
     * Sends an empty Intent with RESULT_CANCELED and closes the activity.
     */
    private fun cancelEdite() {
        setResult(Activity.RESULT_CANCELED, Intent())
        finish()
    }

}
