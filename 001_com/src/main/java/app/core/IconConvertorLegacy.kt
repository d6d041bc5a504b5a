package app.core

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/** The convertor below Android 7.1 (API 25): icons get no theme adaptation there. */
class IconConvertorLegacy : IconConvertor() {
    override fun initAdaptive(context: Context) {
    }

    override fun adaptDrawable(context: Context, aDrawable: BitmapDrawable?): Drawable? = aDrawable
}
