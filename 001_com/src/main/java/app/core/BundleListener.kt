/*
 * Callback interface that receives a Bundle.
 */
package app.core

import android.os.Bundle

interface BundleListener {
    fun onBundle(bundle: Bundle)
}
