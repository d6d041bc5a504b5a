/*
 * Resolves the country code for a config query parameter marked with CountryCode and writes it
 * into the query. DEFAULT_PARSER turns such a parameter into a CountryCodeHandler keyed by the
 * annotation's fieldName. On each query, apply takes the caller's argument when it is non-empty,
 * or else a code cached once per handler. That cached code comes from the controller's regionCode
 * or, if that is empty, from getCountryCode's chain of system properties and locale. apply then
 * stores the upper-cased result both as a like-filter and as an extra parameter.
 */
package com.heytap.nearx.tangramconfig.impl

import app.core.v100800.LoggerHelper

import android.content.Context

import com.heytap.nearx.tangramconfig.DynamicAreaHost
import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.annotation.CountryCode
import com.heytap.nearx.tangramconfig.anotation.AnnotationParser
import com.heytap.nearx.tangramconfig.bean.EntityQueryParams
import com.heytap.nearx.tangramconfig.device.SystemPropertyReflect
import com.heytap.nearx.tangramconfig.proxy.ParameterHandler
import com.heytap.nearx.tangramconfig.util.hasUnresolvableType
import com.heytap.nearx.tangramconfig.util.parameterError

import java.lang.annotation.Annotation
import java.lang.reflect.Method
import java.lang.reflect.Type
import java.util.Locale

/**
 * Binds one method parameter; methodName holds the annotation's fieldName and becomes the
 * queryLike key, so two parameters with the same fieldName overwrite each other.
 */
