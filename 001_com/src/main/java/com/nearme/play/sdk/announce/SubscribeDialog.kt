/*
 * Builds and shows a subscription dialog through QGDialogBuilder. It uses the same fluent setup as
 * the announcement dialog, and adds a banner image loaded with Glide and a caller show listener.
 * The setters fill the builder, and publishShow builds the dialog once, then reuses it for later
 * shows and dismisses. The builder's show listener hides the system bars on API 30 and then
 * forwards to the caller's listener. setPublishContent chooses between loading the banner and
 * hiding it, based on the URL.
 */
package com.nearme.play.sdk.announce

import android.app.Activity
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.nearme.play.sdk.R
import com.nearme.play.sdk.common.dialog.QGDialogBuilder
import com.nearme.play.sdk.utils.ActivityUtil

class SubscribeDialog(private val activity: Activity) {

    private var mBuilder: QGDialogBuilder = QGDialogBuilder(activity)
    private var mDialog: AlertDialog? = null
    /**
     * Called from inside the builder's show listener, after the API 30 bar handling.
     */
    private var mOnShowLister: DialogInterface.OnShowListener? = null
    private var mOnDismissLister: DialogInterface.OnDismissListener? = null

    fun getActivity(): Activity {
        return this.activity
    }

    /**
     * Has no body; it does not clear or dismiss mDialog.
     */
    fun publishDestroy(){
    }

    /**
     * Leaves mDialog set, so a later publishShow reshows the same dialog.
     */
    fun publishDismiss() {
        mDialog?.also {
            if (it.ownerActivity != null && it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * First call builds the dialog unless the activity is finishing. Later calls reshow it only
     * when it is hidden and its owner activity exists and is not finishing.
     */
    fun publishShow() {
        if (mDialog == null) {
            if (activity.isFinishing) return
            // The wrapper stays attached to the dialog, so it runs on every show, including
            // reshows, and reads mOnShowLister at that moment.
            mBuilder.setOnShowListener {
                // On API 30 the system bars have to be hidden again once the dialog is shown
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
                    mDialog?.also {
                        ActivityUtil.hideSystemBar(mDialog?.window, true)
                    }
                }
                mOnShowLister?.onShow(it)
            }
            // Set last, so it replaces the empty listener that setPublishLeftButton put on the
            // builder.
            mBuilder.setOnDismissListener(mOnDismissLister)
            mDialog = mBuilder.show()
            mDialog?.setCanceledOnTouchOutside(false)
            // The owner is stored so the reuse path and publishDismiss can check it.
            mDialog!!.setOwnerActivity(activity)
        } else {
            if (mDialog!!.isShowing) return
            val ownerActivity = mDialog!!.ownerActivity
            if (ownerActivity != null && !ownerActivity.isFinishing) {
                mDialog!!.setCanceledOnTouchOutside(false)
                mDialog!!.show()
            }
        }
        // Runs after both branches, even when the reuse path skipped show() because the owner was
        // gone or finishing.
        ActivityUtil.hideSystemBar(mDialog?.window, true)
    }

    fun setPublishContent(content: String, gameBannerUrl: String?): SubscribeDialog {
        val view = activity.layoutInflater.inflate(R.layout.layout_subscribe_content, null)
        val tvContent = view.findViewById<TextView>(R.id.tvContent)!!
        val ivBanner = view.findViewById<ImageView>(R.id.ivBanner)!!
        tvContent.text = SpannableString.valueOf(content.trim())
        if (!gameBannerUrl.isNullOrEmpty() && gameBannerUrl.startsWith("http")) {
            // When the activity is finishing, no load starts and the banner keeps the visibility
            // the layout gives it.
            if (!activity.isFinishing) {
                // Glide raises IllegalArgumentException when asked to load for a destroyed
                // activity, and this catch prints it rather than letting it propagate.
                try {
                    // The load is run through runOnUiThread, which runs it at once on the UI
                    // thread or posts it there from any other thread.
                    activity.runOnUiThread {
                        Glide.with(activity)
                            .load(gameBannerUrl)
                            .addListener(object : RequestListener<Drawable> {
                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Drawable>,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    // On failure the banner stays visible. Returning false lets
                                    // Glide go on with its own failure handling for the target.
                                    ivBanner?.visibility = View.VISIBLE
                                    return false
                                }

                                // Returning true tells Glide the result is handled, so the
                                // drawable is put on the view here rather than by the target.
                                override fun onResourceReady(
                                    resource: Drawable,
                                    model: Any,
                                    target: Target<Drawable>?,
                                    dataSource: DataSource,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    if (resource == null) {
                                        ivBanner?.visibility = View.GONE
                                        return false
                                    } else {
                                        ivBanner?.setImageDrawable(resource)
                                        ivBanner?.visibility = View.VISIBLE
                                    }
                                    return true
                                }
                            }).into(ivBanner)
                    }
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }
            }
        } else {
            // A URL that fails the check hides the banner, so the dialog shows text only.
            ivBanner.visibility = View.GONE
        }
        // The last call before the first publishShow decides the dialog's view.
        mBuilder.setView(view)
        return this
    }

    fun setPublishDismissListener(listener: DialogInterface.OnDismissListener): SubscribeDialog {
        this.mOnDismissLister = listener
        return this
    }

    fun setPublishLeftButton(text: String, listener: DialogInterface.OnClickListener): SubscribeDialog {
        mBuilder.setNegativeButton(text, listener)
        // This empty listener is replaced when publishShow builds the dialog, because it sets
        // mOnDismissLister afterwards.
        mBuilder.setOnDismissListener {
        }
        return this
    }

    fun setPublishRightButton(text: String, listener: DialogInterface.OnClickListener): SubscribeDialog {
        mBuilder.setPositiveButton(text, listener)
        return this
    }

    /**
     * Must be set before the first publishShow is useful, though the wrapper reads it on each
     * show.
     */
    fun setPublishShowListener(listener: DialogInterface.OnShowListener): SubscribeDialog {
        this.mOnShowLister = listener
        return this
    }

    /**
     * The title is passed as a SpannableString of the given text.
     */
    fun setPublishTitle(title: String): SubscribeDialog {
        val spannableString = SpannableString.valueOf(title)
        mBuilder.setTitle(spannableString)
        return this
    }
}
