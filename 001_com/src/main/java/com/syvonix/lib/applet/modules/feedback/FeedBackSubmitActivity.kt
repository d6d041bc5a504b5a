/*
 * Collects a feedback, suggestion or complaint report and submits it for the applet named in the
 * launching intent. onCreate reads the intent, binds views, and then adapts the form to the
 * question type. Chosen images come back through onActivityResult into uploadCallback and are
 * uploaded one at a time; each success inserts an item into imageItems ahead of the trailing add
 * tile. On submit, the click listener validates the form and sets uploading. It may zip and upload
 * the log first, and then submitFeedback sends a FeedbackReq built from the form, the uploaded
 * image ids and device data.
 */
package com.syvonix.lib.applet.modules.feedback

import android.content.Intent
import java.util.concurrent.Future
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.ApiCallbacks
import com.syvonix.lib.applet.appletdir.AppletStoreDirProvider
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.main.FinContext
import com.syvonix.lib.applet.main.getAppId
import com.syvonix.lib.applet.main.startFeedBackSubmitSuccessActivity
import com.syvonix.lib.applet.main.startMediaViewerActivity
import com.syvonix.lib.applet.modules.common.getAndroidSystemVersion
import com.syvonix.lib.applet.modules.feedback.image.ChooseImageCallback
import com.syvonix.lib.applet.modules.feedback.image.FeedbackFile
import com.syvonix.lib.applet.modules.feedback.image.ImageHandler
import com.syvonix.lib.applet.modules.imageloader.loadImage
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.mediaviewer.MediaViewerData
import com.syvonix.lib.applet.netdisk.NetDiskManager
import com.syvonix.lib.applet.page.view.NavigationBar
import com.syvonix.lib.applet.rest.model.FeedbackReq
import com.syvonix.lib.applet.thirdparty.multitype.MultiTypeAdapter
import com.syvonix.lib.applet.utils.AppUtils
import com.syvonix.lib.applet.utils.AsyncChain
import com.syvonix.lib.applet.widget.LoadingDialog
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.syvonix.lib.applet.main.startFeedBackCombineHintActivity
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.netdisk.UploadResponse

class FeedBackSubmitActivity : FeedBackBaseActivity() {

    /**
     * Drives both the layout chosen in setupViews and the validation rules in
     * ValidateAndSubmitClickListener; an absent extra becomes an empty string.
     */
    internal lateinit var questionType: String
    /**
     * Stays null for proSuggestion; otherwise it is parsed from the sub-type extra and supplies
     * the subtitle and the code sent with the request.
     */
    private var subType: FeedbackSubType? = null
    internal lateinit var appId: String
    private var questionSubType: String = ""
    private lateinit var navigationBar: NavigationBar
    private lateinit var rvQuestionImgs: RecyclerView
    private lateinit var tvTypeTitle: TextView
    private lateinit var llAppInfo: View
    private lateinit var llAllowPlatform: View
    private lateinit var ivAppIcon: ImageView
    private lateinit var tvAppName: TextView
    private lateinit var tvSubtypeTitle: TextView
    internal lateinit var etContent: EditText
    internal lateinit var tvContentCount: TextView
    private lateinit var tvImgTitle: TextView
    private lateinit var tvImgCount: TextView
    internal lateinit var etContact: EditText
    internal lateinit var tvContactCount: TextView
    private lateinit var cbLog: CheckBox
    private lateinit var cbAllow: CheckBox
    private lateinit var tvCombineHint: TextView
    private lateinit var tvComDesc: TextView
    internal lateinit var btnSubmit: TextView

