/*
 * Identifies one tracked event by two strings. Keys are equal only when both eventGroup and
 * eventId match, and hashCode combines the same two fields, so a key works in maps and sets.
 */
package app.core.v100800

/**
 * 跟踪事件key（事件组eventGroup<eventId）：可标记唯一一个跟踪事件，不可修改
 */
class TrackEventKey(
    val eventGroup: String,
    val eventId: String
){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TrackEventKey

        if (eventGroup != other.eventGroup) return false
        if (eventId != other.eventId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = eventGroup.hashCode()
        result = 31 * result + eventId.hashCode()
        return result
    }

    override fun toString(): String {
        return "TrackEvent(eventGroup=$eventGroup, eventId=$eventId)"
    }


}
