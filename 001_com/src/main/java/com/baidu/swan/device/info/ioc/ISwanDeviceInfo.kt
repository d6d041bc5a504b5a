/*
 * Declares the device-identifier and build-info lookups callers can query, with two ready-made
 * implementations. Delegating forwards every call unchanged to another instance, so a subclass can
 * override only the methods it needs. Default returns empty strings for all Context-taking
 * identifiers and reads brand, manufacturer, model and release from android.os.Build.
 */
package com.baidu.swan.device.info.ioc

import android.content.Context
import android.os.Build

interface ISwanDeviceInfo {

    /**
     * The Context-taking lookups return non-null Strings. Default answers each with an empty
     * string, so an empty result means no value was supplied.
     */
    fun getImei(context: Context): String

    fun getImsi(context: Context): String

    fun getAndroidId(context: Context): String

    fun getDeviceId(context: Context): String

    fun getMeid(context: Context): String

    fun getOAID(context: Context): String

    fun getIccid(context: Context): String

    fun getMacAddress(context: Context): String

    fun getSimOperator(context: Context): String

    fun getBssid(context: Context): String

    /**
     * The no-argument lookups need no Context because Default serves them from static Build
     * fields.
     */
    fun getBrand(): String

    fun getManufacturer(): String

    fun getModel(): String

    fun getVersionRelease(): String

    /**
     * Delegating implementation.
     */
    open class Delegating(val delegation: ISwanDeviceInfo) : ISwanDeviceInfo {

        /**
         * Each override passes the same Context straight to delegation and returns its result
         * untouched. The delegate is fixed at construction and exposed as a public val.
         */
        override fun getImei(context: Context): String {
            return delegation.getImei(context)
        }

        override fun getImsi(context: Context): String {
            return delegation.getImsi(context)
        }

        override fun getAndroidId(context: Context): String {
            return delegation.getAndroidId(context)
        }

        override fun getDeviceId(context: Context): String {
            return delegation.getDeviceId(context)
        }

        override fun getMeid(context: Context): String {
            return delegation.getMeid(context)
        }

        override fun getOAID(context: Context): String {
            return delegation.getOAID(context)
        }

        override fun getIccid(context: Context): String {
            return delegation.getIccid(context)
        }

        override fun getMacAddress(context: Context): String {
            return delegation.getMacAddress(context)
        }

        override fun getSimOperator(context: Context): String {
            return delegation.getSimOperator(context)
        }

        override fun getBssid(context: Context): String {
            return delegation.getBssid(context)
        }

        override fun getBrand(): String {
            return delegation.getBrand()
        }

        override fun getManufacturer(): String {
            return delegation.getManufacturer()
        }

        override fun getModel(): String {
            return delegation.getModel()
        }

        override fun getVersionRelease(): String {
            return delegation.getVersionRelease()
        }

    }

    /**
     * Default
     */
    object Default : ISwanDeviceInfo {

        /**
         * An expression body with an empty literal infers String, which matches the interface's
         * non-null return type.
         */
        override fun getImei(context: Context) = ""

        override fun getImsi(context: Context) = ""

        override fun getAndroidId(context: Context) = ""

        override fun getDeviceId(context: Context) = ""

        override fun getMeid(context: Context) = ""

        override fun getOAID(context: Context) = ""

        override fun getIccid(context: Context) = ""

        override fun getMacAddress(context: Context) = ""

        override fun getSimOperator(context: Context) = ""

        override fun getBssid(context: Context) = ""

        /**
         * Build values are constant for the process, so reading them on each call always gives the
         * same answer.
         */
        override fun getBrand(): String {
            return Build.BRAND
        }

        override fun getManufacturer(): String {
            return Build.MANUFACTURER
        }

        override fun getModel(): String {
            return Build.MODEL
        }

        /**
         * This is the user-visible Android version string, not the numeric API level.
         */
        override fun getVersionRelease(): String {
            return Build.VERSION.RELEASE
        }

    }

}
