/*
 * Turns the JSON result of a chooseImage call into FeedbackFile entries for a subclass, and sends
 * every failure to notifyFail. onSuccess reads "tempFiles", resolves each entry's "path" to a
 * local absolute path through the app config, and flags large files as oversized. If no entry
 * resolves, it goes through onFail, so subclasses see either a non-empty list or a failure. The
 * cancel and activity-launch hooks do nothing here.
 */
package com.syvonix.lib.applet.modules.feedback.image

import android.content.Context
import android.content.Intent
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.model.Event
import com.syvonix.lib.applet.modules.log.FLog
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

abstract class ChooseImageCallback(private val context: Context, index: Int) : ICallback {

    abstract fun notifySuccess(files: List<FeedbackFile>, overChoose: Boolean)

    abstract fun notifyFail(result: JSONObject)

    @Deprecated("Deprecated in Java")
    override fun onCancel() {
    }

    @Deprecated("Deprecated in Java")
    override fun onCancel(result: JSONObject?) {
    }

    override fun onFail() {
        notifyFail(JSONObject())
    }

    override fun onFail(result: JSONObject?) {
        // A null result becomes an empty object, so notifyFail never receives null.
        notifyFail(result ?: JSONObject())
    }

    override fun startActivity(intent: Intent?) {
    }

    override fun startActivityForResult(intent: Intent?, requestCode: Int) {
    }

    override fun getEvent(): Event {
        // The event carries the name "chooseImage" and an empty JSON object, serialized as "{}".
        return Event("chooseImage", JSONObject().toString())
    }

    override fun onSuccess(result: JSONObject?) {
        FLog.d("ChooseImageCallBack", "result = " + result)
        if (result != null && result.has("tempFiles")) {
            val tempFiles = result.optJSONArray("tempFiles") ?: JSONArray()
            // The flag defaults to false when the key is absent and is passed to notifySuccess
            // unchanged.
            val isOverChoose = result.optBoolean("isOverChoose", false)
            val size = tempFiles.length()
            val list = mutableListOf<FeedbackFile>()
            for (i in 0 until size) {
                val option = tempFiles.optJSONObject(i) ?: continue
                if (option.has("path")) {
                    // If finContext or appConfig is null, path is null and the entry is skipped
                    // below.
                    val path: String? = FinAppEnv.finContext?.appConfig?.getLocalFileAbsolutePath(
                            context,
                            option.optString("path"))
                    if (path.isNullOrEmpty()) {
                        continue
                    }
                    val file = File(path)
                    // Files over 10 MB are flagged as oversized
                    if (file.length() > 10 * 1024 * 1024) {
                        list.add(FeedbackFile(file, true))
                    } else {
                        // The limit is 10 * 1024 * 1024 = 10,485,760 bytes, so a file of exactly
                        // that length is not flagged.
                        list.add(FeedbackFile(file, false))
                    }
                }
            }
            // Entries that are not objects, have no "path", or do not resolve are dropped, so
            // success needs at least one file.
            if (list.isEmpty()) {
                onFail()
                return
            }
            notifySuccess(list, isOverChoose)
        } else {
            onFail()
        }
    }

}
