package com.oplus.assistantscreen.subscribe.bean

import androidx.annotation.Keep
import kotlin.jvm.JvmStatic

/**
 * Subscribe scene type enum.
 */
@Keep
enum class SubscribeScene(val value: Int) {
    ASSISTANT_SCREEN(1),
    LAUNCHER(1 shl 1),
    /**
     * Evaluates to 2 or 1, which is 3, so the combined scene holds both single scene bits.
     */
    ASSISTANT_SCREEN_AND_LAUNCHER(LAUNCHER.value or ASSISTANT_SCREEN.value);

    companion object {
        /** Mask of currently defined scene flags, used for validation. */
        private const val VALID_FLAGS = 3

        /**
         * Validate whether the integer combination is legal.
         * Only values are allowed made up of combinations of [ASSISTANT_SCREEN.value] and [LAUNCHER.value].
         */
        @JvmStatic
        fun isValid(value: Int): Boolean {
            // Zero is rejected. Any bit outside the mask also fails, for example 8 and the
            // inverted 3 gives 8, so 8 is invalid, while 3 passes.
            return value != 0 && (value and VALID_FLAGS.inv()) == 0
        }
    }
}
