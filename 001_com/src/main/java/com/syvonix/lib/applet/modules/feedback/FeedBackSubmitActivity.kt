package com.syvonix.lib.applet.modules.feedback

import android.view.View
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.main.startFeedBackCombineHintActivity
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.netdisk.UploadResponse
import java.io.File

class FeedBackSubmitActivity : FeedBackBaseActivity() {
    class UploadErrorHandler(
            private val activity: FeedBackSubmitActivity,
            private val callback: FinCallback<String>?,
            private val code: Int
        ) : (String) -> Unit {
            /**
             * Upload callbacks may arrive off the main thread. Dialog, toast and callback work is
             * posted to the UI thread.
             */
            override fun invoke(msg: String) {
                activity.runOnUiThread(UploadErrorRunnable(this, msg))
            }
        
            class UploadErrorRunnable(
                private val handler: UploadErrorHandler,
                private val msg: String
            ) : Runnable {
                override fun run() {
                    handler.activity.dismissLoadingDialog()
                    // The callback gets an empty message. The failure text is only logged.
                    handler.callback?.onError(handler.code, "")
                    FLog.e("FeedBackSubmitActivity", "upload file failed, msg: $msg")
                    handler.activity.showToast(
                        handler.activity.getString(R.string.fin_applet_fdbk_report_upload_img_fail)
                    )
                }
            }
        }

        /**
         * A failure still reports success with an empty string, so the caller goes on to submit
         * without the uploaded data instead of stopping.
         */
        class UploadFailureFallback(private val callback: FinCallback<String>) : (Throwable) -> Unit {
            override fun invoke(throwable: Throwable) {
                callback.onSuccess("")
            }
        }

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
                    // Only the last file in the batch closes the loading dialog and reports "OK",
                    // so the dialog stays up while earlier files are still uploading.
                    if (handler.index == handler.files.size - 1) {
                        handler.activity.dismissLoadingDialog()
                        handler.callback?.onSuccess("OK")
                    }
                    // If the list is already at maxImages, its last item is dropped first. The new
                    // image then goes at the old size minus one. With maxImages 9 and size 9,
                    // index 8 is removed and the image is appended at 8. With size 4, it is
                    // inserted at 3, ahead of the current last item.
                    var imgItemsSize = handler.activity.imageItems.size
                    if (imgItemsSize == handler.activity.maxImages) {
                        handler.activity.imageItems.removeAt(imgItemsSize - 1)
                    }
                    handler.activity.imageItems.add(
                        imgItemsSize - 1,
                        FeedbackQuestionImg(handler.file.getAbsolutePath(), response.id, true)
                    )
                    handler.activity.imageAdapter.notifyDataSetChanged()
                    handler.activity.refreshImageCount()
                    // Uploads run one after another: the next file starts only after this one's
                    // response has been applied on the UI thread.
                    if (handler.files.size > handler.index + 1) {
                        handler.activity.uploadFiles(handler.files, handler.index + 1, handler.callback)
                    }
                }
            }
        }

        /**
         * Checks the input for the current question type, then starts at most one submission. The
         * button is disabled for delayMillis after each tap.
         */
        class ValidateAndSubmitClickListener(
            private val clickableView: View,
            private val delayMillis: Long,
            private val activity: FeedBackSubmitActivity
        ) : View.OnClickListener {
            override fun onClick(v: View) {
                clickableView.isClickable = false
                val questionType = activity.questionType
                // For "dysfunction" and "proSuggestion", the text must be at least 10 characters.
                // Any other type needs non-empty text and at least one selected image.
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
                    questionType != "dysfunction" && questionType != "proSuggestion" -> {
                        if (activity.etContent.getText().toString().length == 0) {
                            activity.showToast(
                                activity.getString(R.string.fin_applet_fdbk_report_content_hint)
                            )
                        } else if (activity.selectedCount < 1) {
                            activity.showToast(
                                activity.getString(R.string.fin_applet_fdbk_report_need_evidence_img)
                            )
                        } else if (!activity.isUploading) {
                            activity.isUploading = true
                            // When the log box is checked, the log is uploaded first and its
                            // result string is handed to submitFeedback.
                            if (activity.isLogChecked) {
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
                    // This branch is reached only by "dysfunction" or "proSuggestion" text of 10
                    // or more characters, so these types need no image.
                    !activity.isUploading -> {
                        activity.isUploading = true
                        if (activity.isLogChecked) {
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
                clickableView.postDelayed({ clickableView.isClickable = true }, delayMillis)
            }
        }

        class SubmitClickListener(
            private val clickableView: View,
            private val delayMillis: Long,
            private val activity: FeedBackSubmitActivity
        ) : View.OnClickListener {
            override fun onClick(v: View) {
                clickableView.isClickable = false
                startFeedBackCombineHintActivity(activity, activity.appId)
                clickableView.postDelayed({ clickableView.isClickable = true }, delayMillis)
            }
        }

        /**
         * Maps an image item to the id returned by its upload.
         */
        object ItemStringMapper : (FeedbackQuestionImg) -> String {
            override fun invoke(questionImg: FeedbackQuestionImg): String {
                return questionImg.id
            }
        }
}