    internal val imageAdapter = MultiTypeAdapter()
    /**
     * The add tile; while it is in imageItems it is kept as the last entry, because uploads insert
     * before it and a delete re-appends it.
     */
    internal val addItem = FeedbackQuestionImg()
    /**
     * Backs the image grid: uploaded images followed, while fewer than maxImages exist, by
     * addItem. It starts with only the add tile.
     */
    internal val imageItems = mutableListOf(addItem)
    /**
     * Caps the images per report and appears in the grid counter, the chooser count and the rule
     * for dropping or restoring the add tile.
     */
    internal val maxImages = 4
    private var feedbackBridge: ImageHandler? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Handle on the running log zip and upload chain; the chain clears it when it completes, and
     * onDestroy cancels it.
     */
    internal var uploadTask: Future<Unit>? = null
    /**
     * Set when a submit starts and reset only when the submit request fails, so later taps do
     * nothing while a submit is in flight.
     */
    internal var uploading = false

    /**
     * Falls back to the default context when appId has none. appConfig below uses the same context.
     */
    internal val finContext: FinContext by lazy {
        FinAppEnv.getFinContext(appId) ?: FinAppEnv.getFinContext()!!
    }

    internal val appConfig: AppConfig by lazy {
        finContext.appConfig!!
    }

    private val storeDirProvider: AppletStoreDirProvider by lazy {
        AppletStoreDirProvider.createByAppConfig(this, appConfig)
    }

    /**
     * Receives picked images from ImageHandler. It warns about an over-count pick or oversized
     * files, then uploads only the files under the limit.
     */
    private var uploadCallback: ICallback = object : ChooseImageCallback(this, maxImages) {
        override fun notifySuccess(files: List<FeedbackFile>, overSize: Boolean) {
            // Only one warning is shown: the over-count toast takes precedence, and the per-file
            // size toast appears only when the count was acceptable.
            if (overSize) {
                showToast(getString(R.string.fin_applet_fdbk_report_img_choose_limit))
            }
            if (!overSize && files.any { it.isOverLimit }) {
                showToast(getString(R.string.fin_applet_fdbk_report_four_most_one_10mb))
            }
            val uploadFiles = files.filter { !it.isOverLimit }.map { it.file }
            if (uploadFiles.isNotEmpty()) {
                showLoadingDialog(R.string.fin_applet_fdbk_report_img_uploading)
                // No callback is passed, so the chain only fills the grid; the last successful
                // upload dismisses the loading dialog.
                uploadFileAt(uploadFiles, 0, null)
            }
        }

        override fun notifyFail(result: JSONObject) {}
    }

