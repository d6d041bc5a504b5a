/*
 * Logs a view tree for debugging. dumpView writes one line per view with its class, solid
 * background colour and size. It then recurses depth-first into every child of a ViewGroup, using
 * the same tag at each level.
 */
package app.core

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import kotlin.jvm.JvmStatic

/**
 * 工具类，用于dump View继承结构
 */
class ViewDumper {

    companion object {

        const val TAG = "DumpViewInfo"

        @JvmStatic
        fun dump(activity: Activity, tag: String) {
        }

        fun dumpView(view: View, tag : String){
            val className = view.javaClass.simpleName

            val background = view.background
            // Only a ColorDrawable background has a readable colour; any other background, or
            // none, logs no_bg.
            var bgColor = "no_bg"
            if (background is ColorDrawable){
                val color = background.color
                // Masking drops the alpha byte, so 0x80FF0000 prints as #FF0000.
                bgColor = String.format("#%06X", 0xFFFFFF and color)
            }

            Log.d(TAG, "$tag  class: $className, Background Color: $bgColor, Width: ${view.width}, Height: ${view.height}")
            if (view is ViewGroup){
                val childCount = view.childCount
                for (index in 0 until childCount) {
                    val childView = view.getChildAt(index)
                    dumpView(childView, tag)
                }
            }

        }

    }
}
