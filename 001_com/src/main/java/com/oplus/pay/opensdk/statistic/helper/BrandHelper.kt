/*
 * Decides whether the device belongs to one of three brand groups by comparing Build.BRAND, a
 * sub-brand system property and, for one group, a package-manager feature against names returned
 * by DigestHelper.xorContent. inBrand ORs the three checks, and subBrand is read once through
 * SystemProperties and then cached.
 */
package com.oplus.pay.opensdk.statistic.helper

import android.content.Context
import android.os.Build
import kotlin.LazyThreadSafetyMode

object BrandHelper {
    private const val BRAND_GREEN_UPPERCASE = ""
    private const val BRAND_ORANGE = ""
    private const val BRAND_RED_UPPERCASE = ""
    private const val PROPERTY_FEATURE_RED = ""

    /**
     * Computed on first access and cached; LazyThreadSafetyMode.NONE adds no locking, and any
     * exception while reading falls back to an empty string.
     */
    val subBrand: String by lazy(LazyThreadSafetyMode.NONE) {
        try {
            SystemProperties.getSystemProperty("ro.product.brand.sub")
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * These are getters, not stored values, so xorContent runs again on every access.
     */
    private val brandOrange: String get() = DigestHelper.xorContent(BRAND_ORANGE)
    private val brandRedUppercase: String get() = DigestHelper.xorContent(BRAND_RED_UPPERCASE)
    private val brandGreenUppercase: String get() = DigestHelper.xorContent(BRAND_GREEN_UPPERCASE)
    private val systemFeatureRed: String get() = DigestHelper.xorContent(PROPERTY_FEATURE_RED)

    @JvmStatic
    fun inBrand(context: Context): Boolean =
        isRedBrand(context) || isOrangeBrand() || isGreenBrand()

    @JvmStatic
    fun isOrangeBrand(): Boolean {
        val orange = BrandHelper.brandOrange
        return BrandHelper.subBrand.equals(orange, true) ||
            Build.BRAND.equals(orange, true)
    }

    @JvmStatic
    fun isRedBrand(context: Context): Boolean =
        Build.BRAND.equals(BrandHelper.brandRedUppercase, true) ||
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The feature check runs only from API 24 (N) upward; below that, or if the call
                // throws, this part counts as false and Build.BRAND alone decides.
                try {
                    context.packageManager.hasSystemFeature(BrandHelper.systemFeatureRed)
                } catch (e: Throwable) {
                    false
                }
            } else {
                false
            })

    @JvmStatic
    fun isGreenBrand(): Boolean =
        Build.BRAND.equals(BrandHelper.brandGreenUppercase, true)
}
