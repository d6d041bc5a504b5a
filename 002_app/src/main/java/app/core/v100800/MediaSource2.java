/*
 * Declares a media source with an id, a readiness check and URI matching.
 */
package app.core.v100800;

import android.net.Uri;

public interface MediaSource2 {
    String getSourceId();

    boolean isReady();

    boolean matchesUri(Uri uri);

    @Override
    boolean equals(Object obj);

    @Override
    int hashCode();
}
