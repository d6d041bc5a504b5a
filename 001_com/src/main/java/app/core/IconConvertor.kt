/*
 * Produces compressed icon bytes for a package. getIconBytes loads the bitmap from the app-entry
 * cache or, failing that, from the package URI, and wraps it as a drawable. On Android R and above
 * it passes the drawable through the subclass's adaptDrawable, and it then draws the flag and
 * compresses at quality 60. Invalid input, a missing icon or a null adapted drawable are logged
 * and return null. create picks the subclass by SDK level, and the converting flag makes
 * initAdaptive run once per instance until reset clears it.
 */
package app.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import com.nearme.instant.bussiness.FlavorDifference
import com.nearme.instant.common.utils.LogUtility
import java.util.concurrent.atomic.AtomicBoolean
import org.brivirel.common.utils.IconUtils

abstract class IconConvertor {
    /**
     * Marks that initAdaptive has run for this instance; it is read and written only while holding
     * a lock on itself.
     */
    var converting = AtomicBoolean(false)

    open fun getIconBytes(context : Context?, pkg : String?) : ByteArray? {
        if (context == null || pkg == null || TextUtils.isEmpty(pkg)) {
            LogUtility.e(TAG, "invalid params: {context: " + context + ", pkg: " + pkg + "}")
            return null
        }

        val icon = getIconBitmap(context, pkg)
        if (icon == null) {
            LogUtility.w(TAG, "getIcon return null, pkg: $pkg")
            return null
        }

        val aDrawable = BitmapDrawable(context.resources, icon)
        val converted : Bitmap
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Adaptive icon support is initialised once per instance
            synchronized(converting, {
                // Check and set happen inside one lock, so only the first caller after creation or
                // reset runs initAdaptive; other callers wait and then skip it.
                if (!converting.get()) {
                    initAdaptive(context)
                    converting.set(true)
                }
            })

            val convertedDrawable = adaptDrawable(context, aDrawable)
            if (convertedDrawable == null) {
                LogUtility.w(TAG, "convertedDrawable is null, pkg:" + pkg)
                return null
            }
            converted = BitmapUtils.toBitmap(convertedDrawable)
        } else {
            converted = BitmapUtils.toBitmap(aDrawable)
        }

        // Only a non-null flagged bitmap goes on to compression, and the converted bitmap is
        // recycled after compressing. A null flag result or a failed compression yields null.
        val flagged = IconUtils.drawFlagOnIconBitmap(context, converted)
        if (flagged != null) {
            val compress = BitmapUtils.compress(flagged, quality = 60)
            converted.recycle()
            if (compress != null) {
                return compress
            }
        }

        return null
    }

    fun getIconBitmap(context : Context, pkg : String) : Bitmap? {
        val cached = getIconFromCache(context, pkg)
        // The package URI lookup is consulted only when the cache yields no bitmap.
        return cached ?: getIconFromGame(context, pkg)
    }

    fun getIconFromCache(context : Context, pkg : String) : Bitmap? {
        val entry : AppEntry? = ActivityNavigator.getInstance(context).getAppEntry(pkg)
        if (entry != null && entry.getIconUri() != null) {
            return IconUtils.getIconBitmap(context, entry.getIconUri(), false)
        }
        LogUtility.w(TAG, "icon from cache is null, pkg: $pkg")
        return null
    }

    fun getIconFromGame(context : Context, pkg : String) : Bitmap? {
        val instance = FlavorDifference.instance
        // If the package has no known URI, there is no icon.
        val uri = instance.getPackageUri(pkg) ?: return null
        return IconUtils.getIconBitmap(context, uri, false)
    }

    fun reset() {
        synchronized(converting, {
            // Clearing the flag makes the next getIconBytes call on R and above run initAdaptive
            // again.
            converting.compareAndSet(true, false)
        })
    }

    abstract fun initAdaptive(context: Context)
    abstract fun adaptDrawable(
        context: Context,
        aDrawable: BitmapDrawable?
    ): Drawable?

    companion object {
        const val TAG = "IconConvertor"
        fun create(): IconConvertor {
            val version = Build.VERSION.SDK_INT;
            // Below N_MR1 (API 25) gives the legacy converter, API 25 through P (28) the API 25
            // one, and anything newer the API 30 one; for example, SDK 27 yields
            // IconConvertorApi25.
            return if (version <= Build.VERSION_CODES.P) {
                if (version < Build.VERSION_CODES.N_MR1)
                    IconConvertorLegacy()
                else
                    IconConvertorApi25()
            } else {
                IconConvertorApi30()
            }
        }
    }
}
