package app.core.sdk.support

import android.content.Context
import android.content.Intent
import android.net.Uri

/** What the assistant screen on the device supports. */
object AstSupport {

    /** Whether the assistant screen opens its card store pages by deeplink. */
    object DeeplinkSupport {

        @JvmStatic
        fun isSupported(context: Context): Boolean {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("assistantscreen://cardstore/detailPage"))
            return intent.resolveActivity(context.packageManager) != null
        }
    }
}
