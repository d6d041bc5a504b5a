/*
 * Returns whether the class com.oplus.wrapper.os.Trace can be loaded, answering false when
 * Class.forName throws ClassNotFoundException.
 */
package org.brivirel.common

internal object CardTraceIsOPlusTraceAvailableClosure2 : () -> Boolean {
    override fun invoke(): Boolean {
        var available: Boolean
        try {
            Class.forName("com.oplus.wrapper.os.Trace");
            available = true
        } catch (e: ClassNotFoundException) {
            available = false;
        }
        return available;
    }
}
