/*
 * Reports device and system details: region, Android release and SDK level, build time, an OS
 * version code and a ROM version. Region and ROM version are read as system properties through
 * SystemProperties, trying one key first and falling back to a second. Every property, class and
 * method name is kept as an encoded constant and decoded by DigestHelper.xorContent on each call,
 * with no caching. Failed lookups give 0, an empty string or DEFAULT_REGION rather than throwing.
 */
package com.oplus.pay.opensdk.web.util

import android.os.Build
import android.text.TextUtils

object PhoneSystemHelper {
    @JvmStatic
    fun getCurRegion(): String {
        // A non-empty first value wins; otherwise the second property is read, returning
        // DEFAULT_REGION if it is unset or the lookup fails.
        val strRegion = SystemProperties.getSystemProperty(regionOPlusPropertySystemName())
        return if (strRegion.isEmpty())
            SystemProperties.getSystemProperty(getSystemPropertyRegion(), DEFAULT_REGION)
        else
            strRegion.ifEmpty { DEFAULT_REGION }
    }

    @JvmStatic
    fun getOsVersionRelease(): String {
        return Build.VERSION.RELEASE
    }

    @JvmStatic
    fun getOsVersionSDK(): String {
        return Build.VERSION.SDK_INT.toString()
    }

    @JvmStatic
    fun getBuildTime(): Long {
        // Build time in milliseconds since the epoch.
        return Build.TIME
    }


    @JvmStatic
    fun getOsVersion(): Int {
        return getOSVersionCode()
    }

    @JvmStatic
    fun getCorVersion(): String {
        return getCsVersion()
    }


    private fun getOSVersionCode(): Int {
        try {
            // Loads the class and calls its declared method with the Class object as receiver,
            // which reflection ignores for a static method. Any failure, including a null or
            // non-Int result, ends in the catch and yields 0.
            val sysClass = Class.forName(clazzColorSysBuild())
            val method = sysClass.getDeclaredMethod(methodColorSysVersion())
            val version = method.invoke(sysClass)
            return version as Int
        } catch (e: Exception) {
        }
        return 0
    }

    /**
     * 优先读取OPlus属性，读不到再读取系统属性
     */
    private fun getCsVersion(): String {
        // Returns an empty string when neither property has a value.
        var version: String = SystemProperties.getSystemProperty(romVersionPropertyOPlusSystemName())
        if (TextUtils.isEmpty(version)) {
            version = SystemProperties.getSystemProperty(romVersionPropertySystemName())
        }

        return version
    }

    private fun regionOPlusPropertySystemName() = DigestHelper.xorContent(PROPERTY_SYSTEM_OPLUS_REGION_XOR8)

    private fun romVersionPropertyOPlusSystemName() = DigestHelper.xorContent(PROPERTY_OPLUS_SYSTEM_ROM_VERSION_XOR8)

    private fun romVersionPropertySystemName() = DigestHelper.xorContent(PROPERTY_SYSTEM_ROM_VERSION_XOR8)


    @JvmStatic
    fun clazzColorSysBuild(): String {
        // The API 30 boundary selects which encoded class name is decoded; methodColorSysVersion
        // splits on the same boundary so the class and method stay matched.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            DigestHelper.xorContent(CLASS_NAME_COLOR_SYS_BUILD_XOR8)
        } else {
            DigestHelper.xorContent(CLASS_NAME_COLOR_SYS_BUILD_ON_RED)
        }
    }

    private fun methodColorSysVersion(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            DigestHelper.xorContent(METHOD_NAME_GET_OS_VERSION_XOR8)
        } else {
            DigestHelper.xorContent(METHOD_NAME_GET_OS_VERSION_ON_RED)
        }
    }

    private fun getSystemPropertyRegion(): String {
        return DigestHelper.xorContent(PROPERTY_SYSTEM_REGION_XOR8)
    }

}

/**
 * Encoded inputs for DigestHelper.xorContent; the decoded text is what the lookups above use.
 */
private const val PROPERTY_OPLUS_SYSTEM_ROM_VERSION_XOR8 = ""

private const val PROPERTY_SYSTEM_ROM_VERSION_XOR8 = ""

private const val PROPERTY_SYSTEM_REGION_XOR8 = ""

private const val PROPERTY_SYSTEM_OPLUS_REGION_XOR8 = ""

private const val CLASS_NAME_COLOR_SYS_BUILD_XOR8 = ""

private const val CLASS_NAME_COLOR_SYS_BUILD_ON_RED = ""

private const val METHOD_NAME_GET_OS_VERSION_ON_RED = ""

private const val METHOD_NAME_GET_OS_VERSION_XOR8 = ""

private const val DEFAULT_REGION = ""
