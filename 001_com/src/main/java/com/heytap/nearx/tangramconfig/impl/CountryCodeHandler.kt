/*
 * Resolves a country code for a config query parameter marked with CountryCode and writes it into
 * EntityQueryParams. DEFAULT_PARSER recognises the annotation and creates one handler per method
 * parameter, using the annotation's fieldName as the query key. When apply runs, a non-empty
 * argument value wins. Otherwise the handler uses a code resolved once: the controller's region
 * code if it is non-empty, or else the device lookup in getCountryCode. The chosen code is
 * uppercased before it is stored under several keys.
 */
package com.heytap.nearx.tangramconfig.impl

import android.content.Context
import app.core.TrackLogger
import com.heytap.nearx.tangramconfig.DynamicAreaHost
import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.annotation.CountryCode
import com.heytap.nearx.tangramconfig.anotation.AnnotationParser
import com.heytap.nearx.tangramconfig.bean.EntityQueryParams
import com.heytap.nearx.tangramconfig.proxy.ParameterHandler
import com.heytap.nearx.tangramconfig.util.SystemProperty
import com.heytap.nearx.tangramconfig.util.hasUnresolvableType
import com.heytap.nearx.tangramconfig.util.parameterError
import java.lang.reflect.Method
import java.lang.reflect.Type

