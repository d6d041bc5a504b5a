/*
 * Reports whether a Uri's scheme is exactly "internal"; a null scheme gives false.
 */
package app.core.v100800;

import android.net.Uri;

public final class InternalUriUtils2 {
    public static boolean isInternalUri(Uri uri) {
        return "internal".equals(uri.getScheme());
    }
}
