package com.syvonix.lib.applet.model

/**
 * The licence state reported through IPC as JSON; each flag stays true until a check clears it.
 */
class CheckLicenseResult {
    var licenseRequestSuccess: Boolean = true
    var apiUrlValid: Boolean = true
    var androidDeviceEnable: Boolean = true
    var deviceAllowed: Boolean = true
    var appStoreNumValid: Boolean = true
}
