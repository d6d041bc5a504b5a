/*
 * Reaches an optional location-client implementation only through reflection, so nothing here
 * imports the plugin classes and their absence appears as ClassNotFoundException at run time. Two
 * checks report whether the plugin is present or usable, and two factories build an
 * ILocationClient, one through a static factory method and one through a constructor.
 */
package com.syvonix.lib.applet.api.location

import android.content.Context
import com.syvonix.lib.applet.sdk.location.CoordType
import com.syvonix.lib.applet.sdk.location.ILocationClient
import com.syvonix.lib.applet.sdk.location.LocationCallback

/**
 * Only ClassNotFoundException becomes false. Other errors raised while loading or initializing the
 * class propagate to the caller.
 */
fun isLocationClientAvailable(): Boolean {
    return try {
        Class.forName("com.syvonix.mop.plugins.modules.location.LocationClient")
        true
    } catch (e: ClassNotFoundException) {
        false
    }
}

fun createLocationClient(
    context: Context,
    foregroundServiceEnable: Boolean,
    foregroundServiceForceEnable: Boolean,
    isContinuous: Boolean,
    coorType: CoordType?,
    callback: LocationCallback
): ILocationClient {
    // Unlike the checks, nothing here is caught. A missing class or method, or an exception thrown
    // by the target (wrapped in InvocationTargetException), reaches the caller.
    val utilsClass = Class.forName("com.syvonix.mop.plugins.maps.location.LocationUtils")
    // Boolean::class.java is the primitive boolean type, so the lookup matches a Java signature
    // with primitive booleans. The boxed arguments given to invoke are unboxed by reflection.
    val method = utilsClass.getDeclaredMethod(
        "createLocationClient",
        Context::class.java,
        Boolean::class.java,
        Boolean::class.java,
        Boolean::class.java,
        CoordType::class.java,
        LocationCallback::class.java
    )
    // The null receiver makes this a static-method call.
    return method.invoke(null, context, foregroundServiceEnable, foregroundServiceForceEnable, isContinuous, coorType, callback) as ILocationClient
}

fun newLocationClient(
    context: Context,
    foregroundServiceEnable: Boolean,
    foregroundServiceForceEnable: Boolean,
    isContinuous: Boolean,
    coorType: CoordType?,
    callback: LocationCallback
): ILocationClient {
    val clz = Class.forName("com.syvonix.mop.plugins.modules.location.LocationClient")
    val constructor = clz.getDeclaredConstructor(
        Context::class.java,
        Boolean::class.java,
        Boolean::class.java,
        Boolean::class.java,
        CoordType::class.java,
        LocationCallback::class.java
    )
    return constructor.newInstance(
        context,
        foregroundServiceEnable,
        foregroundServiceForceEnable,
        isContinuous,
        coorType,
        callback
    ) as ILocationClient
}

/**
 * Missing class or method yields false, but an exception thrown inside the target or a non-Boolean
 * result is not caught.
 */
fun isLocationClientUsable(context: Context): Boolean {
    return try {
        val utilsClass = Class.forName("com.syvonix.mop.plugins.maps.location.LocationUtils")
        val method = utilsClass.getDeclaredMethod("hasLocationClientCanUse", Context::class.java)
        method.invoke(null, context) as Boolean
    } catch (e: ClassNotFoundException) {
        false
    } catch (e: NoSuchMethodException) {
        false
    }
}
