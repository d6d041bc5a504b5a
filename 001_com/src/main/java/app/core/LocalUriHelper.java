package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

/**
 * The local acceptor's "local" uris, inserted by a local service beside its schedule requests.
 */
public class LocalUriHelper {

    /** No local uri form is in the tree, so no uri is one; every request goes to the schedule check. */
    public static boolean isLocalUri(Uri uri) {
        return false;
    }

    /** Nothing is stored for a local uri (none is known): no row uri. */
    public static Uri insert(Context context, Uri uri, ContentValues values) {
        return null;
    }
}
