/*
 * Runs a barcode scanning screen. The scanner view and its XViewModel handle live camera decoding.
 * A gallery pick runs ImageDecodeTask with a decoder built here and with resultHandler, whose
 * message codes decide the outcome: success writes the text and format into the activity result
 * through sendResult, finishes, then notifies the capture's result callback, while failure shows a
 * toast and leaves the screen open. onCreate builds the UI and creates capture; the lifecycle,
 * permission and save-state callbacks forward to capture and do nothing while it is null. The
 * flashlight and gallery buttons appear only when supported or allowed, and adjustButtonLayout
 * recenters a lone button.
 */
package com.syvonix.lib.applet.modules.barcode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.modules.barcode.camera.FlashlightUtils
import com.syvonix.lib.applet.modules.base.AppletBaseActivity
import com.syvonix.lib.applet.modules.base.BaseActivity
import com.syvonix.lib.applet.modules.ext.ActivityUtils
import com.syvonix.lib.applet.modules.ext.isVisible
import com.google.zxing.DecodeHintType
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.Decoder
import com.journeyapps.barcodescanner.DecoderResultPointCallback
import com.google.zxing.Result
import java.util.EnumMap

class CaptureActivity : AppletBaseActivity() {

    companion object {

        /**
         * Message codes read by resultHandler; REQUEST_CODE_SELECT_IMAGE ties the image picker's
         * reply back to onActivityResult.
         */
        private const val LOAD_IMAGE_FAILED = 1003
        private const val LOAD_IMAGE_SUCCEED = 1004
        private const val REQUEST_CODE_SELECT_IMAGE = 30030

        /**
         * Only sets the result: the decoded text under "result", the format name such as QR_CODE
         * under "scanType", and RESULT_OK. The caller must finish the activity itself.
         */
        fun sendResult(activity: Activity, result: Result) {
            val intent = Intent()
            intent.putExtra("result", result.text)
            intent.putExtra("scanType", result.barcodeFormat.toString())
            activity.setResult(Activity.RESULT_OK, intent)
        }
    }

