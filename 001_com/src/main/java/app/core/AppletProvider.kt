/*
 * Contract that hands a list of string pairs to a callback.
 */
package app.core

import kotlin.Unit
import kotlin.Pair

interface AppletProvider {
    fun fetchBindApplets(cb: (List<Pair<String, String>>) -> Unit)
    companion object{
        const val PROVIDER_NAME = "FinclipAppleteProvider"
    }
}
