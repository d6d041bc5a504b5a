/*
 * Defines a single-method contract that turns a bridge Request into a JSONObject of device
 * details. Its companion holds string constants: a provider name and names for device, operating
 * system, locale, screen, window and font-scale attributes.
 */
package app.core

import org.brivirel.bridge.Request
import org.json.JSONObject

interface DeviceInfoProvider2 {
  fun getDeviceInfo(request: Request): JSONObject

  companion object {
    /**
     * The value omits the trailing 2 of the interface name.
     */
    const val providerName = "DeviceInfoProvider"

    // Device attributes.
    const val brand = "brand"
    const val manufacturer = "manufacturer"
    const val model = "model"
    const val product = "product"

    // Operating system.
    const val osType = "osType"
    const val osVersionName = "osVersionName"
    const val osVersionCode = "osVersionCode"

    /**
     * Vendor OS name and version are separate constants from the generic OS ones above.
     */
    const val vendorOsName = "vendorOsName"
    const val vendorOsVersion = "vendorOsVersion"

    const val platformVersionName = "platformVersionName"
    const val platformVersionCode = "platformVersionCode"

    const val language = "language"
    const val region = "region"

    // Screen related information.
    const val screenDensity = "screenDensity"
    const val screenWidth = "screenWidth"
    const val screenHeight = "screenHeight"
    const val windowWidth = "windowWidth"
    const val windowHeight = "windowHeight"

    const val deviceType = "deviceType"
    const val statusBarHeight = "statusBarHeight"
    const val cutout = "cutout"
    const val screenRefreshRate = "screenRefreshRate"

    const val fontSizeScaleFactor = "fontSizeScaleFactor"
  }
}
