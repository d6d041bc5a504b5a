package app.core

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/** The convertor that applies no theme: an icon stays as it is. */
class DefaultIconConvertor : IconConvertor() {
    override fun initAdaptive(context: Context) {
    }

    override fun adaptDrawable(context: Context, aDrawable: BitmapDrawable?): Drawable? = aDrawable
}
