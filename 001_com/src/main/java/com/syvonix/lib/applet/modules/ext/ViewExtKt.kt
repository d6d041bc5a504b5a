/*
 * Extension helpers for Android views. Ancestor offsets are found by summing each view's left or
 * top while walking up the parent chain. A TextView's line count is predicted by building a
 * StaticLayout with that view's own text settings. A single delayed callback per view is
 * remembered in a view tag, so posting again replaces the pending one.
 */
package com.syvonix.lib.applet.modules.ext

import android.annotation.TargetApi
import android.graphics.Point
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristics
import android.view.View
import android.widget.TextView
import com.syvonix.lib.applet.R

fun View.isVisible(): Boolean {
    return visibility == View.VISIBLE
}

/**
 * Recursively adds each level's left until the parent with the given id is reached, e.g. left 10
 * inside a parent at left 20 whose parent has the id gives 30; if no ancestor matches, summing
 * stops at the first non-View parent.
 */
fun View.getRelativeLeftTo(id: Int): Int {
    return when (val newParent = parent) {
        is View -> {
            (if (newParent.id == id) {
                left
            } else {
                left + newParent.getRelativeLeftTo(id)
            })
        }

        else -> {
            left
        }
    }
}

/**
 * Same walk as getRelativeLeftTo, summing top instead of left.
 */
fun View.getRelativeTopTo(id: Int): Int {
    return when (val newParent = parent) {
        is View -> {
            (if (newParent.id == id) {
                top
            } else {
                top + newParent.getRelativeTopTo(id)
            })
        }

        else -> {
            top
        }
    }
}

fun View.getRelativePositionTo(id: Int): Point {
    return Point(this.getRelativeLeftTo(id), this.getRelativeTopTo(id))
}

@TargetApi(Build.VERSION_CODES.M)
private fun TextView.buildStaticLayout(
    width: Int
): StaticLayout {
    // maxLines of -1 is treated as no limit, so it is passed as Int.MAX_VALUE.
    val builder = StaticLayout.Builder.obtain(text, 0, text.length, paint, width)
        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
        .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
        .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
        .setIncludePad(includeFontPadding)
        .setBreakStrategy(breakStrategy)
        .setHyphenationFrequency(hyphenationFrequency)
        .setMaxLines(if (maxLines == -1) Int.MAX_VALUE else maxLines)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        builder.setJustificationMode(justificationMode)
    }
    // Ellipsizing is applied only when the TextView has no keyListener, so editable text is
    // measured without it.
    if (ellipsize != null && keyListener == null) {
        builder.setEllipsize(ellipsize)
            .setEllipsizedWidth(width)
    }
    return builder.build()
}

private fun TextView.createStaticLayout(
    width: Int
): StaticLayout {
    // Used below API M; this constructor takes no break strategy, hyphenation or max-lines
    // settings.
    return StaticLayout(
        text,
        0,
        text.length,
        paint,
        width,
        Layout.Alignment.ALIGN_NORMAL,
        lineSpacingMultiplier,
        lineSpacingExtra,
        includeFontPadding,
        ellipsize,
        width
    )
}

fun TextView.getTextLineCount(width: Int): Int {
    // The given width is the whole view, so compound paddings are removed to get the text area.
    val textWidth = width - compoundPaddingLeft - compoundPaddingRight
    val lines = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        buildStaticLayout(textWidth)
    } else
        createStaticLayout(textWidth)
            ).lineCount
    // Caps the result at maxLines, e.g. maxLines 3 with 5 laid-out lines returns 3.
    return if (maxLines != -1 && maxLines <= lines) {
        maxLines
    } else lines
}

fun View.postDelayWithRemember(delayMillis: Long, callback: Runnable) {
    // Only one remembered callback per view; any earlier pending one is dropped first.
    cancelRememberedPostDelayed()
    val runnable = Runnable {
        // The tag is cleared before the callback runs, so the callback may post a new remembered
        // one.
        setTag(R.id.fin_applet_delay_runnable, null)
        callback.run()
    }
    setTag(R.id.fin_applet_delay_runnable, runnable)
    postDelayed(runnable, delayMillis)
}

fun View.cancelRememberedPostDelayed() {
    val runnable = getTag(R.id.fin_applet_delay_runnable) as? Runnable
    if (runnable != null) {
        removeCallbacks(runnable)
        setTag(R.id.fin_applet_delay_runnable, null)
    }
}

/**
 * Returns a 1-based line; -1 when there is no selection or the layout is not built yet.
 */
fun TextView.getCursorLine(): Int {
    val cursorIndex = selectionStart
    if (cursorIndex != -1) {
        val layout = layout
        if (layout != null) {
            return layout.getLineForOffset(cursorIndex) + 1 // Android中获取行号从0开始 +1
        }
    }
    return -1
}

/** [dp] in whole pixels of this view's screen. */
fun View.dpToPx(dp: Float): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()
