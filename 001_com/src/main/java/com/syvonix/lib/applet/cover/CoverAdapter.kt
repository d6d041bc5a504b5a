/*
 * Shows a cover's text label in one TextView that fills the cover's content view and takes its
 * style from the cover params. attachContentView adds the view to the container. applyCoverParams
 * then sets the text, wrapping, ellipsis, size, letter spacing, alignment, colour and weight, and
 * finishes with the line spacing. The line spacing comes from the requested line height, capped by
 * maxLineHeight so that every measured line fits inside the cover's height. attachContentView must
 * run first, because applyCoverParams casts the view's layoutParams, which stay null until the
 * view is added.
 */
package com.syvonix.lib.applet.cover

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

import com.syvonix.lib.applet.modules.ext.DimensionUtils2
import com.syvonix.lib.applet.modules.ext.getTextLineCount
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.components.coverview.model.CoverParams
import com.syvonix.lib.applet.utils.ColorUtil

internal class CoverAdapter(context: Context, iCover: Cover<CoverAdapter>, coverView: FrameLayout) : BaseCover(context, iCover, coverView) {

    /**
     * A single lazily created TextView that attachContentView, applyCoverParams and maxLineHeight
     * all work on.
     */
    private val textView by lazy { TextView(context).apply { maxLines = 1 } }

    /**
     * Splits the available height evenly between the lines the text needs at the cover width. It
     * is null when there is no position, a size below 1, no lines or a negative result. For
     * example, a height of 300 with 0 padding and 3 lines gives 100.
     */
    private val maxLineHeight: Int?
        get() {
            val position = coverView.coverParams.position ?: return null

            val width = DimensionUtils2.convert(DimensionUtils2.orDefault(position.width), context).toInt()
            val height = DimensionUtils2.convert(DimensionUtils2.orDefault(position.height), context).toInt()
            if (width < 1 || height < 1) return null

            val paddingTop = textView.paddingTop
            val paddingBottom = textView.paddingBottom

            val lineCount = textView.getTextLineCount(width)
            FLog.d(TAG, "getMaxLineHeight lineCount: $lineCount")
            if (lineCount < 1) return null

            val result = (height - paddingTop - paddingBottom) / lineCount
            if (result < 0) return null
            return result
        }

    override fun attachContentView(contentView: FrameLayout) {
        with(textView) {
            contentView.addView(this, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        }
    }

    override fun applyCoverParams(coverParams: CoverParams) {
        with(textView) {
            includeFontPadding = false

            // Without a label it returns early and leaves the earlier text and styling as they
            // were.
            val label = coverView.coverParams.label ?: return@with
            text = label.content ?: ""
            // "nowrap" forces a single line; any other value allows unlimited lines.
            if (label.whiteSpace == "nowrap") {
                isSingleLine = true
                maxLines = 1
            } else {
                isSingleLine = false
                maxLines = Int.MAX_VALUE
            }
            if ("ellipsis" == label.lineBreak) {
                ellipsize = TextUtils.TruncateAt.END
            } else {
                ellipsize = null
            }
            val fontSize = DimensionUtils2.orDefault(label.fontSize).toFloat()
            textSize = fontSize

            // letterSpacing is measured in ems, so the spacing is divided by the font size, for
            // example 2 / 20 = 0.1. The guard avoids dividing by zero.
            if (fontSize > 0f) {
                letterSpacing = DimensionUtils2.orDefault(label.letterSpacing).toFloat() / fontSize
            }
            val gravity = parseGravity(label.textAlign)
            this.gravity = gravity
            (layoutParams as FrameLayout.LayoutParams).gravity = gravity

            setTextColor(ColorUtil.parseColor(label.color))
            typeface = if ("bold" == label.fontWeight) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            // Runs last because maxLineHeight measures lines using the text, size and typeface set
            // above.
            applyLineSpacing(label.lineHeight)
        }
    }

    /**
     * Any value it does not recognise, null included, falls back to START.
     */
    private fun parseGravity(alignStr: String?): Int {
        return when (alignStr) {
            "left" -> Gravity.START
            "center" -> Gravity.CENTER
            "right" -> Gravity.END
            else -> Gravity.START
        }
    }

    private fun applyLineSpacing(lineHeight: Double?) {
        // Stops fallback fonts from making lines taller than the computed height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            textView.isFallbackLineSpacing = false
        }

        val lineSpacingExtra = textView.lineSpacingExtra
        val lineSpacingMultiplier = textView.lineSpacingMultiplier
        val fontHeight = textView.paint.getFontMetricsInt(null)
        val newlineHeight = DimensionUtils2.orDefault(lineHeight?.let { DimensionUtils2.convert(it, context) }).toInt()

        // The line height is capped so that all lines fit into the cover's height
        val maxLineHeight = DimensionUtils2.toDefaultIfNull(maxLineHeight, newlineHeight)
        // Takes the smaller of the requested and capped heights; a request of 120 with a cap of
        // 100 gives 100.
        val mLineHeight = if (newlineHeight > maxLineHeight) maxLineHeight else newlineHeight

        FLog.d(TAG, "newlineHeight: $mLineHeight, maxLineHeight: $maxLineHeight spacingExtra: $lineSpacingExtra, lineSpacingMultiplier: $lineSpacingMultiplier, fontHeight: $fontHeight")
        // Extra spacing is the target height minus the scaled font height, so 100 - 40 * 1 = 60.
        // Zero or negative results leave the spacing unchanged.
        val add = mLineHeight - fontHeight * lineSpacingMultiplier
        if (add > 0) {
            FLog.d(TAG, "setLineSpacing add: $add, lineSpacingMultiplier: $lineSpacingMultiplier")
            textView.setLineSpacing(add, lineSpacingMultiplier)
        }
    }

    companion object {
        private const val TAG = "CoverViewAdapter"
    }

}
