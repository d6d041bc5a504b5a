/*
 * Receives events with a type, count, time, name and data, and defines integer codes for the event
 * types. @Keep stops code shrinking from renaming or removing the interface and its constants.
 */
package com.nearme.spine

import androidx.annotation.Keep

@Keep
interface EventCallback {

    fun onEvent(
        eventType: Int,
        count: Int,
        time: Long,
        name: String,
        data: String
    )

    companion object {
        @Keep
        const val EVENT_TYPE_START = 0

        @Keep
        const val EVENT_TYPE_INTERRUPT = 1

        @Keep
        const val EVENT_TYPE_END = 2

        @Keep
        const val EVENT_TYPE_COMPLETE = 3

        @Keep
        const val EVENT_TYPE_DISPOSE = 4

        @Keep
        const val EVENT_TYPE_EVENT = 5
    }
}