internal class CountryCodeHandler<T> constructor(
    private val cloudConfigCtrl: TangramConfigCtrl,
    private val method: Method,
    private val paramIndex: Int,
    private val methodName: String
) : ParameterHandler<T>() {

    companion object {
        lateinit var countryCode: Any

        val DEFAULT_PARSER = object : AnnotationParser {

            // Only CountryCode instances are claimed by this parser.
            override fun isSupport(annotation: Annotation): Boolean {
                return annotation is CountryCode
            }

            override fun <T> parseParamAnnotationHandler(
                cloudConfigCtrl: TangramConfigCtrl,
                method: Method,
                paramIndex: Int,
                type: Type,
                annotations: Array<Annotation>,
                annotation: Annotation
            ): ParameterHandler<T> {

                // Parameter types containing a type variable or wildcard are rejected before any
                // handler is built.
                if (hasUnresolvableType(type)) {
                    throw parameterError(
                        method, paramIndex,
                        "Parameter type must not include a type variable or wildcard: %s",
                        type
                    )
                }

                // fieldName becomes the handler's methodName, which apply uses as the queryLike
                // key.
                if (annotation is CountryCode) {
                    return CountryCodeHandler(
                        cloudConfigCtrl, method, paramIndex,
                        annotation.fieldName
                    )
                }
                // Reached only when the annotation passed in is not a CountryCode.
                throw parameterError(
                    method, paramIndex, "Parameter <areaHost> must not be null or empty",
                    type
                )
            }
        }

        @JvmStatic
        fun getCountryCode(context: Context, logger: TrackLogger?= null): String {
            try {
                // The second user-region property is read only when this one is empty, and an
                // exception here skips it as well.
                val oplusUserRegion = SystemProperty.get("persist.sys.oplus.region", "")
                if (oplusUserRegion.isNotEmpty()) {
                    logger?.info("DynamicAreaHost", "==== getOplusCountryCode【$oplusUserRegion】 from UserRegionCode")
                    return oplusUserRegion
                } else {
                    val oppoUserRegion = SystemProperty.get("persist.sys.oppo.region", "")
                    if (oppoUserRegion.isNotEmpty()) {
                        logger?.info("DynamicAreaHost", "==== getOplusCountryCode【$oppoUserRegion】 from UserRegionCode")
                        return oppoUserRegion
                    }
                }
            } catch (e: Exception) {
                logger?.error(
                    "DynamicAreaHost",
                    e.message ?: "getUserRegionError",
                    e
                )
            }

            try {
                val userRegion = SystemProperty.get(DynamicAreaHost.USER_REGION, "")
                if (!userRegion.isNullOrEmpty()) {
                    logger?.info("DynamicAreaHost", "==== getCountryCode【$userRegion】 from UserRegionCode")
                    return userRegion
                }
            } catch (e: Exception) {
                logger?.error(
                    "DynamicAreaHost",
                    e.message ?: "getUserRegionError",
                    e
                )
            }

            try {
                val oplusTrackRegion =
                    SystemProperty.get("ro.oplus.pipeline.region", "")
                if (oplusTrackRegion.isNotEmpty()) {
                    logger?.info("DynamicAreaHost", "==== getPICountryCode【$oplusTrackRegion】 from TrackRegionCode")
                    return oplusTrackRegion
                }
            } catch (e: Exception) {
                logger?.error(
                    "DynamicAreaHost",
                    e.message ?: "getTrackRegionError",
                    e
                )
            }

            try {
                val trackRegion = SystemProperty.get(DynamicAreaHost.TRACK_REGION, "")
                if (!trackRegion.isNullOrEmpty()) {
                    logger?.info("DynamicAreaHost", "==== getCountryCode【$trackRegion】 from TrackRegionCode")
                    return trackRegion
                }
            } catch (e: Exception) {
                logger?.error(
                    "DynamicAreaHost",
                    e.message ?: "getTrackRegionError",
                    e
                )
            }

            // Both regionmark reads share one try, so an exception on the vendor property also
            // skips the boot property.
            try {
                val vendorRegion = SystemProperty.get("ro.vendor.oplus.regionmark", "")
                if (!vendorRegion.isNullOrEmpty()) {
                    logger?.info("DynamicAreaHost", "==== getCountryCode【$vendorRegion】 from TrackRegionCode")
                    return vendorRegion
                }
                val bootRegion = SystemProperty.get("ro.boot.regionmark", "")
                if (!bootRegion.isNullOrEmpty()) {
                    logger?.info("DynamicAreaHost", "==== getCountryCode【$bootRegion】 from TrackRegionCode")
                    return bootRegion
                }
            } catch (e: Exception) {
                logger?.error(
                    "DynamicAreaHost",
                    e.message ?: "getTrackRegionError",
                    e
                )
            }

            try {
                // The last fallback takes the country from the current resources configuration's
                // locale.
                val configuration = context.resources.configuration
                val locale = configuration.locale
                val country = locale.country
                if (!country.isNullOrEmpty()) {
                    logger?.info("DynamicAreaHost", "==== getCountryCode【$country】 from SettingRegionCode")
                    return country
                }
            } catch (e: Exception) {
                logger?.error(
                    "DynamicAreaHost",
                    e.message ?: "getSettingRegionError",
                    e
                )
            }

            // An empty string means every source was empty or threw.
            return ""
        }
    }

    /**
     * Evaluated on the first apply and then cached for this handler instance, including an empty
     * result; the controller's regionCode takes priority over the device lookup.
     */
    private val countryCode by lazy {
        cloudConfigCtrl.regionCode().let {
            if (it.isEmpty()) {
                getCountryCode(cloudConfigCtrl.context, cloudConfigCtrl.logger)
            } else {
                it
            }
        }
    }

    /**
     * Example: a value of "oc" becomes "OC" and then "CN"; a null value with a resolved code of
     * "in" becomes "IN".
     */
    override fun apply(params: EntityQueryParams, value: T?) {
        // the "OC" country code is converted to "CN"
        val code =
            (if (value == null || value.toString().isEmpty()) countryCode else value.toString()).uppercase().let {
                if (it == "OC") "CN" else it
            }

        // The code is stored under the annotation's fieldName; for example, fieldName "region"
        // gives queryLike["region"] = code.
        params.queryLike.let { queryLike ->
            (methodName to code).also {
                    (key, value) ->
                queryLike[key] = value
            }
        }
        // The same code also goes into the countryCode extension parameter, and areaHost copies
        // the params' configCode.
        params.extParam("countryCode", code)
        params.extParam("areaHost", params.configCode)
    }
}
