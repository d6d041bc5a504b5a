package com.syvonix.mop.bluetooth

// Yields the value only when the flag is true, otherwise 0.
internal object ValueIfEnabled : (Boolean?, Int) -> Int {
    /**
     * Null counts as disabled, e.g. (null, 8) yields 0 and (true, 8) yields 8.
     */
    override fun invoke(enabled: Boolean?, value: Int): Int {
        return if (enabled == true) {
            value
        } else {
            0
        }
    }
}
