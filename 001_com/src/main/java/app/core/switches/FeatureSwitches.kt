package app.core.switches

import com.nearme.skyeye.util.OCDUtils

/**
 * Switches of runtime features. ocdEnabled: the system's concurrent dispatch (OCD) is used for the
 * runtime's thread pools where the device supports it (OCDUtils.isSupportOCD).
 */
object FeatureSwitches {
    @JvmField
    val ocdEnabled: Switch = object : Switch {
        override fun isEnabled(): Boolean = OCDUtils.isSupportOCD()
    }

    interface Switch {
        fun isEnabled(): Boolean
    }
}
