/*
 * Small URI checks for image loading. getScheme returns null for a null URI, and isHttpUri builds
 * on it, so a null URI is simply not HTTP. isMediaStoreUri calls toString on its argument and
 * needs a non-null URI.
 */
package app.core.v100800;

import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

public final class UriUtils2 {
    /**
     * Contacts authority URI with "display_photo" appended.
     */
    public static final Uri DISPLAY_PHOTO_URI = Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "display_photo");

    public static String getScheme(Uri uri) {
        if (uri == null) {
            return null;
        }
        return uri.getScheme();
    }

    public static boolean isMediaStoreUri(Uri uri) {
        String string = uri.toString();
        // A prefix match on the string form, so item URIs under the external or internal image
        // collections also count.
        return string.startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()) || string.startsWith(MediaStore.Images.Media.INTERNAL_CONTENT_URI.toString());
    }

    public static boolean isHttpUri(Uri uri) {
        String scheme = getScheme(uri);
        // The scheme comparison is case-sensitive, so a scheme written as "HTTP" returns false.
        return "https".equals(scheme) || "http".equals(scheme);
    }
}
