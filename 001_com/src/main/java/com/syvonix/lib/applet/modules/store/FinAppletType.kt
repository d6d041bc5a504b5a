/*
 * Lists the applet types with their string forms. parse maps a string back to its constant only on
 * an exact match and throws IllegalArgumentException for anything else, including different letter
 * case.
 */
package com.syvonix.lib.applet.modules.store

enum class FinAppletType(val value: String) {

    TRIAL("trial"), TEMPORARY("temporary"), REMOTE_DEBUG("remoteDebug"), REVIEW("review"), RELEASE("release"), DEVELOPMENT("development"), LOCAL("local");

    companion object {
        /**
         * Exposed to Java as a static method on the class.
         */
        @JvmStatic
        fun parse(value: String):FinAppletType {
            return when (value) {
                TRIAL.value -> TRIAL
                TEMPORARY.value -> TEMPORARY
                REMOTE_DEBUG.value -> REMOTE_DEBUG
                REVIEW.value -> REVIEW
                RELEASE.value -> RELEASE
                DEVELOPMENT.value -> DEVELOPMENT
                LOCAL.value -> LOCAL
                else -> throw IllegalArgumentException("No enum constant ${FinAppletType::class.java}(value = $value)")
            }
        }
    }

}
