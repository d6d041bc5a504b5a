// Stand-in for the applet store's licence server client (no licence server here): it always refuses.
package com.syvonix.lib.applet.modules.common

/**
 * The store's licence state. No licence can be loaded: every check finishes unsuccessful, with the
 * licence request failed, and nothing is valid or allowed.
 */
class LicenseConfigManager {

    interface OnCheckFinishedListener {
        fun onFinished(success: Boolean, hasLicenseRequestError: Boolean)
    }

    fun checkLicense(listener: OnCheckFinishedListener? = null) {
        listener?.onFinished(false, true)
    }

    fun isLicenseLoaded(): Boolean = false

    fun isApiUrlValid(): Boolean = false

    fun isAndroidDeviceEnabled(): Boolean = false

    fun isDeviceAllowed(): Boolean = false
}
