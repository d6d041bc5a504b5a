/*
 * A FrameLayout panel that shows a casting device's name in a child TextView. bindViews must run
 * after the layout containing R.id.casting_device is inflated; until then setDeviceName does
 * nothing.
 */
package org.brivirel.widgets.view.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import org.brivirel.widgets.R

class ScreenCastPanel : FrameLayout {
    @JvmField
    var deviceNameView: TextView? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context, attrs,
        defStyle
    )

    fun bindViews() {
        deviceNameView = findViewById<View>(R.id.casting_device) as TextView?
    }

    fun setDeviceName(deviceName: String?) {
        if (deviceNameView != null) {
            // A null name clears the text instead of showing a null value.
            deviceNameView!!.text = deviceName ?: ""
        }
    }

    companion object {
        const val TAG = "ScreenCastPanel"
    }
}
