package app.core.v100800

import android.content.ContentResolver
import android.net.Uri

/** Where the track SDK hands events to the data-collection provider (TaskRunnable5 kind 2 inserts them at [uri]). */
class TrackToDccHelper(@JvmField val resolver: ContentResolver, @JvmField val uri: Uri)
