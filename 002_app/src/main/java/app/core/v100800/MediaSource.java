package app.core.v100800;

import android.content.Context;
import android.net.Uri;

/** A media source: the uri to play and the context to open it with. */
public final class MediaSource {
    public final Context context;
    public final Uri uri;

    public MediaSource(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }
}
