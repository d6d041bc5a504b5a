/*
 * Reports device OS details: the Android release, SDK level and build time come straight from
 * Build, a vendor OS version code is read by reflection, and the region and ROM version are read
 * as system properties through SystemProperties. Every class, method and property name used for a
 * lookup is a private constant passed through xorContent. For the class and method names, the
 * constant chosen depends on whether the device runs Android R or later. Each property read tries
 * one name first and falls back to a second name when the first gives an empty value.
 */
package com.oplus.pay.opensdk.taskwall.util

import android.os.Build
import android.text.TextUtils

internal object PhoneSystemHelper {

    /**
     * Android R 及以上使用
     */
    private const val CLASS_NAME_COLOR_SYS_BUILD_ON_RED = ""
    private const val METHOD_NAME_GET_OS_VERSION_ON_RED = ""

    private const val CLASS_NAME_COLOR_SYS_BUILD_XOR8 = ""
    private const val PROPERTY_SYSTEM_REGION_XOR8 = ""
    private const val PROPERTY_SYSTEM_OPLUS_REGION_XOR8 = ""
    private const val METHOD_NAME_GET_OS_VERSION_XOR8 = ""
    private const val PROPERTY_SYSTEM_ROM_VERSION_XOR8 = ""
    private const val PROPERTY_OPLUS_SYSTEM_ROM_VERSION_XOR8 = ""

    private const val DEFAULT_REGION = ""

    fun getOsVersionRelease(): String {
        return Build.VERSION.RELEASE
    }

    fun getOsVersionSDK(): String {
        return Build.VERSION.SDK_INT.toString()
    }

    fun getBuildTime(): Long {
        return Build.TIME
    }

    fun getCurRegion(): String {
        // The one-argument getter returns an empty string both when this property is unset and
        // when the read fails, and either case triggers the second lookup.
        var region = SystemProperties.getSystemProperty(regionOPlusPropertySystemName())
        if (region.isEmpty()) {
            region = SystemProperties.getSystemProperty(getSystemPropertyRegion(), DEFAULT_REGION)
        }
        // The comparison ignores case, so a value that differs from DEFAULT_REGION only in letter
        // case is replaced by the constant itself.
        if (region.equals(DEFAULT_REGION, ignoreCase = true)) {
            region = DEFAULT_REGION
        }
        return region
    }
    fun getOsVersion(): Int {
        return getOSVersionCode()
    }


    fun getCorVersion(): String {
        return getCsVersion()
    }

    /**
     * 通过反射获取系统 OS 版本号，失败时返回 0
     */
    private fun getOSVersionCode(): Int {
        // The version stays 0 if the class lookup, method lookup, invocation or cast fails,
        // because every Exception is swallowed below.
        var version = 0
        try {
            val cls = Class.forName(clazzColorSysBuild())
            // The Class object is passed as the receiver, which reflection ignores for a static
            // method. A null result is turned into an exception so that it also ends in the catch
            // and yields 0.
            val versionName = cls.getDeclaredMethod(methodColorSysVersion())
                .invoke(cls) ?: throw java.lang.NullPointerException()
            // A non-Int result throws ClassCastException here, which is caught as well.
            version = versionName as Int
        } catch (e: Exception) {
        }
        return version
    }

    fun clazzColorSysBuild(): String {
        // R is API 30, so devices on API 30 and later use the ON_RED constant.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            CLASS_NAME_COLOR_SYS_BUILD_ON_RED.xorContent()
        } else {
            CLASS_NAME_COLOR_SYS_BUILD_XOR8.xorContent()
        }
    }

    private fun methodColorSysVersion(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            METHOD_NAME_GET_OS_VERSION_ON_RED.xorContent()
        } else {
            METHOD_NAME_GET_OS_VERSION_XOR8.xorContent()
        }
    }

    private fun getCsVersion(): String {
        val osSystemPropertyName: String = romVersionPropertyOPlusSystemName()
        // The OPlus-named ROM property is read first. The result can still be empty if both
        // properties are empty.
        var csVersion = SystemProperties.getSystemProperty(osSystemPropertyName)
        if (TextUtils.isEmpty(csVersion)) {
            val systemPropertyName: String = romVersionPropertySystemName()
            csVersion = SystemProperties.getSystemProperty(systemPropertyName)
        }
        return csVersion
    }

    private fun getSystemPropertyRegion(): String {
        // The name returned by each of these helpers is used directly as the key for a system
        // property read.
        return PROPERTY_SYSTEM_REGION_XOR8.xorContent()
    }

    private fun regionOPlusPropertySystemName(): String {
        return PROPERTY_SYSTEM_OPLUS_REGION_XOR8.xorContent()
    }

    private fun romVersionPropertySystemName(): String {
        return PROPERTY_SYSTEM_ROM_VERSION_XOR8.xorContent()
    }

    private fun romVersionPropertyOPlusSystemName(): String {
        return PROPERTY_OPLUS_SYSTEM_ROM_VERSION_XOR8.xorContent()
    }

}
