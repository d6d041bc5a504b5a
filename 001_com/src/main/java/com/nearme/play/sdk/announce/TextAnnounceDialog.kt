/*
 * Builds and shows an announcement dialog with a title, main text, a colored closing line and
 * buttons, on top of one QGDialogBuilder. The setters chain on that builder and must run before
 * the first publishShow, because that call builds the dialog once; later calls only re-show the
 * cached instance. A landscape orientation, detected in setPublishContent, turns on the decoration
 * views and fixes the dialog height at 300 dp.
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
import com.nearme.play.sdk.common.ConvertionUtils
import com.nearme.play.sdk.common.dialog.QGDialogBuilder
import com.nearme.play.sdk.utils.ActivityUtil

/**
 * 公告管理
 *
 */
class TextAnnounceDialog(val activity: Activity) {
    private var mBuilder: QGDialogBuilder = QGDialogBuilder(activity)

    private var mDialog: AlertDialog? = null

    /**
     * Only setPublishContent sets this, and only to true, when the activity requests landscape or
     * sensor landscape.
     */
    private var mInLand = false

    private var mOnShowLister: DialogInterface.OnShowListener? = null

    private var mOnDismissLister: DialogInterface.OnDismissListener? = null


    fun setPublishContent(content : String, contentEnd: String): TextAnnounceDialog {
        when (activity.requestedOrientation) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> mInLand = true
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE -> mInLand = true
        }
        val view = activity.layoutInflater
            .inflate(R.layout.layout_publish_content, null)
        if (mInLand) {
            view.findViewById<View?>(R.id.vDecoration1)?.visibility = View.VISIBLE
            view.findViewById<View?>(R.id.vDecoration2)?.visibility = View.VISIBLE
        } else {
            view.findViewById<View?>(R.id.vDecoration1)?.visibility = View.GONE
            view.findViewById<View?>(R.id.vDecoration2)?.visibility = View.GONE
        }
        // Both text views must exist in the inflated layout, or the !! throws
        // NullPointerException.
        val publishContent = view.findViewById<TextView>(R.id.tvContent)!!
        val publishContentEnd = view.findViewById<TextView>(R.id.tvContentEnd)!!
        publishContent.text = content
        val sp: Spannable = SpannableString.valueOf(contentEnd)
        val foregroundColorSpan =
            ForegroundColorSpan(mBuilder.context.resources.getColor(R.color.eg_sdk_announce_content1))
        // The span colors the whole closing text, from index 0 to its length.
        sp.setSpan(foregroundColorSpan, 0, sp.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        publishContentEnd.text = sp
        mBuilder.setView(view)

        return this
    }

    fun setPublishTitle(title : String) : TextAnnounceDialog{
        mBuilder.setTitle(title)
        return this
    }
    fun setPublishCenterButton(text: String, listener: DialogInterface.OnClickListener): TextAnnounceDialog {
        mBuilder.setPositiveButton(text, listener)
        return this
    }
    fun setPublishLeftButton(text: String, listener: DialogInterface.OnClickListener): TextAnnounceDialog{
        mBuilder.setNegativeButton(text, listener)
        return this
    }
    fun setPublishRightButton(text: String, listener: DialogInterface.OnClickListener):TextAnnounceDialog{
        mBuilder.setPositiveButton(text, listener)
        return this
    }
    fun setPublishDismissListener(listener: DialogInterface.OnDismissListener):TextAnnounceDialog{
        mOnDismissLister = listener
        return this
    }
    fun setPublishShowListener(listener: DialogInterface.OnShowListener): TextAnnounceDialog {
        mOnShowLister = listener
        return this
    }

    fun publishShow() {
        if (mDialog == null) {
            // A finishing activity gets no dialog, and mDialog stays null.
            if (activity.isFinishing) {
                return
            }
            mBuilder.setOnDismissListener(mOnDismissLister)
            mBuilder.setOnShowListener(DialogInterface.OnShowListener {
                // The check matches only API level R, and there it hides the system bars again
                // once the dialog appears.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    if (mDialog != null) {
                        ActivityUtil.hideSystemBar(mDialog!!.window, true)
                    }
                }
            })
            mDialog= mBuilder.show()
            // The owner activity is recorded so that re-showing and publishDismiss can check it
            // later.
            mDialog!!.setOwnerActivity(activity)
        } else {
            if (mDialog!!.isShowing) {
                return
            }
            val ownerActivity = mDialog!!.ownerActivity
            // Re-showing happens only while the owning activity is still alive.
            if (ownerActivity != null && !ownerActivity.isFinishing) {
                mDialog!!.show()
            }
        }
        // System bars are hidden after each build or re-show. The window is passed as null if no
        // dialog exists.
        ActivityUtil.hideSystemBar(if (mDialog == null) null else mDialog!!.window, true)
        if (mInLand) {
            val window = mDialog?.window
            val attributes = if (window == null) null else window.attributes
            if (attributes != null) {
                // The height is converted from 300 dp to pixels, e.g. 900 px at density 3, then
                // written back to the window.
                attributes.height = ConvertionUtils.dp2px(mDialog!!.context, 300)
                if (mDialog!!.window != null) {
                    mDialog!!.window!!.attributes = attributes
                }
            }
        }
    }
    fun publishDismiss() {
        // Dismisses only a dialog that has an owner and is currently showing, so repeated calls do
        // nothing.
        if (mDialog != null && mDialog!!.ownerActivity != null && mDialog!!.isShowing) {
            mDialog!!.dismiss()
        }
    }
    fun publishDestroy() {
    }
}
