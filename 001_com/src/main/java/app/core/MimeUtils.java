package app.core;

import android.webkit.MimeTypeMap;

import okhttp3.MediaType;

/** Media types of files sent in a multipart form, by their name's extension. */
public final class MimeUtils {

    private MimeUtils() {
    }

    /** The type of fileName's extension, or null when the name has none or the type is unknown. */
    public static MediaType guessMediaType(String fileName) {
        String type = fileName == null ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(fileName));
        return type == null ? null : MediaType.parse(type);
    }
}
