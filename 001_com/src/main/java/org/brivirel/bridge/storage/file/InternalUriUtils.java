package org.brivirel.bridge.storage.file;

import android.text.TextUtils;

/**
 * Uris of the form internal://area/path name a file in one of an app's own areas ("files",
 * "cache", "mass", "tmp") without telling where the area lies.
 */
public class InternalUriUtils {
    public static final String SCHEME = "internal";
    public static final String PREFIX = SCHEME + "://";

    public static boolean isInternalUri(String uri) {
        return !TextUtils.isEmpty(uri) && uri.startsWith(PREFIX);
    }
}