    /**
     * Lazy, so the Handler is built on first use, which happens in onActivityResult on the main
     * thread. Once the activity is finishing, any message is dropped. The callback always returns
     * true, so every message counts as handled.
     */
    private val resultHandler by lazy {
        Handler(Handler.Callback { msg ->
            if (isFinishing) {
                return@Callback true
            }
            when (msg.what) {
                LOAD_IMAGE_SUCCEED -> {
                    // The result is set before finish() so the caller receives it. If sendResult
                    // throws, for example on an obj that is not a Result, finish() is skipped, the
                    // error is only printed, and the activity stays open.
                    try {
                        sendResult(this, msg.obj as Result)
                        finish()
                        capture?.getResultCallback()?.onResultDelivered()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return@Callback true
                }
                LOAD_IMAGE_FAILED -> {
                    Toast.makeText(
                        this@CaptureActivity,
                        R.string.fin_applet_scan_image_failed,
                        Toast.LENGTH_SHORT
                    ).show()
                    return@Callback true
                }
            }
            return@Callback true
        })
    }

    private var capture: XViewModel? = null
    /**
     * Tracks the torch state locally; it starts false, so the first tap turns the torch on.
     */
    private var flashOn = false

    override fun initStatusBarStyle(): BaseActivity.StatusBarStyle {
        return BaseActivity.StatusBarStyle.TRANSPARENT_FRONT_LIGHT
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick does nothing. On success, data?.data may still be null and is passed on
        // as is.
        if (Activity.RESULT_OK == resultCode) {
            if (REQUEST_CODE_SELECT_IMAGE == requestCode) {
                ImageDecodeTask(this, data?.data, createDecoder(), resultHandler).run()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityUtils.beforeCreate(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fin_applet_activity_barcode_capture)

        findViewById<ImageView>(R.id.backIv)!!.setOnClickListener {
            onBackPressed()
        }
        if (FlashlightUtils.isSupported(this)) {
            val flashlightIv = findViewById<ImageView>(R.id.flashlightIv)!!
            flashlightIv.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.flashlightIv)!!.setOnClickListener {
                flashOn = !flashOn
                if (flashOn) {
                    findViewById<DecoratedBarcodeView>(R.id.barcodeScannerView)!!.setTorchOn()
                } else {
                    findViewById<DecoratedBarcodeView>(R.id.barcodeScannerView)!!.setTorchOff()
                }
            }
        }
        // The gallery button is shown unless the caller passes onlyFromCamera=true; a missing
        // extra counts as false.
        if (!intent.getBooleanExtra("onlyFromCamera", false)) {
            val selectImageIv = findViewById<ImageView>(R.id.selectImageIv)!!
            selectImageIv.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.selectImageIv)!!.setOnClickListener {
                pickImage()
            }
        }
        // Must follow both visibility changes above, since it reads them to choose the layout.
        adjustButtonLayout()
        // Decoding starts only after the capture has read the intent and any saved state.
        capture = XViewModel(this, findViewById(R.id.barcodeScannerView)!!).also {
            it.initializeFromIntent(intent, savedInstanceState)
            it.decode()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        capture?.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The scanner view gets the key first; super handles it only when the view returns false.
        return findViewById<DecoratedBarcodeView>(R.id.barcodeScannerView)!!.onKeyDown(keyCode, event)
                || super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        capture?.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Results go only to capture; super is not called.
        capture?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        capture?.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        capture?.onSaveInstanceState(outState)
    }

    /**
     * Builds a decoder for still images from the scanner view's decoder factory. The callback and
     * the decoder refer to each other, so the callback is put in the hints first and given the
     * decoder once it exists.
     */
    private fun createDecoder(): Decoder {
        val barcodeScannerView = findViewById<DecoratedBarcodeView>(R.id.barcodeScannerView)!!
        val decoderFactory = barcodeScannerView.decoderFactory
        val resultPointCallback = DecoderResultPointCallback()
        val hints: MutableMap<DecodeHintType, Any> =
            EnumMap(DecodeHintType::class.java)
        hints[DecodeHintType.NEED_RESULT_POINT_CALLBACK] = resultPointCallback
        val decoder: Decoder = decoderFactory.createDecoder(hints)
        resultPointCallback.setDecoder(decoder)
        return decoder
    }

    // Centers the remaining button when only one of the two is shown.
    private fun adjustButtonLayout() {
        // With both buttons visible, their original rules stay; with neither visible, nothing
        // changes.
        if (findViewById<ImageView>(R.id.flashlightIv)!!.isVisible() && findViewById<ImageView>(R.id.selectImageIv)!!.isVisible()) {
            return
        }
        if (findViewById<ImageView>(R.id.flashlightIv)!!.isVisible()) {
            val layoutParams =
                findViewById<ImageView>(R.id.flashlightIv)!!.layoutParams as RelativeLayout.LayoutParams
            // START_OF is removed before CENTER_HORIZONTAL is added so the two rules do not
            // compete. Reassigning layoutParams then requests a new layout.
            layoutParams.removeRule(RelativeLayout.START_OF)
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            findViewById<ImageView>(R.id.flashlightIv)!!.layoutParams = layoutParams
        }
        if (findViewById<ImageView>(R.id.selectImageIv)!!.isVisible()) {
            val layoutParams =
                findViewById<ImageView>(R.id.selectImageIv)!!.layoutParams as RelativeLayout.LayoutParams
            layoutParams.removeRule(RelativeLayout.END_OF)
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            findViewById<ImageView>(R.id.selectImageIv)!!.layoutParams = layoutParams
        }
    }

    private fun pickImage() {
        // The picked image's URI comes back in onActivityResult under REQUEST_CODE_SELECT_IMAGE.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        startActivityForResult(intent, REQUEST_CODE_SELECT_IMAGE)
    }
}
