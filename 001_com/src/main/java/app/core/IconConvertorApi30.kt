package app.core

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.oplus.compat.content.pm.PackageManagerNativeOplusCompat

/**
 * The convertor from Android 10 (API 29): an icon is given the system theme's icon form through
 * the ROM's UX icon call (on other systems the icon comes back as it is).
 */
class IconConvertorApi30 : IconConvertor() {
    override fun initAdaptive(context: Context) {
    }

    override fun adaptDrawable(context: Context, aDrawable: BitmapDrawable?): Drawable? {
        if (aDrawable == null) {
            return null
        }
        return PackageManagerNativeOplusCompat.getUxIconDrawableForCompat(
            context.packageManager, aDrawable, true) as? Drawable
    }
}