    companion object {
        /**
         * Intent extra keys for the question type and subtype; the success screen reads the same
         * QUESTION_TYPE key as a literal.
         */
        const val QUESTION_TYPE = "QUESTION_TYPE"
        const val QUESTION_SUB_TYPE_KEY = "QUESTION_SUB_TYPE_KEY"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fin_applet_activity_feedback_submit)
        readIntentArgs()
        initView()
        setupViews()
    }

    private fun readIntentArgs() {
        questionType = intent.getStringExtra(QUESTION_TYPE) ?: ""
        appId = intent.getAppId() ?: ""
        questionSubType = intent.getStringExtra(QUESTION_SUB_TYPE_KEY) ?: ""
        // Suggestions carry no subtype, so valueOf is called only for the other question types,
        // with the subtype extra as the enum name.
        if (questionType != "proSuggestion") {
            subType = FeedbackSubType.valueOf(questionSubType)
        }
        // This reads appConfig, which comes from finContext. It therefore needs appId already
        // set.
        feedbackBridge = ImageHandler(this, finContext, appConfig)
    }

    private fun initView() {
        navigationBar = findViewById(R.id.navigationBar)!!
        rvQuestionImgs = findViewById(R.id.rv_question_imgs)!!
        tvTypeTitle = findViewById(R.id.tv_type_title)!!
        llAppInfo = findViewById(R.id.ll_app_info)!!
        llAllowPlatform = findViewById(R.id.ll_allow_platform)!!
        ivAppIcon = findViewById(R.id.iv_app_icon)!!
        tvAppName = findViewById(R.id.tv_app_name)!!
        tvSubtypeTitle = findViewById(R.id.tv_subtype_title)!!
        etContent = findViewById(R.id.et_content)!!
        tvContentCount = findViewById(R.id.tv_content_count)!!
        tvImgCount = findViewById(R.id.tv_img_count)!!
        etContact = findViewById(R.id.et_contact)!!
        tvContactCount = findViewById(R.id.tv_contact_count)!!
        cbAllow = findViewById(R.id.cb_allow)!!
        tvCombineHint = findViewById(R.id.tv_combine_hint)!!
        tvImgTitle = findViewById(R.id.tv_img_title)!!
        tvComDesc = findViewById(R.id.tv_com_desc)!!
        cbLog = findViewById(R.id.cb_log)!!
        btnSubmit = findViewById(R.id.btnSubmit)!!
    }

    /**
     * Wires the text counters, the click handlers and the image grid, and switches visibility,
     * hints and titles by question type.
     */
    private fun setupViews() {
        var navTitle: Int = R.string.fin_applet_fdbk_abnormal_function
        // The log checkbox appears only when logging is enabled and log files exist for this
        // applet; canUploadLog checks both again at submit time.
        cbLog.visibility = if (hasLogFiles()) View.VISIBLE else View.GONE
        etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Updates the content counter after every edit, for example "12/240"; a null
                // Editable counts as 0.
                tvContentCount.text = "${s?.length ?: 0}/240"
            }
        })
        etContact.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.isNotEmpty()) {
                    // Drop the first character outside the single-byte range
                    Regex("[^\\x00-\\xff]").find(s)?.apply {
                        val selection = range.first
                        etContact.setText(s.toString().substring(0, selection) + s.toString().substring(selection + 1, s.length))
                        etContact.setSelection(selection)
                        showToast(getString(R.string.fin_applet_fdbk_report_contact_rule_limit))
                    }
                }
                // Reads the field rather than s, because s may be stale after the setText above.
                tvContactCount.text = "${etContact.text.length}/30"
            }
        })
        tvCombineHint.setOnClickListener(SubmitClickListener(tvCombineHint, 500, this))
        btnSubmit.setOnClickListener(ValidateAndSubmitClickListener(btnSubmit, 500, this))
        // Each branch sets up the views and yields the title resource; any unknown type keeps the
        // default abnormal-function title and leaves the layout as inflated.
        navTitle = when (questionType) {
            "proSuggestion" -> {
                llAppInfo.visibility = View.GONE
                tvComDesc.visibility = View.GONE
                llAllowPlatform.visibility = View.GONE
                btnSubmit.isEnabled = true
                tvTypeTitle.text = ""
                // A zero height collapses the type title, since suggestions have no type heading.
                tvTypeTitle.height = 0
                tvSubtypeTitle.text = getString(R.string.fin_applet_fdbk_product_suggestions)
                etContent.hint = getString(R.string.fin_applet_fdbk_report_content_hint2)
                tvImgTitle.text = getString(R.string.fin_applet_fdbk_report_combine_pic_no_need)
                R.string.fin_applet_fdbk_product_suggestions
            }
            "dysfunction" -> {
                llAppInfo.visibility = View.GONE
                tvComDesc.visibility = View.GONE
                llAllowPlatform.visibility = View.GONE
                btnSubmit.isEnabled = true
                tvTypeTitle.text = getString(R.string.fin_applet_fdbk_abnormal_function)
                subType?.let {
                    tvSubtypeTitle.text = getString(it.titleRes)
                }
                etContent.hint = getString(R.string.fin_applet_fdbk_report_content_hint2)
                tvImgTitle.text = getString(R.string.fin_applet_fdbk_report_combine_pic_no_need)
                R.string.fin_applet_fdbk_abnormal_function
            }
            "complaint" -> {
                llAppInfo.visibility = View.VISIBLE
                tvComDesc.visibility = View.VISIBLE
                llAllowPlatform.visibility = View.VISIBLE
                // For complaints, submit stays disabled until the platform-consent checkbox is
                // ticked, and unticking it disables submit again.
                btnSubmit.isEnabled = false
                cbAllow.setOnCheckedChangeListener { _, isChecked ->
                    btnSubmit.isEnabled = isChecked
                }
                tvTypeTitle.text = getString(R.string.fin_applet_fdbk_report_obj_title)
                subType?.let {
                    tvSubtypeTitle.text = getString(it.titleRes)
                }
                etContent.hint = getString(R.string.fin_applet_fdbk_report_content_hint)
                tvImgTitle.text = getString(R.string.fin_applet_fdbk_report_combine_pic_must)
                loadImage(this, ivAppIcon, finContext.finAppInfo.appAvatar)
                tvAppName.text = finContext.finAppInfo.appTitle
                R.string.fin_applet_fdbk_complaint_and_report
            }
            else -> navTitle
        }
        navigationBar.setTitle(getString(navTitle))
        // Three columns, so the add tile and up to four images wrap onto two rows.
        rvQuestionImgs.layoutManager = GridLayoutManager(this, 3)
        // A tap on an image opens the preview and a tap on the add tile opens the picker; the
        // second lambda handles deleting an image.
        imageAdapter.register(FeedbackQuestionImg::class.java, FeedbackImgAdapter(this, { item ->
            if (item.isImg) previewImage(item)
            else chooseImage()
        }, { item ->
            if (item.isImg) {
                imageItems.remove(item)
                // The add tile returns only when a delete frees a slot: [a,b,c,d] minus b gives
                // [a,c,d], and then the tile is appended to give [a,c,d,add].
                if (imageItems.size == maxImages - 1 && !imageItems.contains(addItem)) {
                    imageItems.add(addItem)
                }
                imageAdapter.notifyDataSetChanged()
                updateImageCount()
            }
        }))
        imageAdapter.items = imageItems
        rvQuestionImgs.adapter = imageAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands picker results to ImageHandler with uploadCallback, which starts the upload chain
        // for the chosen files.
        feedbackBridge?.onActivityResult(requestCode, resultCode, data, uploadCallback)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a log upload still in flight and dismisses the dialog, so neither outlives the
        // activity.
        uploadTask?.cancel(true)
        uploadTask = null
        dismissLoadingDialog()
    }

    internal fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    internal fun countSelectedImages(): Int {
        // Counts only entries flagged isImg, which is the number shown in the counter and used for
        // the minimum-evidence check.
        return imageItems.count { it.isImg }
    }

    internal fun canUploadLog(): Boolean {
        return hasLogFiles() && cbLog.isChecked
    }

    internal fun updateImageCount() {
        // Shows selected over maximum, for example "2/4".
        tvImgCount.text = "${countSelectedImages()}/$maxImages"
    }
    /**
     * Asks ImageHandler to open the album picker for the free slots only; with one image already
     * selected, count is 4 − 1 = 3.
     */
    internal fun chooseImage() {
        JSONObject().apply {
            JSONArray().apply {
                put("album")
            }.let {
                put("sourceType", it)
            }
            put("count", maxImages - countSelectedImages())
            put("appId", appId)
            feedbackBridge?.chooseImage("chooseImage", this, ApiCallbacks.ApiCallback(this@FeedBackSubmitActivity, uploadCallback))
        }
    }

    private fun hasLogFiles(): Boolean {
        // Both logging and at least one log file for appId are required; a null or empty file list
        // counts as no logs.
        return FLog.isEnableLog && !(FLog.getLogFiles(appId).isNullOrEmpty())
    }

    /**
     * Zips today's app log into a file named by date, uploads it and passes the file id to
     * callback. Every path ends in onSuccess: an empty string when zipping fails, the upload fails
     * or the chain errors, so the submit still goes ahead without a log.
     */
    internal fun uploadLogFile(callback: FinCallback<String>) {
        uploadTask = AsyncChain.create {
            val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
            val file = File(getExternalFilesDir(null), "log-${date}.zip")
            // Any existing zip for the same day is deleted and recreated, so the archive holds
            // only this run's logs.
            if (!file.exists()) {
                file.createNewFile()
            } else {
                file.delete()
                file.createNewFile()
            }
            if (FLog.zipCurrentAppLogFile(appId, file)) {
                file
            } else {
                null
            }
        }.onSuccess { logFile ->
            if (logFile == null) {
                // Zipping failed: the feedback is sent with an empty log id.
                callback.onSuccess("")
                return@onSuccess
            }
            // Deletes the temporary zip in both outcomes and delivers the result on the UI thread,
            // because the caller goes on to touch views.
            NetDiskManager.instance.compatUploadFile(finContext.finAppInfo.finStoreConfig, logFile, { response ->
                logFile.delete()
                runOnUiThread {
                    callback.onSuccess(response.id)
                }
            }, {
                logFile.delete()
                runOnUiThread {
                    callback.onSuccess("")
                }
            })
        }.onError(UploadFailureFallback(callback)).onComplete {
            // Clears the handle once the chain finishes, so onDestroy does not cancel a finished
            // task.
            uploadTask = null
        }.start()
    }

    /**
     * Uploads uploadFiles[index]. The success handler then calls back in here with index + 1, so
     * the files go up one after another. A failure stops the chain and leaves later files unsent.
     */
    internal fun uploadFileAt(uploadFiles: List<File>, index: Int, callback: FinCallback<String>? = null) {
        // An empty list or an index past the end ends the chain silently.
        if (uploadFiles.isEmpty() || index >= uploadFiles.size) {
            return
        }
        val uploadFile = uploadFiles[index]
        NetDiskManager.instance.compatUploadFile(
            finContext.finAppInfo.finStoreConfig,
            uploadFile,
            UploadSuccessHandler(this, index, uploadFiles, callback, uploadFile),
            UploadErrorHandler(this, callback, index)
        )
    }

    /**
     * Builds the request from the form, subtype code, uploaded image ids, applet info and device
     * data. imgId is the uploaded log's id, or empty when no log is sent.
     */
    internal fun submitFeedback(imgId: String = "") {
        val code = subType?.code ?: ""
        val article = etContent.text.toString()
        // Only uploaded images with a server id are sent, joined with commas, for example
        // "id1,id2".
        val picList = imageItems.filter { it.isImg && it.id.isNotEmpty() }.joinToString(",") { it.id }
        val appName = finContext.finAppInfo.appTitle ?: ""
        val phoneId = AppUtils.getDeviceId(this) ?: ""
        val appVer = finContext.finAppInfo.appVersion ?: ""
        val sdkVer = "2.46.13-alpha20251104v02"
        val osVer = getAndroidSystemVersion()
        val phoneFac = Build.BRAND
        val phoneModel = Build.MODEL
        val contact = etContact.text.toString()
        val feedbackReq = FeedbackReq(questionType, code, article, picList, appId, appName, phoneId, appVer, sdkVer, osVer, phoneFac, phoneModel, contact, imgId)
        NetDiskManager.instance.submitFeedback(finContext.finAppInfo.finStoreConfig, feedbackReq, {
            runOnUiThread {
                this@FeedBackSubmitActivity.startFeedBackSubmitSuccessActivity(appId, questionType)
                // On success the success screen is opened and all feedback activities are finished
                // through FeedBackBaseActivity.finishAll.
                FeedBackBaseActivity.finishAll()
            }
        }, {
            runOnUiThread {
                showToast(getString(R.string.fin_applet_service_exception_message))
                // Resetting the flag lets the user tap submit again after a failed request.
                uploading = false
            }
        })
    }

    internal fun previewImage(item: FeedbackQuestionImg) {
        // Because the add tile is always last, an image's index in imageItems matches its index in
        // this image-only list.
        val uris = ArrayList(imageItems.filter { it.isImg }.map { MediaViewerData(1, it.imgPath, true) })
        startMediaViewerActivity(appId, uris, imageItems.indexOf(item), storeDirProvider.dirForWrite.absolutePath)
    }

    /**
     * Shows a long toast using the feedback layout, centred by default.
     */
    private fun showToast(message: String, gravity: Int = Gravity.CENTER) {
        Toast(this).apply {
            val v = LayoutInflater.from(this@FeedBackSubmitActivity).inflate(R.layout.fin_applet_feedback_toast_view, null)
            v.findViewById<TextView>(R.id.toast_text)!!.text = message
            setView(v)
            setGravity(gravity, 0, 0)
            duration = Toast.LENGTH_LONG
        }.show()
    }

    internal fun showLoadingDialog(@StringRes message: Int) {
        // The previous dialog is dismissed first, so loadingDialog holds at most one dialog.
        dismissLoadingDialog()
        loadingDialog = LoadingDialog(this, appConfig).setTip(message)
        loadingDialog?.show()
    }


    /**
     * Upload failure callback for a single file; it moves handling onto the UI thread because it
     * dismisses the dialog and shows a toast.
     */
    class UploadErrorHandler(
            private val activity: FeedBackSubmitActivity,
            private val callback: FinCallback<String>?,
            private val code: Int
        ) : (String) -> Unit {
            override fun invoke(msg: String) {
                activity.runOnUiThread(UploadErrorRunnable(this, msg))
            }
        
            class UploadErrorRunnable(
                private val handler: UploadErrorHandler,
                private val msg: String
            ) : Runnable {
                override fun run() {
                    handler.activity.dismissLoadingDialog()
                    // Reports the index of the failed file as the error code; the chain stops
                    // here.
                    handler.callback?.onError(handler.code, "")
                    FLog.e("FeedBackSubmitActivity", "upload file failed, msg: $msg")
                    handler.activity.showToast(
                        handler.activity.getString(R.string.fin_applet_fdbk_report_upload_img_fail)
                    )
                }
            }
        }

        /**
         * Error path of the log upload chain; it reports success with an empty id so the submit
         * still proceeds without a log.
         */
        class UploadFailureFallback(private val callback: FinCallback<String>) : (Throwable) -> Unit {
            override fun invoke(throwable: Throwable) {
                callback.onSuccess("")
            }
        }

        /**
         * Upload success callback for files[index]; it runs on the UI thread, adds the uploaded
         * image to the grid and starts the next upload.
         */
        class UploadSuccessHandler(
            private val activity: FeedBackSubmitActivity,
            private val index: Int,
            private val files: List<File>,
            private val callback: FinCallback<String>?,
            private val file: File
        ) : (UploadResponse) -> Unit {
            override fun invoke(response: UploadResponse) {
                activity.runOnUiThread(UploadSuccessRunnable(this, response))
            }
        
            class UploadSuccessRunnable(
                private val handler: UploadSuccessHandler,
                private val response: UploadResponse
            ) : Runnable {
                override fun run() {
                    // Only the last file closes the loading dialog and reports "OK".
                    if (handler.index == handler.files.size - 1) {
                        handler.activity.dismissLoadingDialog()
                        handler.callback?.onSuccess("OK")
                    }
                    // Inserts before the add tile. With [img,add] (size 2) the new image goes to
                    // index 1, giving [img,new,add]. With [img,img,img,add] (size 4, equal to
                    // maxImages) the tile is removed and the image takes index 3, so the grid is
                    // full.
                    var imgItemsSize = handler.activity.imageItems.size
                    if (imgItemsSize == handler.activity.maxImages) {
                        handler.activity.imageItems.removeAt(imgItemsSize - 1)
                    }
                    handler.activity.imageItems.add(
                        imgItemsSize - 1,
                        FeedbackQuestionImg(handler.file.getAbsolutePath(), response.id, true)
                    )
                    handler.activity.imageAdapter.notifyDataSetChanged()
                    handler.activity.updateImageCount()
                    // Continues the chain while files remain, passing the same callback along.
                    if (handler.files.size > handler.index + 1) {
                        handler.activity.uploadFileAt(handler.files, handler.index + 1, handler.callback)
                    }
                }
            }
        }

        /**
         * Validates the form by question type and starts a submit. The view is locked for
         * delayMillis, and the uploading flag blocks a second submit until the first one fails.
         */
        class ValidateAndSubmitClickListener(
            private val clickableView: View,
            private val delayMillis: Long,
            private val activity: FeedBackSubmitActivity
        ) : View.OnClickListener {
            override fun onClick(v: View) {
                clickableView.isClickable = false
                val questionType = activity.questionType
                // Branches are tried in order. For a dysfunction report with 12 characters, the
                // first branch fails on length, the second and third fail on type, and the last
                // one submits if no upload is running.
                when {
                    questionType == "dysfunction" && activity.etContent.getText().toString()
                        .length < 10 -> {
                        activity.showToast(
                            activity.getString(R.string.fin_applet_fdbk_report_description_not_less_than_10_words)
                        )
                    }
                    questionType == "proSuggestion" && activity.etContent.getText().toString()
                        .length < 10 -> {
                        activity.showToast(
                            activity.getString(R.string.fin_applet_fdbk_report_suggestion_not_less_than_10_words)
                        )
                    }
                    // Complaints and any other types need non-empty content and at least one
                    // image; the 10-character minimum does not apply to them.
                    questionType != "dysfunction" && questionType != "proSuggestion" -> {
                        if (activity.etContent.getText().toString().length == 0) {
                            activity.showToast(
                                activity.getString(R.string.fin_applet_fdbk_report_content_hint)
                            )
                        } else if (activity.countSelectedImages() < 1) {
                            activity.showToast(
                                activity.getString(R.string.fin_applet_fdbk_report_need_evidence_img)
                            )
                        } else if (!activity.uploading) {
                            // When the log option is checked, the log is uploaded first and its
                            // id, or an empty string, is passed to submitFeedback.
                            activity.uploading = true
                            if (activity.canUploadLog()) {
                                activity.uploadLogFile(object : FinSimpleCallback<String>() {
                                    override fun onSuccess(data: String) {
                                        super.onSuccess(data)
                                        activity.submitFeedback(data)
                                    }
                                })
                            } else {
                                activity.submitFeedback()
                            }
                        }
                    }
                    // Reached only for dysfunction and proSuggestion text of 10 or more
                    // characters.
                    !activity.uploading -> {
                        activity.uploading = true
                        if (activity.canUploadLog()) {
                            activity.uploadLogFile(object : FinSimpleCallback<String>() {
                                override fun onSuccess(data: String) {
                                    super.onSuccess(data)
                                    activity.submitFeedback(data)
                                }
                            })
                        } else {
                            activity.submitFeedback()
                        }
                    }
                }
                // Re-enables the view after delayMillis whatever the validation outcome.
                clickableView.postDelayed({ clickableView.isClickable = true }, delayMillis)
            }
        }

        /**
         * Opens the combine-hint page from the hint link, with the same 500 ms tap lockout.
         */
        class SubmitClickListener(
            private val clickableView: View,
            private val delayMillis: Long,
            private val activity: FeedBackSubmitActivity
        ) : View.OnClickListener {
            override fun onClick(v: View) {
                clickableView.isClickable = false
                activity.startFeedBackCombineHintActivity(activity.appId)
                clickableView.postDelayed({ clickableView.isClickable = true }, delayMillis)
            }
        }

        object ItemStringMapper : (FeedbackQuestionImg) -> String {
            /**
             * Maps an image item to its uploaded server id.
             */
            override fun invoke(questionImg: FeedbackQuestionImg): String {
                return questionImg.id
            }
        }
}
