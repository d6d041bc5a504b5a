/*
 * Builds and shows a non-cancelable alert dialog through QGDialogBuilder with a fluent setup: the
 * setters fill the builder, and publishShow turns it into a dialog. The dialog is built only on
 * the first publishShow, so the content, title, buttons and dismiss listener must all be set
 * before that call. After that the same instance is dismissed and shown again. System bars are
 * hidden after each successful show.
 */
package com.nearme.play.sdk.announce

import android.app.Activity
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.nearme.play.sdk.R
import com.nearme.play.sdk.common.dialog.QGDialogBuilder
import com.nearme.play.sdk.utils.ActivityUtil

class PublishOffDialog(private val activity: Activity) {

    /**
     * Holds every setting from the setters; it is only read when publishShow builds the dialog for
     * the first time.
     */
    private var mBuilder: QGDialogBuilder = QGDialogBuilder(activity)
    /**
     * Stays null until the first publishShow on an activity that is not finishing, then is kept
     * for reuse.
     */
    private var mDialog: AlertDialog? = null
    /**
     * Only setPublishContent sets this, and only to true, so it never goes back to false.
     */
    private var mInLand: Boolean = false
    /**
     * Handed to the builder only when the dialog is first built, so setting it later has no effect
     * on an existing dialog.
     */
    private var mOnDismissLister: DialogInterface.OnDismissListener? = null

    fun getActivity(): Activity {
        return this.activity
    }

    /**
     * Dismisses without clearing mDialog, so the next publishShow shows the same instance again.
     */
    fun publishDismiss() {
        mDialog?.also {
            if (it.ownerActivity != null && it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * First call: does nothing if the activity is finishing, otherwise builds and shows. Later
     * calls reshow only if the dialog is hidden and its owner activity exists and is not
     * finishing.
     */
    fun publishShow() {
        if (mDialog == null) {
            if (activity.isFinishing) return
            mBuilder.setOnDismissListener(mOnDismissLister)
            mBuilder.setCancelable(false)
            mBuilder.setOnShowListener {
                // On API 30 the system bars have to be hidden again once the dialog is shown
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
                    mDialog?.also {
                        ActivityUtil.hideSystemBar(mDialog?.window, true)
                    }
                }
            }
            mDialog = mBuilder.show()
            // The owner is recorded so publishDismiss and the reuse path below can check whether
            // it is still usable.
            mDialog!!.setOwnerActivity(activity)
        } else {
            if (mDialog!!.isShowing) return
            val ownerActivity = mDialog!!.ownerActivity
            if (ownerActivity != null && !ownerActivity.isFinishing) {
                mDialog!!.setCanceledOnTouchOutside(false)
                mDialog!!.show()
            }
        }
        // Also reached when the reuse path skipped showing because the owner was null or
        // finishing, so the bars are hidden even then.
        ActivityUtil.hideSystemBar(mDialog?.window, true)

    }

    /**
     * Uses the requested orientation, not the current one. For example, SENSOR_LANDSCAPE or
     * LANDSCAPE shows both decoration views. Any other value, such as unspecified, leaves mInLand
     * as it was.
     */
    fun setPublishContent(content: String, contentEnd: String): PublishOffDialog {
        when (activity.requestedOrientation) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE -> {
                mInLand = true
            }
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> {
                mInLand = true
            }
        }
        // Inflated with no parent and later given to the builder as the dialog's custom view.
        val view = activity.layoutInflater.inflate(R.layout.layout_publish_content, null)
        if (mInLand) {
            view.findViewById<View>(R.id.vDecoration1)?.also {
                it.visibility = View.VISIBLE
            }
            view.findViewById<View>(R.id.vDecoration2)?.also {
                it.visibility = View.VISIBLE
            }
        } else {
            view.findViewById<View>(R.id.vDecoration1)?.also {
                it.visibility = View.GONE
            }
            view.findViewById<View>(R.id.vDecoration2)?.also {
                it.visibility = View.GONE
            }
        }
        // The layout must contain both text views, or these non-null assertions throw.
        val tvContent = view.findViewById<TextView>(R.id.tvContent)!!
        val tvContentEnd = view.findViewById<TextView>(R.id.tvContentEnd)!!
        // The colour span runs from 0 to the string length, so it covers the whole text. Empty
        // content gives a zero-length span.
        val spanStringContent = SpannableString.valueOf(content)
        spanStringContent.setSpan(
            ForegroundColorSpan(
                mBuilder.context.resources.getColor(R.color.eg_sdk_announce_content1)
            ),
            0, spanStringContent.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tvContent.text = spanStringContent

        val spanStringContentEnd = SpannableString.valueOf(contentEnd)
        spanStringContentEnd.setSpan(
            ForegroundColorSpan(
                mBuilder.context.resources.getColor(R.color.eg_sdk_announce_content1)
            ),
            0, spanStringContentEnd.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tvContentEnd.text = spanStringContentEnd
        // Replaces any earlier view on the builder, so only the last call before the first
        // publishShow counts.
        mBuilder.setView(view)
        return this
    }

    fun setPublishDismissListener(listener: DialogInterface.OnDismissListener): PublishOffDialog {
        this.mOnDismissLister = listener
        return this
    }

    fun setPublishLeftButton(text: String, listener: DialogInterface.OnClickListener): PublishOffDialog {
        mBuilder.setNegativeButton(text, listener)
        return this
    }

    fun setPublishRightButton(text: String, listener: DialogInterface.OnClickListener): PublishOffDialog {
        mBuilder.setPositiveButton(text, listener)
        return this
    }

    fun setPublishTitle(title: String): PublishOffDialog {
        mBuilder.setTitle(title)
        return this
    }
}
