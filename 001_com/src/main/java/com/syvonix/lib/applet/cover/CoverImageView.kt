package com.syvonix.lib.applet.cover

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.webkit.URLUtil
import android.widget.FrameLayout
import android.widget.ImageView
import com.syvonix.lib.applet.appletdir.AbsAppletDirProvider
import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.imageloader.BitmapCallback
import com.syvonix.lib.applet.modules.imageloader.ImageLoader
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.components.coverview.model.CoverParams

/**
 * An image cover (insertImageView): shows the image of its parameters' src, loaded through [ImageLoader], and
 * reports the loaded image's size to its [SizeListener].
 */
@SuppressLint("ViewConstructor")
class CoverImageView private constructor(
    context: Context,
    private val host: Host?,
    override val callback: Cover.CoverCallback?,
    private val sizeListener: SizeListener?
) : AbstractCoverView<CoverImageView.ImageCover>(context) {

    override val coverAdapter: ImageCover = ImageCover(context, this, this)

    constructor(
        context: Context, host: Host?, parent: FrameLayout, coverParams: CoverParams, pageCore: PageCore?,
        callback: Cover.CoverCallback?, sizeListener: SizeListener?
    ) : this(context, host, callback, sizeListener) {
        attachTo(parent, coverParams, pageCore)
    }

    interface SizeListener {
        fun onSizeChanged(coverImage: CoverImageView, width: Int, height: Int)
    }

    /** Lays the image out like any cover and loads a new image whenever src changes. */
    class ImageCover(context: Context, private val cover: CoverImageView, view: FrameLayout) :
        BaseCover(context, cover, view) {

        private val imageView by lazy { ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_XY } }
        private var loadedSrc: String? = null

        override fun attachContentView(contentView: FrameLayout) {
            contentView.addView(imageView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        }

        override fun applyCoverParams(coverParams: CoverParams) {
            val src = coverParams.src
            if (src.isNullOrBlank() || src == loadedSrc) return
            loadedSrc = src
            ImageLoader.get(context).load(resolve(src), object : BitmapCallback {
                override fun onLoadSuccess(r: Bitmap) {
                    if (loadedSrc != src) return
                    imageView.setImageBitmap(r)
                    cover.sizeListener?.onSizeChanged(cover, r.width, r.height)
                }

                override fun onLoadFailure() {
                    FLog.e("CoverImageView", "load $src failed")
                }
            })
        }

        private fun resolve(src: String): String {
            val appConfig = cover.host?.getAppConfigOrNull() ?: return src
            return when {
                URLUtil.isNetworkUrl(src) -> src
                src.startsWith("finfile://") -> AbsAppletDirProvider.convertFinFilePath(context, appConfig, src)
                else -> appConfig.getMiniAppSourcePath(context) + src.removePrefix("/")
            }
        }
    }
}