internal class CountryCodeHandler<T>(
    private val cloudConfigCtrl: TangramConfigCtrl,
    private val method: Method,
    private val paramIndex: Int,
    private val methodName: String
) : ParameterHandler<T>() {


    /**
     * Computed at most once per handler, on the first apply whose argument is null or empty, so
     * later region changes on the device are not seen by this instance.
     */
    private val countryCode: String by lazy {
        cloudConfigCtrl.regionCode().ifEmpty {
            getCountryCode(cloudConfigCtrl.context, cloudConfigCtrl.logger)
        }
    }

    override fun apply(params: EntityQueryParams, value: T?) {
        // An argument of "us" gives "US"; a null argument falls back to the cached code, which may
        // itself be empty, giving an empty filter value.
        var areaCode = (if (!value?.toString().isNullOrEmpty()) "$value" else countryCode).uppercase(Locale.getDefault())
        if(areaCode == "OC") areaCode = "CN" //Exception treatment of OC
        // query where
        params.queryLike[methodName] = areaCode

        // Both extras go into the same params; AREA_HOST takes whatever configCode already holds,
        // so handlers that set configCode must run first.
        params.extParam(COUNTRY_CODE, areaCode)
        params.extParam(AREA_HOST, params.configCode)
    }

    companion object {
        lateinit var countryCode: Any

        /**
         * Used by the annotation-parsing chain: isSupport picks parameters carrying CountryCode,
         * then parseParamAnnotationHandler builds the handler for them.
         */
        val DEFAULT_PARSER = object : AnnotationParser {

            override fun isSupport(annotation: Annotation): Boolean {
                return annotation is CountryCode
            }

            override fun <T> parseParamAnnotationHandler(cloudConfigCtrl: TangramConfigCtrl,
                method: Method, paramIndex: Int, type: Type, annotations: Array<out Annotation>, annotation: Annotation): ParameterHandler<T> {
                // Rejects generic parameter types such as a type variable or wildcard before a
                // handler is built, failing at parse time rather than at query time.
                if (hasUnresolvableType(type)) {
                    throw parameterError(method, paramIndex,
                            "Parameter type must not include a type variable or wildcard: %s", type)
                }

                // The else branch is reached only when this parser is called with an annotation
                // other than CountryCode.
                if (annotation is CountryCode) {
                    return CountryCodeHandler(
                            cloudConfigCtrl, method, paramIndex, annotation.fieldName)
                } else throw parameterError(method, paramIndex,
                    "Parameter <areaHost> must not be null or empty", type)

            }
        }
        /**
         * get country code, the first non-empty value of:
         * 1. "persist.sys.oplus.region", then "persist.sys.oppo.region"
         * 2. DynamicAreaHost.USER_REGION
         * 3. "ro.oplus.pipeline.region"
         * 4. DynamicAreaHost.TRACK_REGION
         * 5. "ro.vendor.oplus.regionmark", then "ro.boot.regionmark"
         * 6. Settings: current locale country
         */
        @JvmStatic
        fun getCountryCode(context: Context, logger: LoggerHelper? = null): String {

            // Each source sits in its own try block, so a property read that throws is only logged
            // at debug level and the lookup moves on to the next source.
            try {
                val region = SystemPropertyReflect.get(SYSTEM_PROP_USER_REGION_OPLUS, "")

                if (region.isNotEmpty()) {
                    logger?.i(TAG, "==== getOplusCountryCode【$region】 from UserRegionCode", null)
                    return region
                }
                val oppoRegion = SystemPropertyReflect.get(SYSTEM_PROP_USER_REGION, "")
                if (oppoRegion.isNotEmpty()) {
                    logger?.i(TAG, "==== getOplusCountryCode【$oppoRegion】 from UserRegionCode", null)
                    return oppoRegion
                }
            } catch (e: Exception) {
                logger?.d(TAG, e.message ?: "getUserRegionError", e)
            }

            try {
                // The result is checked with a safe call here and at the TRACK_REGION read, unlike
                // the other property reads, so a null result is skipped like an empty one.
                SystemPropertyReflect.get(DynamicAreaHost.USER_REGION, "")?.let { userCode ->
                    if (userCode.isNotEmpty()) {
                        logger?.i(TAG, "==== getCountryCode【$userCode】 from UserRegionCode", null)
                        return userCode
                    }
                }
            } catch (e: Exception) {
                logger?.d(TAG, e.message ?: "getUserRegionError", e)
            }

            try {
                val region = SystemPropertyReflect.get(SYSTEM_PROP_TRACK_REGION_OPLUS, "")
                if (region.isNotEmpty()) {
                    logger?.i(TAG, "==== getPICountryCode【$region】 from TrackRegionCode", null)
                    return region
                }
            } catch (e: Exception) {
                logger?.d(TAG, e.message ?: "getTrackRegionError", e)
            }

            try {
                SystemPropertyReflect.get(DynamicAreaHost.TRACK_REGION, "")?.let { trackCode ->
                    if (trackCode.isNotEmpty()) {
                        logger?.i(TAG, "==== getCountryCode【$trackCode】 from TrackRegionCode", null)
                        return trackCode
                    }
                }
            } catch (e: Exception) {
                logger?.d(TAG, e.message ?: "getTrackRegionError", e)
            }

            try {
                // Both regionmark properties share one try block; an exception on the first read
                // skips the second.
                SystemPropertyReflect.get(SYSTEM_PROP_TRACK_REGION_2 , "").let { trackCode ->
                    if (trackCode.isNotEmpty()) {
                        logger?.i(TAG, "==== getCountryCode【$trackCode】 from TrackRegionCode", null)
                        return trackCode
                    }
                }
                SystemPropertyReflect.get(SYSTEM_PROP_TRACK_REGION, "").let { trackCode ->
                    if (trackCode.isNotEmpty()) {
                        logger?.i(TAG, "==== getCountryCode【$trackCode】 from TrackRegionCode", null)
                        return trackCode
                    }
                }
            } catch (e: Exception) {
                logger?.d(TAG, e.message ?: "getTrackRegionError", e)
            }

            try {
                // Reads the country of the resources' current configuration locale, which can be
                // empty when the locale has no country.
                val trackCode = context.resources.configuration.locale.country
                if (!trackCode.isNullOrEmpty()) {
                    logger?.i(TAG, "==== getCountryCode【$trackCode】 from SettingRegionCode", null)
                    return trackCode
                }
            } catch (e: Exception) {
                logger?.d(TAG, e.message ?: "getSettingRegionError", e)
            }

            // Returned only when every source is empty or throws; callers must accept an empty
            // code.
            return ""
        }

        private const val TAG = "DynamicAreaHost"
        private const val COUNTRY_CODE = "countryCode"
        private const val AREA_HOST = "areaHost"

        private const val SYSTEM_PROP_USER_REGION_OPLUS = "persist.sys.oplus.region"
        private const val SYSTEM_PROP_USER_REGION = "persist.sys.oppo.region"

        private const val SYSTEM_PROP_TRACK_REGION_OPLUS = "ro.oplus.pipeline.region"
        private const val SYSTEM_PROP_TRACK_REGION = "ro.boot.regionmark"
        private const val SYSTEM_PROP_TRACK_REGION_2 = "ro.vendor.oplus.regionmark"
    }
}
