/*
 * Gathers OS and build details: SDK level, release name, build time, a vendor OS version code,
 * region and ROM version. Vendor values come from system properties read through SystemProperties,
 * or from a static method called by reflection. The property, class and method names are the
 * results of DigestHelper.xorContent on the constants below. Region and ROM version try a vendor
 * property first and fall back to a generic one. The reflected class and method names switch at
 * API 30 (R).
 */
package com.oplus.pay.opensdk.statistic.helper

import android.os.Build
import android.text.TextUtils

object PhoneSystemHelper {

    private const val CLASS_NAME_COLOR_SYS_BUILD_ON_RED = ""
    private const val CLASS_NAME_COLOR_SYS_BUILD_XOR8 = ""
    private const val DEFAULT_REGION = ""
    private const val METHOD_NAME_GET_OS_VERSION_ON_RED = ""
    private const val METHOD_NAME_GET_OS_VERSION_XOR8 = ""
    private const val PROPERTY_OPLUS_SYSTEM_ROM_VERSION_XOR8 = ""
    private const val PROPERTY_SYSTEM_OPLUS_REGION_XOR8 = ""
    private const val PROPERTY_SYSTEM_REGION_XOR8 = ""
    private const val PROPERTY_SYSTEM_ROM_VERSION_XOR8 = ""

    @JvmStatic
    fun getOsVersionSDK(): String = Build.VERSION.SDK_INT.toString()

    @JvmStatic
    fun getOsVersionRelease(): String = Build.VERSION.RELEASE

    @JvmStatic
    fun getBuildTime(): Long = Build.TIME

    // Reads the OS version code through reflection on the system build class
    @JvmStatic
    private fun getOSVersionCode(): Int {
        // Every failure is swallowed, so callers get 0. This covers a missing class or method, an
        // invocation error, and a non-Int result, which is turned into a NullPointerException.
        try {
            val aClass: Class<*> = Class.forName(clazzColorSysBuild())
            val methodGetOsVersion =
                aClass.getDeclaredMethod(methodColorSysVersion())
            // The Class object is passed as the receiver; for a static method the receiver is
            // ignored.
            return methodGetOsVersion.invoke(aClass) as? Int ?: throw NullPointerException()
        } catch (e: Exception) {
        }
        return 0
    }

    @JvmStatic
    fun getOsVersion(): Int = getOSVersionCode()

    @JvmStatic
    private fun getSystemPropertyRegion(): String = DigestHelper.xorContent(PROPERTY_SYSTEM_REGION_XOR8)

    @JvmStatic
    fun getCurRegion(): String {
        var region = SystemProperties.getSystemProperty(regionOPlusPropertySystemName())
        // An empty vendor region falls through to the generic property, and that read itself
        // defaults to DEFAULT_REGION.
        if (region.isEmpty()) {
            region = SystemProperties.getSystemProperty(getSystemPropertyRegion(), DEFAULT_REGION)
        }
        // A case-insensitive match returns the constant itself, so a value that differs from
        // DEFAULT_REGION only in case comes back in the constant's exact casing.
        if (!region.equals(DEFAULT_REGION, true)) {
            return region
        }
        return DEFAULT_REGION
    }

    @JvmStatic
    private fun regionOPlusPropertySystemName(): String = DigestHelper.xorContent(PROPERTY_SYSTEM_OPLUS_REGION_XOR8)

    @JvmStatic
    private fun romVersionPropertyOPlusSystemName(): String = DigestHelper.xorContent(PROPERTY_OPLUS_SYSTEM_ROM_VERSION_XOR8)

    @JvmStatic
    private fun romVersionPropertySystemName(): String =
        DigestHelper.xorContent(PROPERTY_SYSTEM_ROM_VERSION_XOR8)

    @JvmStatic
    private fun getCsVersion(): String? {
        val property = SystemProperties.getSystemProperty(romVersionPropertyOPlusSystemName())
        // The empty string that SystemProperties returns on a read failure is treated the same as
        // an unset vendor property.
        return if (TextUtils.isEmpty(property)) {
            SystemProperties.getSystemProperty(romVersionPropertySystemName())
        } else {
            property
        }
    }

    @JvmStatic
    fun getCorVersion(): String? = getCsVersion()

    @JvmStatic
    fun clazzColorSysBuild(): String {
        // API 30 and above use a different class name; methodColorSysVersion uses the same cut-off
        // so the class and method stay paired.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return DigestHelper.xorContent(CLASS_NAME_COLOR_SYS_BUILD_ON_RED)
        }
        return DigestHelper.xorContent(CLASS_NAME_COLOR_SYS_BUILD_XOR8)
    }

    @JvmStatic
    private fun methodColorSysVersion(): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return DigestHelper.xorContent(METHOD_NAME_GET_OS_VERSION_ON_RED)
        }
        return DigestHelper.xorContent(METHOD_NAME_GET_OS_VERSION_XOR8)
    }
}
