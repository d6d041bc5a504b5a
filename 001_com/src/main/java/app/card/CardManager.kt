package app.card

import android.os.BadParcelableException
import com.google.gson.Gson

/** What the card SDK's reply handling shares: the Gson that reads card lists. */
internal object CardManager {
    val gson = Gson()

    /**
     * True when a reply bundle could not be read because it holds types this SDK does not know (a
     * service of another version): its parcelables fail to unparcel or come as other classes.
     */
    fun responseBundleTypeError(e: Throwable): Boolean =
        e is BadParcelableException || e is ClassCastException
}
