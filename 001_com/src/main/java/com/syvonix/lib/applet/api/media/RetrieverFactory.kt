/*
 * Creates a new MediaMetadataRetriever on every call, so callers never share one instance.
 */
package com.syvonix.lib.applet.api.media

import android.media.MediaMetadataRetriever

internal object RetrieverFactory : () -> MediaMetadataRetriever {

    override fun invoke(): MediaMetadataRetriever {
        return MediaMetadataRetriever()
    }
}
