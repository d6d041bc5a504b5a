package app.core.v100800

import java.util.Collections

/** Each card package's launch session id, made on its first load and reused by its later cards, and the source it came from. */
object LaunchSessions {
    @JvmField
    val sessionIds: MutableMap<String, String?> = Collections.synchronizedMap(HashMap())

    @JvmField
    val sources: MutableMap<String, String?> = Collections.synchronizedMap(HashMap())
}
