/*
 * Reads device build fields and system properties: build time, OS release, SDK level, a ROM
 * version string, a region string and an integer OS version code. Every property name, class name
 * and method name is produced at call time by passing a stored constant through
 * DigestHelper.xorContent. On API 30 (R) and above a second set of class and method constants is
 * used. The ROM version and region each read one property and fall back to another when the first
 * comes back empty. The OS version code comes from a static method found by reflection, and any
 * failure there yields 0.
 */
package com.oplus.webcontainer.net.helper

import android.os.Build
import android.text.TextUtils

import com.oplus.webcontainer.basic.utils.system.SystemPropertyUtils

object PhoneSystemHelper {
    private const val CLASS_NAME_COLOR_SYS_BUILD_XOR8: String
    = ""
    private const val CLASS_NAME_COLOR_SYS_BUILD_ON_RED: String
    = ""

    private const val METHOD_NAME_GET_OS_VERSION_XOR8: String
    = ""

    private const val METHOD_NAME_GET_OS_VERSION_ON_RED: String
    = ""

    private const val DEFAULT_REGION: String
    = ""

    /****************************** System Property ********************************************/
    private const val PROPERTY_SYSTEM_OPLUS_REGION_XOR8: String
    = ""

    private const val PROPERTY_SYSTEM_REGION_XOR8: String
    = ""

    private const val PROPERTY_SYSTEM_ROM_VERSION_XOR8: String
    = ""

    private const val PROPERTY_OPLUS_SYSTEM_ROM_VERSION_XOR8: String
    = ""

    /**
     * Picks the constant by SDK level (R = API 30 and above versus older) and decodes it, so the
     * same reflective lookup works on both sides of that level.
     */
    fun clazzColorSysBuild(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            DigestHelper.xorContent(CLASS_NAME_COLOR_SYS_BUILD_ON_RED)
        } else DigestHelper.xorContent(CLASS_NAME_COLOR_SYS_BUILD_XOR8)
    }

    val buildTime: Long
        get() = Build.TIME

    /**
     * Has no backing field, so every read repeats the reflective lookup.
     */
    val osVersion: Int
        get() = osVersionCode

    fun getOsVersionRelease(): String {
        return Build.VERSION.RELEASE
    }

    val osVersionSDK: String
        get() = Build.VERSION.SDK_INT.toString()

    fun getCorVersion(): String {
        return csVersion
    }

    /**
     * Re-read on each access; the second property is consulted only when the first is empty, and
     * the result is empty if both are.
     */
    private val csVersion: String
        get() {
            var version = SystemPropertyUtils.get(romVersionPropertyOPlusSystemName(), "")
            if (TextUtils.isEmpty(version)) {
                version = SystemPropertyUtils.get(romVersionPropertySystemName(), "")
            }
            return version
        }

    /**
     * Same two-step fallback; a value equal to DEFAULT_REGION, ignoring case, is turned into an
     * empty string.
     */
    val curRegion: String
        get() {
            var region = SystemPropertyUtils.get(regionOPlusPropertySystemName(), "")
            if (region.isEmpty()) {
                region = SystemPropertyUtils.get(systemPropertyRegion, "")
            }
            return if (region.equals(DEFAULT_REGION, true)) "" else region
        }

    /**
     * The method is invoked with the class object as receiver, which the reflection call ignores
     * for a static method. A non-Int result throws inside the try, so it lands in the same catch
     * as a missing class or method and returns 0.
     */
    private val osVersionCode: Int
        get() = try {
            val colorSystemClass = Class.forName(clazzColorSysBuild())
            val getVersionMethod = colorSystemClass.getDeclaredMethod(methodColorSysVersion())
            getVersionMethod.invoke(colorSystemClass) as? Int
                ?: throw NullPointerException("")
        } catch (ignore: Exception) {
            0
        }


    private fun methodColorSysVersion(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            DigestHelper.xorContent(METHOD_NAME_GET_OS_VERSION_ON_RED)
        } else DigestHelper.xorContent(METHOD_NAME_GET_OS_VERSION_XOR8)
    }

    /**
     * These helpers decode property names on each call rather than caching them.
     */
    private fun regionOPlusPropertySystemName(): String {
        return DigestHelper.xorContent(PROPERTY_SYSTEM_OPLUS_REGION_XOR8)
    }

    private fun romVersionPropertySystemName(): String {
        return DigestHelper.xorContent(PROPERTY_SYSTEM_ROM_VERSION_XOR8)
    }

    private fun romVersionPropertyOPlusSystemName(): String {
        return DigestHelper.xorContent(PROPERTY_OPLUS_SYSTEM_ROM_VERSION_XOR8)
    }

    private val systemPropertyRegion: String
        get() = DigestHelper.xorContent(PROPERTY_SYSTEM_REGION_XOR8)
}
