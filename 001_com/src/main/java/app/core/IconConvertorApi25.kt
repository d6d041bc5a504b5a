package app.core

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/** The convertor for Android 7.1 to 9 (API 25 to 28): icons get no theme adaptation there. */
class IconConvertorApi25 : IconConvertor() {
    override fun initAdaptive(context: Context) {
    }

    override fun adaptDrawable(context: Context, aDrawable: BitmapDrawable?): Drawable? = aDrawable
}
