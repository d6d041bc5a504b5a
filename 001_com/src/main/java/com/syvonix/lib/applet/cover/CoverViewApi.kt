package com.syvonix.lib.applet.cover

import android.view.MotionEvent
import android.widget.FrameLayout
import com.syvonix.lib.applet.page.components.coverview.model.CoverParams

/** The page's cover commands (insert/update/remove text, image and scroll covers, animate) and their answers, as CoverViewManager carries them out. */
interface CoverViewApi {
    fun insertTextView(params: String?, callbackId: String?)
    fun updateTextView(params: String?, callbackId: String?)
    fun removeTextView(params: String?, callbackId: String?)
    fun insertImageView(params: String?, callbackId: String?)
    fun updateImageView(params: String?, callbackId: String?)
    fun removeImageView(params: String?, callbackId: String?)
    fun insertScrollView(params: String?, callbackId: String?)
    fun updateScrollView(params: String?, callbackId: String?)
    fun removeScrollView(params: String?, callbackId: String?)
    fun animateCover(params: String?, callbackId: String?)
    fun updateCover(params: String?, callbackId: String?, tag: String)
    fun removeCover(params: String?, callbackId: String?, tag: String)
    fun insertCover(params: String?, callbackId: String?, tag: String, constructor: (FrameLayout, CoverParams) -> Unit)
    fun sendOk(callbackId: String?, func: String)
    fun sendFail(callbackId: String?, func: String)
    fun onCoverViewTap(cover: Cover<*>, event: MotionEvent)
    fun onCoverViewScroll(cover: Cover<*>, event: MotionEvent)
    fun onCoverImageLoad(coverImage: CoverImageView, width: Int, height: Int)
}
