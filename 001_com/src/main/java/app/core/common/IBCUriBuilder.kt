package app.core.common

import android.os.Bundle

/**
 * What an IBCUri is made from: the link as a string and the extras that go with it.
 */
interface IBCUriBuilder {
    fun uriString(): String

    fun extras(): Bundle?
}
